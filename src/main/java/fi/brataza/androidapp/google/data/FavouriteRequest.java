package fi.brataza.androidapp.google.data;

/**
 * Body of the favourite add and delete calls, sent as campaignid.
 */
public class FavouriteRequest {
    private int campaignId;

    public FavouriteRequest(int campaignId) {
        this.campaignId = campaignId;
    }
}
