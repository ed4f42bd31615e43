/*
 * Observer that CampaignObserver attaches on each campaign emission; it stores every favourites
 * list in the activity and picks the icon from it.
 */
package fi.brataza.androidapp.google.ui;

import androidx.lifecycle.Observer;

import fi.brataza.androidapp.google.R;
import fi.brataza.androidapp.google.data.Favourites;

/**
 * Keeps the icon in sync with the favourites list, filled when the list contains this campaign.
 * This observer is also registered for a null campaign; getId then throws, the catch swallows it,
 * and the icon stays unchanged.
 */
class FavouritesObserver implements Observer<Favourites> {
    final CampaignObserver listener;

    public FavouritesObserver(CampaignObserver listener) {
        this.listener = listener;
    }

    @Override
    public void onChanged(Favourites favourites) {
        // Stored before the icon check, so FavouriteButtonListener sees the new list even when the
        // check throws.
        CampaignActivity.setFavourites(this.listener.activity, favourites);
        try {
            // For campaign id 42 and a list that contains 42, the filled icon is shown; otherwise
            // the outline icon is shown.
            if (Favourites.containsCampaign(favourites, CampaignActivity.getCampaign(this.listener.activity).getId())) {
                CampaignActivity.getFavouriteButton(this.listener.activity).setImageResource(R.drawable.favoritefill);
            } else {
                CampaignActivity.getFavouriteButton(this.listener.activity).setImageResource(R.drawable.favorite);
            }
        } catch (Exception e) {
        }
    }
}
