package fi.brataza.androidapp.google.data;

import java.util.Comparator;

/**
 * Orders giftcards by title, ignoring case. A null title throws.
 */
class GiftcardTitleComparator implements Comparator<Giftcard> {

    @Override
    public int compare(Giftcard g1, Giftcard g2) {
        return g1.getTitle().toUpperCase().compareTo(g2.getTitle().toUpperCase());
    }
}
