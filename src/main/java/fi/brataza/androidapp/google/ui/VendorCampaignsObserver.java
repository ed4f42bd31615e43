/*
 * Reacts to the campaigns LiveData of VendorListActivity. A non-null update fills both lists
 * through the activity's static accessors, shows them and hides the progress bar. A null update
 * leaves the screen as it is and shows an indefinite snackbar. Its action fetches again, and the
 * result comes back here through the same LiveData.
 */
package fi.brataza.androidapp.google.ui;

import androidx.lifecycle.Observer;

import com.google.android.material.snackbar.Snackbar;

import fi.brataza.androidapp.google.R;
import fi.brataza.androidapp.google.data.Campaigns;

/**
 * Fills the vendor screen when campaigns arrive, or offers a retry when the update is null.
 */
class VendorCampaignsObserver  implements Observer<Campaigns> {

    /**
     * Package-visible so VendorCampaignsRetryListener can reach the activity through this
     * observer.
     */
    final VendorListActivity activity;

    public VendorCampaignsObserver(VendorListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onChanged(Campaigns campaigns) {
        handleCampaigns(campaigns);
    }

    public void handleCampaigns(Campaigns campaigns) {

        if(campaigns!= null) {

            // Titles use the title-sorted campaigns, while the vendors adapter gets
            // campaigns.getCampaigns() in its given order.
            VendorListActivity.getTitleAdapter( activity ).setItems( campaigns.sortByTitle() );
            // Every non-null update replaces the vendors adapter with a new one.
            VendorListActivity.setVendorsAdapter(activity, activity.new VendorsAdapter(activity,
                    campaigns.getCampaigns()));
            // The adapter is read back through the getter right after setting it, so the new
            // adapter is attached, not an older one.
            VendorListActivity.getVendorList( activity ).setAdapter(VendorListActivity.getVendorsAdapter( activity));
            // Views refresh only after the new adapter is attached; loading is finished last.
            VendorListActivity.refreshViews( activity );
            VendorListActivity.finishLoading( activity );

        } else {
            // Offer a retry when the campaigns could not be fetched
            Snackbar
                    .make(activity.findViewById(R.id.main),
                            R.string.campaigns_not_fetched, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.try_again, new VendorCampaignsRetryListener(this))
                    .show();

        }
    }
}
