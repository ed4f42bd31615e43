package fi.brataza.androidapp.google;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
    final MainActivity mainActivity;

    public BackButtonListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // Visibility 8 is View.GONE, so back acts only while the overlay is hidden.
        if (MainActivity.getOverlayView(this.mainActivity).getVisibility() == 8) {
            this.mainActivity.onBackPressed();
        }

    }
}
