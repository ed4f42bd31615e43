package fi.brataza.androidapp.google.ui;

import android.view.View;

/**
 * Uses the same handler as CampaignActivity$1, so both views trigger one action.
 */
class CampaignActivity$2 implements View.OnClickListener {
    final CampaignActivity activity;

    public CampaignActivity$2(CampaignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CampaignActivity.handleClick(this.activity);
    }
}
