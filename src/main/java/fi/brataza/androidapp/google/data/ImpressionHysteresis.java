/*
 * Immutable pair of a campaign id and an expiry time in epoch milliseconds; isActive treats an
 * entry as live while that time lies in the future.
 */
package fi.brataza.androidapp.google.data;

public class ImpressionHysteresis {

    private int campaignId;
    private long timeStamp;

    public ImpressionHysteresis(int campaignId, long timeStamp) {
        this.campaignId = campaignId;
        this.timeStamp = timeStamp;
    }

    public int getCampaignId() {
        return campaignId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
