/*
 * Click listener for the header image that calls the activity's shared handler, opening the
 * campaign's web link the same way its url text does.
 */
package fi.brataza.androidapp.google.ui;

import android.view.View;

/**
 * Uses the same handler as DescriptionClickListener, so both views trigger one action.
 */
class ImageClickListener implements View.OnClickListener {
    final CampaignActivity activity;

    public ImageClickListener(CampaignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CampaignActivity.handleClick(this.activity);
    }
}
