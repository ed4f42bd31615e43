/*
 * A favourited campaign; its id is read from the JSON key campaignid.
 */
package fi.brataza.androidapp.google.data;

import com.google.gson.annotations.SerializedName;

public class Favourite {
    @SerializedName("campaignid")
    private int campaignId;
    private String title;

    public int getCampaignId() {
        return campaignId;
    }
}
