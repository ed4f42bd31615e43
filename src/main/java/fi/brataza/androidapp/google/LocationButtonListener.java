package fi.brataza.androidapp.google;

import android.location.Location;
import android.view.View;

class LocationButtonListener implements View.OnClickListener {
    final MainActivity mainActivity;
    int count;

    public LocationButtonListener(MainActivity activity) {
        this.mainActivity = activity;
        this.count = 0;
    }

    // Each click feeds a fake location one degree of latitude further than the last
    @Override
    public void onClick(View view) {
        Location location = new Location("DUMMY");
        // The first click sends (60, 24) and the fifth sends (64, 24). count is never reset.
        location.setLatitude((double)(this.count + 60));
        location.setLongitude(24.0D);
        this.mainActivity.onNewLocation(location);
        ++this.count;
    }
}
