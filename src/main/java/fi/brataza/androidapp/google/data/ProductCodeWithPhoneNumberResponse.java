/*
 * Response body read from JSON: a phone number, a product code and an in-app code under lowercase
 * keys, exposed read-only through getters.
 */
package fi.brataza.androidapp.google.data;

import com.google.gson.annotations.SerializedName;

public class ProductCodeWithPhoneNumberResponse {
    @SerializedName("phonenumber")
    private String phoneNumber;
    @SerializedName("productcode")
    private String productCode;
    @SerializedName("inappcode")
    private String inAppCode;

    public String getInAppCode() {
        return inAppCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getProductCode() {
        return productCode;
    }
}
