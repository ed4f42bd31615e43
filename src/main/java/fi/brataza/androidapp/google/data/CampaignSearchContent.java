/*
 * Builds a searchable record for each campaign, joining the title, notification title and
 * description into one string alongside the campaign id and its category list. Stored records are
 * loaded through SharedPrefManager.getSearchContent and scanned with a substring match against the
 * lowercased record text. The category search then keeps only the hits whose comma-separated
 * category ids appear among the selected ids in a map.
 */
package fi.brataza.androidapp.google.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CampaignSearchContent {

    private int campaignId;
    private String searchAggregation;
    private String categories;

    public CampaignSearchContent(Campaign campaign) {
        super();
        populate(campaign);
    }

    /**
     * The record text is lowercased but search is not, so callers must pass a lowercase query; an
     * empty query matches every record. Ids come back in stored order.
     */
    public static List searchCampaignIds(Context context, String search) {

        List<Integer> campaignIds = new ArrayList<>();

        List<CampaignSearchContent> searchContentItems = loadAll (context);

        for (CampaignSearchContent content : searchContentItems) {

            if (content.getSearchAggregation().toLowerCase().contains(search)) {
                campaignIds.add(content.getCampaignId());
            }
        }

        return campaignIds;
    }

    /**
     * Applies the text filter first, then the category filter; a campaign is added once for each
     * selected category it carries, so categories 3,5 with both selected yield its id twice. Order
     * follows HashSet iteration, not stored order.
     */
    public static List searchCampaignIdsByCategory(Context context, HashMap categoryIds, String search) {

        List<Integer> campaignIds = new ArrayList<>();

        List<Integer> selectedIds = getSelectedIds(categoryIds);
        Set<CampaignSearchContent> searchContentSetItems = new HashSet<>(loadAll(context));

        Iterator<CampaignSearchContent> iterator = searchContentSetItems.iterator();

        while(iterator.hasNext()) {

            if(!(iterator.next().getSearchAggregation().toLowerCase().contains(search))){
                iterator.remove();
            }

        }

        for(CampaignSearchContent content : searchContentSetItems) {

            List<Integer> categoryIdItems = parseCategoryIds(content.getCategories());

            for (Integer categoryId : categoryIdItems) {
                if(selectedIds.contains(categoryId)){
                    campaignIds.add(content.getCampaignId());
                }
            }
        }

        return campaignIds;
    }

    public static List<CampaignSearchContent> loadAll(Context context) {
        SharedPrefManager sharedPrefManager = new SharedPrefManager(context);
        return sharedPrefManager.getSearchContent();
    }

    /**
     * For example, 3,5 gives [3, 5], and an empty or null string gives an empty list. If a later
     * piece fails to parse, ids already added stay, so 3,x gives [3] once the single-id retry also
     * fails.
     */
    public static List parseCategoryIds(String IDs) {
        List<Integer> categoryArray = new ArrayList();

        try {

            String[] arrOfStr = IDs.split(",");
            for (String a : arrOfStr) {

                categoryArray.add(Integer.parseInt(a));
            }

        }  catch (Exception e) {
            // Not a comma-separated list, try a single id
            try {
                categoryArray.add(Integer.valueOf(IDs));
            } catch (Exception ex) {

            }
        }

        return categoryArray;
    }

    /**
     * Collects the keys whose value is true; keys must be Integer and values Boolean, and a null
     * value throws on unboxing.
     */
    public static List getSelectedIds(HashMap categoryIds) {
        List<Integer> categoryArray = new ArrayList();

        Set set = categoryIds.entrySet();
        Iterator iterator = set.iterator();

        while(iterator.hasNext()) {
            Map.Entry mentry = (Map.Entry)iterator.next();
            if ((Boolean) mentry.getValue()) {
                categoryArray.add((Integer) mentry.getKey());
            }
        }

        return categoryArray;
    }
    
    public int getCampaignId() { return campaignId; }
    public String getCategories() {  return this.categories; }
    public String getSearchAggregation() { return searchAggregation; }

    public void setCampaignId(int campaignId) {  this.campaignId = campaignId; }
    public void setCategories(String categories) {this.categories = categories; }

    /**
     * Final because the constructor calls it, so a subclass cannot run an override on a half-built
     * object.
     */
    public final void populate(Campaign campaign) {
        setSearchAggregation(campaign.getTitle() + ' ' +
                campaign.getNotificationTitle() + ' ' +
                campaign.getDescription());

        setCampaignId(campaign.getId());
        setCategories(campaign.getCategories());
    }
    
    public void setSearchAggregation(String searchAggregation) {
        this.searchAggregation = searchAggregation;
    }
}
