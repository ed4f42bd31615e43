/*
 * Click listener for the description text that forwards to the activity's shared click handler,
 * which opens the campaign's web link.
 */
package fi.brataza.androidapp.google.ui;

import android.view.View;

/**
 * Uses the same handler as ImageClickListener, so both views trigger one action.
 */
class DescriptionClickListener implements View.OnClickListener {
    final CampaignActivity activity;

    public DescriptionClickListener(CampaignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CampaignActivity.handleClick(this.activity);
    }
}
