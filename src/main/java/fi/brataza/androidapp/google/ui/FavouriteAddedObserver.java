/*
 * Observer that FavouriteButtonListener registers on the favourites LiveData just before it asks
 * the view model to add the campaign.
 */
package fi.brataza.androidapp.google.ui;

import androidx.lifecycle.Observer;

import fi.brataza.androidapp.google.R;
import fi.brataza.androidapp.google.data.Favourites;

/**
 * Runs when the add response arrives: stores the returned favourites, flags them as changed and
 * shows the filled icon.
 */
class FavouriteAddedObserver implements Observer<Favourites> {
    final FavouriteButtonListener listener;

    public FavouriteAddedObserver(FavouriteButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChanged(Favourites favourites) {
        // Every emission it receives is treated as the add result, so the icon is set to filled
        // without checking the list.
        CampaignActivity.setFavouritesChanged(this.listener.activity, true);
        CampaignActivity.setFavourites(this.listener.activity, favourites);
        CampaignActivity.getFavouriteButton(this.listener.activity).setImageResource(R.drawable.favoritefill);
    }
}
