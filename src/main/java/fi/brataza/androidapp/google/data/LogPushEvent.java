/*
 * Event payload pairing a campaign id with an event name, written under the Gson keys campaignid
 * and eventname; the enum lists the push event names.
 */
package fi.brataza.androidapp.google.data;

import com.google.gson.annotations.SerializedName;

public class LogPushEvent {

    @SerializedName("campaignid")
    private String campaignId;
    @SerializedName("eventname")
    private String eventName;

    public LogPushEvent(String campaignId, String eventName) {
        this.campaignId = campaignId;
        this.eventName = eventName;
    }

    public enum PushEvent {
        opened,
        dismissed,
        received
    }
}
