/*
 * Request body carrying a phone number and, in its full form, a product code plus the latitude and
 * longitude as strings.
 */
package fi.brataza.androidapp.google.data;

import com.google.gson.annotations.SerializedName;

public class ProductCodeWithPhoneNumberRequest {
    @SerializedName("phonenumber")
    private String phoneNumber;
    @SerializedName("productcode")
    private String productCode;
    private String lat;
    private String lng;

    /**
     * locationData must be non-null, since both coordinates are read from it.
     */
    public ProductCodeWithPhoneNumberRequest(LocationData locationData, String phoneNumber, String productCode) {
        this.lat = locationData.getLat();
        this.lng = locationData.getLng();
        this.phoneNumber = phoneNumber;
        this.productCode = productCode;
    }

    /**
     * Sets only the phone number; the product code, lat and lng stay null.
     */
    public ProductCodeWithPhoneNumberRequest(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
