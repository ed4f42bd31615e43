/*
 * Holds a list of promo codes filled from the promocodes JSON key, and looks up the value for a
 * given code.
 */
package fi.brataza.androidapp.google.data;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PromoCodes {

    @SerializedName("promocodes")
    private List<PromoCode> promoCodes;


    /**
     * Matching ignores case and the first match wins, so "SUMMER" finds a stored "summer". Returns
     * null when the list is absent or nothing matches.
     */
    public String findPromoValue(String code) {
        if(promoCodes == null) {
            return null;
        }
        for(PromoCode promoCode : promoCodes) {
            if(promoCode.getCode().equalsIgnoreCase(code)) {
                return promoCode.getValue();
            }
        }
        return null;
    }
}
