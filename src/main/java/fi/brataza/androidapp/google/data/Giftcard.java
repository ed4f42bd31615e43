/*
 * Gift card record in which giftcardId and id are separate fields, and lookups by gift card go
 * through giftcardId.
 */
package fi.brataza.androidapp.google.data;

public class Giftcard {

    private String description;
    private int id;
    private int giftcardId;
    private String title;
    private String image;
    private String defaultValue;
    private String type;
    private int valueStep;
    private int chainId;
    private String validUntil;
    private String redeemed;
    private int active;
    private String categories;
    private int vendorId;
    private int created;
    private String useMode;

    public Giftcard() {
    }

    /**
     * Compares against giftcardId, not id.
     */
    public boolean matchesGiftcardId(int id) {
        return this.giftcardId == id;
    }

    public String getDescription() {
        return description;
    }

    public int getGiftcardId() {
        return giftcardId;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Any non-empty redeemed string counts as redeemed; null or empty means not yet.
     */
    public boolean hasRedeemed() {
        return  redeemed != null && redeemed.length() > 0;
    }
}
