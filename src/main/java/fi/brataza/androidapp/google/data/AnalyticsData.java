/*
 * Analytics event payload for Gson: eventName maps to the JSON key eventname, and the transient
 * preference manager stays out of the JSON.
 */
package fi.brataza.androidapp.google.data;

import java.util.HashMap;

import com.google.gson.annotations.SerializedName;

public class AnalyticsData {
    @SerializedName("eventname")
    private String eventName;

    private HashMap<String, String> params;
    private String lat;
    private String lng;

    private transient SharedPrefManager sharedPrefManager;
}
