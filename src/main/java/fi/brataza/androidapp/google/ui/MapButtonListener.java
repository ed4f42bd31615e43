/*
 * Builds a geo URI from the campaign or from the nearest store of its chain, then hands it to the
 * activity to open in a map app.
 */
package fi.brataza.androidapp.google.ui;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import fi.brataza.androidapp.google.R;
import fi.brataza.androidapp.google.data.Vendor;

/**
 * Opens a map app at the campaign location, or at the chain's nearest vendor once vendors are
 * loaded.
 */
class MapButtonListener implements View.OnClickListener {
    final CampaignActivity activity;

    public MapButtonListener(CampaignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // Both branches below assign it, so null never reaches Uri.parse.
            String geoUri = null;

            // With no vendor list, the campaign's own coordinates are used, producing a URI like
            // "geo:0,0?q=60.17,24.94(Name)".
            if (CampaignActivity.getVendors(this.activity) == null) {
                // This branch also covers chain id 0, for which onCampaignLoaded never fetches a
                // chain.
                geoUri = "geo:0,0?q=" + CampaignActivity.getCampaign(this.activity).getLatitude() + "," + CampaignActivity.getCampaign(this.activity).getLongitude() + "(" + CampaignActivity.getCampaign(this.activity).getTitle() + ")";
            } else {

                // The nearest vendor is measured from the last stored location and limited to the
                // campaign's chain id.
                Vendor v = CampaignActivity.getVendors(activity).findNearest(CampaignActivity.getSharedPrefManager(activity).getLocation().getLatLng(), CampaignActivity.getCampaign(this.activity).getChainId());

                // Uses the same query form as above, with the vendor's coordinates and name as the
                // label; any exception while reading v ends in the catch below.
                geoUri = "geo:0,0?q=" + v.getLatitude() + "," + v.getLongitude() + "(" + v.getName() + ")";
            }

            CampaignActivity.openMap(this.activity, Uri.parse(geoUri));

        } catch (Exception e) {
            // Any exception from building or opening the URI ends here. A toast that fails to show
            // is swallowed as well.
            try {
                Toast.makeText(this.activity, R.string.feature_not_supported_on_this_phone, Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
            }
        }
    }
}
