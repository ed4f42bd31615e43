/*
 * Snackbar action that fetches the same campaign again, using the id the activity read from its
 * intent.
 */
package fi.brataza.androidapp.google.ui;

import android.view.View;
import android.widget.Toast;

import fi.brataza.androidapp.google.R;

/**
 * Retry action for the failed-campaign snackbar: reloads through the view model and tells the user
 * that vendors are loading.
 */
class CampaignRetryListener implements View.OnClickListener {
    final CampaignObserver listener;

    public CampaignRetryListener(CampaignObserver listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The new result arrives through CampaignObserver, which already observes the campaign
        // LiveData.
        CampaignActivity.getViewModel(this.listener.activity).fetchCampaign(CampaignActivity.getCampaignId(this.listener.activity));
        Toast.makeText(this.listener.activity, R.string.vendors_loading, Toast.LENGTH_LONG).show();
    }
}
