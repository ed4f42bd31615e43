/*
 * Favourite list read from the JSON key favorites, with a lookup by campaign id.
 */
package fi.brataza.androidapp.google.data;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Favourites {
    @SerializedName("favorites")
    private List<Favourite> favourites;

    public List<Favourite> getFavourites() {
        return favourites;
    }

    /**
     * Linear scan; a null Favourites gives false, but its list must be non-null.
     */
    public static boolean containsCampaign(Favourites favourites, int campaignId) {
        if (favourites == null) return false;

        for (Favourite favourite : favourites.getFavourites()) {
            if (favourite.getCampaignId() == campaignId) {
                return true;
            }
        }
        return false;
    }

}
