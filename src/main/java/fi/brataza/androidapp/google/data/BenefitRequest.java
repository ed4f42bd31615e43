/*
 * Request body naming a benefit by campaign, store and benefit order, with the caller's
 * coordinates; Gson writes the ids under the lowercase keys campaignid, storeid and
 * benefitorderid.
 */
package fi.brataza.androidapp.google.data;

import com.google.gson.annotations.SerializedName;

public class BenefitRequest {
    @SerializedName("campaignid")
    private int campaignId;
    @SerializedName("storeid")
    private int storeId;
    private double lat;
    private double lng;
    @SerializedName("benefitorderid")
    private int benefitOrderId;


    public BenefitRequest (int campaignId, int storeId, double lat, double lng, int benefitorder) {
        this.campaignId = campaignId;
        this.storeId = storeId;
        this.lat = lat;
        this.lng = lng;
        this.benefitOrderId = benefitorder;


    }

}
