package fi.brataza.androidapp.google.ui;

import android.view.View;

/**
 * Uses the same handler as CampaignActivity$2, so both views trigger one action.
 */
class CampaignActivity$1 implements View.OnClickListener {
    final CampaignActivity activity;

    public CampaignActivity$1(CampaignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CampaignActivity.handleClick(this.activity);
    }
}
