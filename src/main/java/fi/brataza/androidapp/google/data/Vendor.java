/*
 * Describes one store with its coordinates, chain id and a distance that Vendors.findNearest fills
 * in.
 */
package fi.brataza.androidapp.google.data;

public class Vendor {

    private int id;
    private String name;
    private double latitude;
    private double longitude;
    private String telephone;
    private int chainId;
    /**
     * Whole meters from the last findNearest call. It is set by mutating this object, so it
     * changes on every search.
     */
    private int distance;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getChainId() {
        return chainId;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDistance() {
        return distance;
    }
}
