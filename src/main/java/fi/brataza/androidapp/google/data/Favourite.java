package fi.brataza.androidapp.google.data;

import json.SerializedName;

public class Favourite {
    /**
     * campaignid is the JSON key; it is compared with Campaign.getId().
     */
    @SerializedName("campaignid")
    private int campaignId;
    private String title;

    public int getCampaignId() {
        return campaignId;
    }
}
