package fi.brataza.androidapp.google.data;

import json.JsonKey;

/**
 * Push notification log event, keyed campaignid and eventname.
 */
public class LogPushEvent {

    @JsonKey("campaignid")
    private String campaignId;
    @JsonKey("eventname")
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
