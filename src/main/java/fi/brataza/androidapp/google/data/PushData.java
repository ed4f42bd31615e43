/*
 * Serializable payload describing a push-delivered campaign. Gson maps it to JSON through the key
 * constants and annotations, and it can also be filled field by field through setters.
 */
package fi.brataza.androidapp.google.data;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

@Instrumented
public class PushData implements Serializable {

    /**
     * CAMPAIGNID and SURROGATE also serve as the JSON keys of the fields below; REGISTRATION and
     * STARTING_DATA are not referenced within this class.
     */
    public static final String CAMPAIGNID = "campaignid";
    public static final String SURROGATE = "surrogate";
    public static final String REGISTRATION = "registration";
    public static final String STARTING_DATA = "STARTING_DATA";
    /**
     * Has no getter and no SerializedName; only setCategories writes it.
     */
    private String categories;

    /**
     * Starts non-null. Gson builds instances through the no-arg constructor, so this initializer
     * runs and the value stays when the key is missing from the JSON.
     */
    @SerializedName(CAMPAIGNID)
    private String campaignId = "";

    @SerializedName(SURROGATE)
    private String surrogate = "";

    @SerializedName("campaigntype")
    private String campaignType;

    /**
     * Can be set but has no getter in this class.
     */
    @SerializedName("campaignimage")
    private String campaignImage;

    @SerializedName("campaignheader")
    private String campaignHeader;

    @SerializedName("campaigntitle")
    private String campaignTitle;

    public PushData() {
    }

    public String getCampaignHeader() {
        return campaignHeader;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getSurrogate() {
        return surrogate;
    }

    public String getCampaignTitle() {
        return campaignTitle;
    }

    public String getCampaignType() {
        return campaignType;
    }

    public void setCampaignHeader(String campaignHeader) {
        this.campaignHeader = campaignHeader;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setCampaignImage(String campaignImage) {
        this.campaignImage = campaignImage;
    }

    public void setCampaignTitle(String campaignTitle) {
        this.campaignTitle = campaignTitle;
    }


    public void setCampaignType(String campaignType) {
        this.campaignType = campaignType;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }


    public enum PushType {
        BENEFITGEOFENCE,
        SIMPLENOTIFICATION,
        TIMEDNOTIFICATION,
    }

}
