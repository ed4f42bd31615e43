package fi.brataza.androidapp.google.data;

import android.location.Location;

/**
 * A position as sent to the server and stored in shared preferences: latitude and longitude as
 * decimal strings.
 */
public class LocationData {
    private String lat;
    private String lng;

    public LocationData(String lat, String lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public Location getLatLng() {
        Location location = new Location("STORED");
        location.setLatitude(Double.parseDouble(lat));
        location.setLongitude(Double.parseDouble(lng));
        return location;
    }
}
