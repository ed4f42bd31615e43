package fi.brataza.androidapp.google;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
    final MainActivity mainActivity;

    public BackButtonListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // Back acts only while the overlay is hidden.
        if (MainActivity.getOverlayView(this.mainActivity).getVisibility() == View.GONE) {
            this.mainActivity.onBackPressed();
        }

    }
}
