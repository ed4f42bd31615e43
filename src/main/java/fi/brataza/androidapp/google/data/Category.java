/*
 * Category record with id, display name, URL, order and a selected flag; only id, display name and
 * URL have getters.
 */
package fi.brataza.androidapp.google.data;

public class Category {
    private int id;
    private String name;
    private String displayName;
    private String url;
    private int order;
    private int selected;

    public String getDisplayName() {
        return displayName;
    }
    public int getId() {
        return id;
    }
    public String getUrl() {
        return url;
    }

}
