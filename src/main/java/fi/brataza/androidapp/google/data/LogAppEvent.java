/*
 * Event payload holding an event name and one parameter, written under the keys eventname and
 * parameter; the enum lists the app-level event names.
 */
package fi.brataza.androidapp.google.data;

import com.google.gson.annotations.SerializedName;

public class LogAppEvent {

    @SerializedName("eventname")
    private String eventName;
    @SerializedName("parameter")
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
