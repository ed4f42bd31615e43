/*
 * Wraps a list of gift cards; there is no setter or constructor, so only reflection, such as JSON
 * parsing, can fill the list.
 */
package fi.brataza.androidapp.google.data;

import java.util.List;

public class Giftcards {
    private List<Giftcard> giftcards;


    public List<Giftcard> getGiftcards() {
        return giftcards;
    }

}
