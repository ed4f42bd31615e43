package fi.brataza.androidapp.google.data;

import json.JsonKey;

/**
 * App-level log event, serialized under the keys eventname and parameter.
 */
public class LogAppEvent {

    @JsonKey("eventname")
    private String eventName;
    @JsonKey("parameter")
    private String parameter;

    public LogAppEvent(String eventName, String parameter) {
        this.eventName = eventName;
        this.parameter = parameter;
    }

    public enum AppEvent {
        app_opened,
        frontpage_opened,
    }
}
