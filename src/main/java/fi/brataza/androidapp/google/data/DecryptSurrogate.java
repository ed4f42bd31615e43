/*
 * Wraps a single surrogate string, set once in the constructor.
 */
package fi.brataza.androidapp.google.data;

public class DecryptSurrogate {
    private String surrogate;

    public DecryptSurrogate(String surrogate) {
        this.surrogate = surrogate;
    }

    public String getSurrogate() {
        return surrogate;
    }
}
