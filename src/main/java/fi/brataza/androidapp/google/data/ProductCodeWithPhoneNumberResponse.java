package fi.brataza.androidapp.google.data;

import json.JsonKey;

/**
 * Reply carrying the phone number, product code and in-app code under their JSON keys.
 */
public class ProductCodeWithPhoneNumberResponse {
    @JsonKey("phonenumber")
    private String phoneNumber;
    @JsonKey("productcode")
    private String productCode;
    @JsonKey("inappcode")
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
