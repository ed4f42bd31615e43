/*
 * Result of redeeming a gift card, exposing the record id and the gift card id.
 */
package fi.brataza.androidapp.google.data;

public class GiftCardRedeemedResponse {

    private String id;
    private String redeemed;
    private String giftcardId;

    public String getGiftcardId() {
        return giftcardId;
    }

    public String getId() {
        return id;
    }
}
