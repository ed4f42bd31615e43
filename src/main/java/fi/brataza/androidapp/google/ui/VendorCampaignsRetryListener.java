/*
 * A click asks the list activity's view model for campaigns again. The result reaches
 * VendorCampaignsObserver through the LiveData it already observes, so no new observer is added.
 */
package fi.brataza.androidapp.google.ui;

import android.view.View;
import android.widget.Toast;

import fi.brataza.androidapp.google.R;

/**
 * Retry action for the campaigns snackbar: reloads campaigns and shows the vendors-loading
 * message.
 */
class VendorCampaignsRetryListener  implements View.OnClickListener {
    final VendorCampaignsObserver parent;

    public VendorCampaignsRetryListener(VendorCampaignsObserver parent) {
        this.parent = parent;
    }
    @Override
    public void onClick(View view) {
        VendorListActivity.getViewModel( parent.activity).fetchCampaigns();
        Toast.makeText(  parent.activity, R.string.vendors_loading, Toast.LENGTH_LONG).show();

    }
}
