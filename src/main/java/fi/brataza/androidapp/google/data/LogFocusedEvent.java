/*
 * Event payload for a campaign, optionally with a coupon, carrying the ids as strings under the
 * lowercase keys campaignid and couponid.
 */
package fi.brataza.androidapp.google.data;

import com.google.gson.annotations.SerializedName;

public class LogFocusedEvent {

    @SerializedName("campaignid")
    private String campaignId;
    @SerializedName("eventname")
    private String eventName;
    @SerializedName("couponid")
    private String couponId;

    public LogFocusedEvent(String campaignId, String eventName, String couponId) {
        this.campaignId = campaignId;
        this.eventName = eventName;
        this.couponId = couponId;
    }

    /**
     * Leaves couponId null; Gson omits null fields by default, so the couponid key is then absent
     * from the JSON.
     */
    public LogFocusedEvent(String campaignId, String eventName) {
        this.campaignId = campaignId;
        this.eventName = eventName;
    }

    public enum FocusedEvent {
        campaign_clicked,
        coupon_clicked,
        impression
    }
}
