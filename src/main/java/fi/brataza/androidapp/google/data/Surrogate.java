/*
 * Wraps one string, set once by the constructor, with no getter.
 */
package fi.brataza.androidapp.google.data;

public class Surrogate {

    private String surrogate;

    public Surrogate(String surrogate) {
        this.surrogate = surrogate;
    }
}
