/*
 * Suppresses repeat impressions of a campaign within a short window. Each recorded impression is
 * saved in shared preferences with an expiry five seconds ahead. While such an entry is still
 * live, further impressions of the same campaign are reported as already seen.
 */
package fi.brataza.androidapp.google.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

public class ImpressionHystereses {
    private final SharedPrefManager sharedPrefManager;
    private List<ImpressionHysteresis> impressionHystereses = new ArrayList<>();
    private final Context context;

    public ImpressionHystereses(Context context) {
        this.context = context;
        sharedPrefManager = new SharedPrefManager(context);
    }

    public final long getExpiryTime() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.SECOND, 5);
        return cal.getTimeInMillis();
    }

    public static boolean isActive(ImpressionHysteresis ih) {
        Calendar cal = Calendar.getInstance();
        return (ih.getTimeStamp() > cal.getTimeInMillis());
    }

    public static boolean isForCampaign(int campaignId, ImpressionHysteresis ih) {
        return (ih.getCampaignId() == campaignId);
    }

    /**
     * Returns true when a live entry for the campaign already exists, and false after adding and
     * saving a new one. Example: at 10:00:00, campaign 7 returns false and saves expiry 10:00:05;
     * at 10:00:03 it returns true; at 10:00:06 the old entry is filtered out and it returns false
     * again. The true path saves nothing, so expired entries stay stored until a later false path,
     * and any exception also yields false.
     */
    public boolean recordImpression(int campaignId) {
        impressionHystereses = sharedPrefManager.getImpressions();
        try {

            // Filter out obsolete entries
            impressionHystereses = (ArrayList<ImpressionHysteresis>) impressionHystereses.stream()
                    .filter(ih -> isActive(ih))
                    .collect(Collectors.toList());

            List<ImpressionHysteresis> campaignHystereses = impressionHystereses.stream()
                    .filter(ih -> isForCampaign(campaignId, ih))
                    .collect(Collectors.toList());

            if (campaignHystereses.size() > 0) { // An active hysteresis found for this campaign
                return true;
            }
            // No active hysteresis
            impressionHystereses.add(new ImpressionHysteresis(campaignId, getExpiryTime()));
            sharedPrefManager.saveImpressions(impressionHystereses);
            return false;
        } catch (Exception ignored) {
            return false;
        }
    }

}
