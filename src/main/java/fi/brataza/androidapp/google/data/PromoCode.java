package fi.brataza.androidapp.google.data;

public class PromoCode {
    private String code;
    private String value;

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
