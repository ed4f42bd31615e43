/*
 * Holds the store list parsed from JSON and picks the closest store of a chain to a given
 * location.
 */
package fi.brataza.androidapp.google.data;

import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Vendors {
    /**
     * Gson fills this list from the JSON key "stores". It must be non-null before findNearest
     * iterates it.
     */
    @SerializedName("stores")
    private List<Vendor> vendors;

    /**
     * Filters by chain, measures each match in meters, rounds the distance and returns the
     * smallest. It returns null when no store has the chain id. For example, matches at 1499.6 m
     * and 1200.2 m become 1500 and 1200, so the second is returned. Collections.sort is stable, so
     * tied distances keep list order.
     */
    public Vendor findNearest(Location location, int chainId) {
        List<Vendor> matchingVendors = new ArrayList<>();
        for(Vendor vendor : vendors) {
            if(vendor.getChainId() == chainId) {
                matchingVendors.add(vendor);
            }
        }
        if(matchingVendors.size() == 0) {
            return null;
        }
        float[] results = new float[1];
        for(Vendor vendor : matchingVendors) {
            Location.distanceBetween(vendor.getLatitude(), vendor.getLongitude(),
                    location.getLatitude(), location.getLongitude(), results);
            vendor.setDistance(Math.round(results[0]));
        }
        Collections.sort(matchingVendors, new Comparator<Vendor>() {
            @Override
            public int compare(Vendor a, Vendor b) {
                return a.getDistance() - b.getDistance();
            }
        });
        return matchingVendors.get(0);
    }

    public List<Vendor> getVendors() {
        return vendors;
    }
}
