/*
 * Robolectric tests of the rules kept in SharedPrefManager and in the data classes that store
 * through it. Each test writes through the API or raw keys and reads back with a fresh object, so
 * only what survived in the prefs is checked. The rules covered are expiring and pruned timers,
 * impression suppression, review timing, campaign search, promo codes, and the stored location
 * with its fallback.
 */
package fi.brataza.androidapp.google.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;

import fi.brataza.androidapp.google.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local rules kept in SharedPrefManager: timers, impressions, review, search, promo codes, location. */
@RunWith(RobolectricTestRunner.class)
public class SharedPrefManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPrefManager prefs = new SharedPrefManager(app);

    /** Moves every stored timer's start to 1970, so it has expired. */
    private void expire(String key) {
        // The regex rewrites every startTime in the stored JSON to 0, which makes each timer as
        // old as possible.
        prefs.putString(key, prefs.getString(key).replaceAll("\"startTime\":\\d+", "\"startTime\":0"));
    }

    @Test
    public void benefitTimerFoundUntilExpiredAndPrunedOnNextSave() {
        new BenefitTimer(app, 101, 1).save();
        // A lookup finds the timer only when both constructor numbers match.
        assertNotNull(prefs.findBenefitTimer(101, 1));
        assertNull(prefs.findBenefitTimer(102, 1));
        assertNull(prefs.findBenefitTimer(101, 2));

        expire(SharedPrefManager.BENEFIT_TIMERS);
        assertNull(prefs.findBenefitTimer(101, 1));
        // Saving any new timer prunes the expired one, which the last assertion checks by the
        // absence of a zero startTime.
        new BenefitTimer(app, 101, 2).save();
        assertNotNull(prefs.findBenefitTimer(101, 2));
        assertFalse(prefs.getString(SharedPrefManager.BENEFIT_TIMERS).contains("\"startTime\":0"));
    }

    @Test
    public void giftcardTimerFoundUntilExpiredAndPrunedOnNextSave() {
        new GiftcardTimer(app, 501).persist();
        assertNotNull(prefs.findGiftcardTimer(501));
        assertNull(prefs.findGiftcardTimer(502));

        expire(SharedPrefManager.GIFTCARD_TIMERS);
        assertNull(prefs.findGiftcardTimer(501));
        // Giftcard timers follow the same rule: expired ones are pruned on the next persist.
        new GiftcardTimer(app, 502).persist();
        assertNotNull(prefs.findGiftcardTimer(502));
        assertFalse(prefs.getString(SharedPrefManager.GIFTCARD_TIMERS).contains("\"startTime\":0"));
    }

    @Test
    public void secondImpressionWithinFiveSecondsIsSuppressed() {
        ImpressionHystereses impressions = new ImpressionHystereses(app);
        // The first impression of an id returns false. A repeat right after it returns true,
        // meaning suppressed. Each id keeps its own record.
        assertFalse(impressions.recordImpression(101));
        assertTrue(impressions.recordImpression(101));
        assertFalse(impressions.recordImpression(102));
    }

    private static String daysAgo(int days) {
        // The L suffix keeps the day arithmetic in long, and the format matches the stored review
        // dates.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    private boolean shouldRequestReview(String month, String offer, int ordered) {
        // The timer is saved from JSON and then read back by a new ReviewTimer, so the check sees
        // only what the prefs hold.
        prefs.saveReviewTimer(new Gson().fromJson("{reviewDateMonth:'" + month + "',reviewDateOffer:'" + offer
                + "',reviewOrdered:" + ordered + "}", ReviewTimer.class));
        return new ReviewTimer(app).shouldRequestReview();
    }

    @Test
    public void reviewTimerRules() {
        // No stored date: the count restarts from today and is saved.
        assertFalse(new ReviewTimer(app).shouldRequestReview());
        // The failed check above also saved today as the month date.
        assertEquals(daysAgo(0), new ReviewTimer(app).getReviewDateMonth());

        // These cases bracket the limits. With an order and a month date of today, an empty offer
        // date or one 20 days old requests a review, and 10 days does not. With no order, a month
        // date 32 days back requests one and 28 days does not.
        assertTrue(shouldRequestReview(daysAgo(0), "", 1));
        assertTrue(shouldRequestReview(daysAgo(0), daysAgo(20), 1));
        assertFalse(shouldRequestReview(daysAgo(0), daysAgo(10), 1));
        assertTrue(shouldRequestReview(daysAgo(32), "", 0));
        assertFalse(shouldRequestReview(daysAgo(28), "", 0));
    }

    @Test
    public void searchContentByTextAndCategory() {
        Gson gson = new Gson();
        Campaign pizza = gson.fromJson("{id:101,title:'Pizza Roma',notificationTitle:'Lunch',"
                + "description:'Hot slices',categories:'1,3'}", Campaign.class);
        Campaign books = gson.fromJson("{id:102,title:'Book Shop',notificationTitle:'Sale',"
                + "description:'Pizza cookbooks',categories:'2'}", Campaign.class);
        prefs.saveSearchContent(Arrays.asList(new CampaignSearchContent(pizza), new CampaignSearchContent(books)));

        // Search ignores case and looks in the title, the notification title and the description.
        // pizza hits 101's title and 102's description.
        assertEquals(Arrays.asList(101, 102), CampaignSearchContent.searchCampaignIds(app, "pizza"));
        assertEquals(Arrays.asList(101), CampaignSearchContent.searchCampaignIds(app, "lunch"));
        assertEquals(Arrays.asList(102), CampaignSearchContent.searchCampaignIds(app, "cookbooks"));

        HashMap<Integer, Boolean> selected = new HashMap<>();
        selected.put(3, true);
        selected.put(2, false);
        // Only categories mapped to true count. 101 has category 3, while 102 has only 2, which is
        // false here.
        assertEquals(Arrays.asList(101), CampaignSearchContent.searchCampaignIdsByCategory(app, selected, "pizza"));
        selected.put(2, true);
        List<Integer> ids = CampaignSearchContent.searchCampaignIdsByCategory(app, selected, "pizza");
        // The ids are sorted before comparing, so the order of the two hits doesn't matter.
        Collections.sort(ids);
        assertEquals(Arrays.asList(101, 102), ids);
        assertEquals(Arrays.asList(102), CampaignSearchContent.searchCampaignIdsByCategory(app, selected, "sale"));
    }

    @Test
    public void promoCodeFromRemoteConfigDefaultsIgnoresCase() {
        // MainApplication copied the remote-config defaults into the prefs at start.
        PromoCodes promoCodes = prefs.getPromoCodes();
        // The lookup uses a lowercase name, and an unknown name gives null.
        assertEquals("welcome-2026", promoCodes.findPromoValue("welcome"));
        assertNull(promoCodes.findPromoValue("other"));
    }

    @Test
    public void storedLocationAndDefaultWhenMissingOrUnreadable() {
        // With nothing stored, the location comes from the default_lat and default_lng resources.
        // Text that isn't location JSON falls back the same way without throwing.
        assertEquals(app.getString(R.string.default_lat), prefs.getLocation().getLat());
        prefs.putString(SharedPrefManager.LAST_LOCATION, "{\"lat\":\"61.4978\",\"lng\":\"23.761\"}");
        LocationData stored = prefs.getLocation();
        assertEquals(61.4978, stored.getLatLng().getLatitude(), 1e-9);
        assertEquals(23.761, stored.getLatLng().getLongitude(), 1e-9);

        prefs.putString(SharedPrefManager.LAST_LOCATION, "not a location");
        LocationData fallback = prefs.getLocation();
        assertEquals(app.getString(R.string.default_lat), fallback.getLat());
        assertEquals(app.getString(R.string.default_lng), fallback.getLng());
    }
}
