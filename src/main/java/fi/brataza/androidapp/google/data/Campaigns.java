/*
 * Wraps a list of campaigns and offers filters and sorts over it. The static filters build new
 * lists and leave the source alone, while sortByTitle and sortByDistance reorder the wrapped list
 * in place and return that same list. Because the list constructor and setCampaigns keep the
 * caller's list, in-place sorts are also seen by its other holders.
 */
package fi.brataza.androidapp.google.data;

import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Campaigns {

    private List<Campaign> campaigns;

    public Campaigns() {
        this.setCampaigns(new ArrayList<Campaign>());
    }

    public Campaigns(List campaigns) {
        this.setCampaigns(campaigns);
    }

    /**
     * Keeps campaign order; a campaign is added once per favourite carrying its id, so a repeated
     * favourite id adds it again.
     */
    public static List filterFavourites(Campaigns campaigns, Favourites favourites) {
        List<Campaign> favouriteCampaigns = new ArrayList<Campaign>();

        for (Campaign campaign : campaigns.getCampaigns()) {
            for (Favourite favourite : favourites.getFavourites()) {
                if (campaign.getId() == favourite.getCampaignId()) {
                    favouriteCampaigns.add(campaign);
                }
            }
        }

        return favouriteCampaigns;
    }

    public static List filterFocusing(Campaigns campaigns) {
        List<Campaign> focusing = new ArrayList();
        for (Campaign campaign : campaigns.campaigns) {
            if (campaign.isFocusingActive()) {
                    focusing.add(campaign);
                }
            };
        return focusing;
    }

    /**
     * Copies before shuffling so the wrapped list keeps its order.
     */
    public static List shuffledCopy(Campaigns campaigns) {
        List<Campaign> shuffled = new ArrayList<>();
        for (Campaign campaign : campaigns.campaigns) {
            shuffled.add(campaign);
        };
        Collections.shuffle(shuffled);
        return shuffled;
    }

    /**
     * Leaves out only campaigns whose focusing is active but not visible. The try surrounds the
     * whole loop, so an exception ends it and returns the campaigns collected up to that point.
     */
    public static Campaigns filterVisible(Campaigns campaigns){
        Campaigns visible = new Campaigns();
        List<Campaign> visibleCampaigns = new ArrayList<>();

        try {
            for (Campaign campaign : campaigns.getCampaigns()) {
                if (!campaign.isFocusingVisible() && campaign.isFocusingActive()) {
                    // Active focusing campaigns that are hidden are left out
                } else {
                    visibleCampaigns.add(campaign);
                }
            }
        } catch (Exception e) {
        }


        visible.setCampaigns(visibleCampaigns);

        return visible;
    }


    /**
     * Compares plain-text titles upper-cased, so markup and letter case do not affect the order.
     */
    public List sortByTitle() {
        Collections.sort(campaigns, new Comparator<Campaign>() {
            @Override
            public int compare(Campaign c1, Campaign c2) {
                return c1.getTitlePlainText().toUpperCase().compareTo(c2.getTitlePlainText().toUpperCase());
            }
        });

        return campaigns;
    }

	public Campaign findById(int id) {
		for (Campaign campaign : this.campaigns) {
			if (campaign.getId() == id) {
				return campaign;
			}
		}
		return null;
	}
	
	public List<Campaign> getCampaigns() {
		return this.campaigns;
	}
	
	/**
	 * Sets each campaign's distance to the rounded straight-line meters from its own coordinates
	 * to location. For chain campaigns it then replaces that value with the nearest chain vendor's
	 * distance when one is found, and finally sorts ascending.
	 */
	public List sortByDistance(Vendors vendors, Location location) {
		float [] distance = new float[1];

        for (Campaign campaign : this.getCampaigns()) {
            Location.distanceBetween(campaign.getLatitude(), campaign.getLongitude(), location.getLatitude(), location.getLongitude(), distance);
            campaign.setDistance(Math.round(distance[0]));
            if (campaign.getChainId() != 0) {
                Vendor vendor = vendors.findNearest(location, campaign.getChainId());

                if (vendor != null) {
                    campaign.setDistance(vendor.getDistance());
                    campaign.setVendor(vendor);
                }
            }
        }
		
		Collections.sort(campaigns, new Comparator<Campaign>() {
		    @Override
		    public int compare(Campaign a, Campaign b) {
		        return a.getDistance() - b.getDistance();
		    }
		});
				
		return this.getCampaigns();
	}
	
	public void setCampaigns(List campaigns) {
		this.campaigns = campaigns;
	}

}
