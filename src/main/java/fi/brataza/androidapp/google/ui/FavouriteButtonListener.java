/*
 * Click handler for the favourite icon. It attaches an add or remove observer to the favourites
 * LiveData, then asks the view model for that change. Without a stored phone number it starts the
 * sign-in instead, and CampaignActivity repeats the click after a successful sign-in.
 */
package fi.brataza.androidapp.google.ui;

import android.content.Intent;
import android.view.View;

import fi.brataza.androidapp.google.data.Favourites;
import fi.brataza.androidapp.google.google.GoogleMobileNumberSigninActivity;

/**
 * Favourite toggle. Adding or removing requires a stored phone number. Without one, the mobile
 * sign-in screen opens with request code REQUEST_MOBILE_SIGNIN, which the result handler matches.
 */
class FavouriteButtonListener implements View.OnClickListener {
    final CampaignActivity activity;

    public FavouriteButtonListener(CampaignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // hasPhoneNumber reads the stored number, so once sign-in stores one, the next click
        // passes this check, including the click that onActivityResult performs.
        if (CampaignActivity.getSharedPrefManager(this.activity).hasPhoneNumber()) {
            // Membership decides the direction: a campaign already in the list is removed,
            // otherwise it is added.
            if (Favourites.containsCampaign(CampaignActivity.getFavourites(this.activity), CampaignActivity.getCampaign(this.activity).getId())) {
                // The observer is attached before the request is made, so it is in place when the
                // response is posted.
                CampaignActivity.getViewModel(this.activity).getFavouritesLiveData().observe(this.activity, new FavouriteRemovedObserver(this));
                CampaignActivity.getViewModel(this.activity).removeFavourite(CampaignActivity.getCampaign(this.activity).getId());
                return;
            }
            CampaignActivity.getViewModel(this.activity).getFavouritesLiveData().observe(this.activity, new FavouriteAddedObserver(this));
            CampaignActivity.getViewModel(this.activity).addFavourite(CampaignActivity.getCampaign(this.activity).getId());
            return;
        }
        // startActivityForResult delivers the outcome to CampaignActivity.onActivityResult, which
        // repeats this click only on RESULT_OK.
        this.activity.startActivityForResult(new Intent(this.activity, GoogleMobileNumberSigninActivity.class), CampaignActivity.REQUEST_MOBILE_SIGNIN);
    }
}
