/*
 * Robolectric tests of the data rules. Campaign, Vendors, Categories and Benefit objects are built
 * from short JSON through Gson, which accepts the unquoted names and single quotes used here. Each
 * test feeds edge cases and checks the public results: distance texts, focusing dates and filters,
 * distance and title sorting, category URLs and coupon button texts.
 */
package fi.brataza.androidapp.google.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Location;

import com.google.gson.Gson;

import fi.brataza.androidapp.google.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Campaign, Campaigns, Categories and Benefit rules. */
@RunWith(RobolectricTestRunner.class)
public class CampaignRulesTest {
    private static final Gson GSON = new Gson();

    private static Campaign campaign(String json) {
        return GSON.fromJson(json, Campaign.class);
    }

    private static String distanceText(int metres) {
        Campaign c = campaign("{}");
        c.setDistance(metres);
        // The distance is set directly, so only the text formatting is under test.
        return c.getDistanceText();
    }

    @Test
    public void distanceText() {
        // The cases trace the bands. 0 shows -, below 1000 shows whole metres, and from 1000 up to
        // 10000 shows km with one decimal, 2340 giving 2.3. From 10000 it shows whole km rounded,
        // 12600 giving 13. String.format follows the default locale, so the expected decimal
        // separator does too.
        assertEquals("-", distanceText(0));
        assertEquals("850 m", distanceText(850));
        assertEquals(String.format("%.1f km", 1.0), distanceText(1000));
        assertEquals(String.format("%.1f km", 2.3), distanceText(2340));
        assertEquals("10 km", distanceText(10000));
        assertEquals("13 km", distanceText(12600));
    }

    private static String hoursFromNow(int hours) {
        // The pattern matches the focusing date fields. The L suffix keeps the multiplication in
        // long.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + hours * 3600000L));
    }

    private static Campaign focusing(int id, int focusing, int visible, String start, String end) {
        return campaign("{id:" + id + ",focusing:" + focusing + ",focusingVisibility:" + visible
                + ",focusingDateStart:'" + start + "',focusingDateEnd:'" + end + "'}");
    }

    private static List<Integer> ids(List<Campaign> campaigns) {
        List<Integer> ids = new ArrayList<>();
        for (Campaign c : campaigns) {
            ids.add(c.getId());
        }
        return ids;
    }

    @Test
    public void focusingRulesAndFilters() {
        String past = hoursFromNow(-1);
        String future = hoursFromNow(1);
        Campaign active = focusing(1, 1, 1, past, future);
        Campaign notFocused = focusing(2, 0, 0, past, future);
        Campaign notStarted = focusing(3, 1, 1, future, hoursFromNow(2));
        Campaign ended = focusing(4, 1, 1, hoursFromNow(-2), past);
        // A start date that can't be parsed leaves the campaign inactive without throwing.
        Campaign unreadable = focusing(5, 1, 1, "soon", future);
        Campaign hidden = focusing(6, 1, 0, past, future);
        assertTrue(active.isFocusingActive());
        assertFalse(notFocused.isFocusingActive());
        assertFalse(notStarted.isFocusingActive());
        assertFalse(ended.isFocusingActive());
        assertFalse(unreadable.isFocusingActive());

        Campaigns campaigns = new Campaigns(Arrays.asList(active, notFocused, notStarted, ended, unreadable, hidden));
        // filterFocusing keeps the active campaign and also the hidden one with visibility 0. Only
        // the focusing flag and the date window decide there.
        assertEquals(Arrays.asList(1, 6), ids(Campaigns.filterFocusing(campaigns)));
        // Only an active focusing campaign that is not visible is dropped.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), ids(Campaigns.filterVisible(campaigns).getCampaigns()));
    }

    @Test
    public void sortByDistanceUsesNearestVendorOfChain() {
        Location here = new Location("test");
        here.setLatitude(60.17);
        here.setLongitude(24.94);
        Vendors vendors = GSON.fromJson("{stores:[{id:11,chainId:10,latitude:60.5,longitude:24.94},"
                + "{id:12,chainId:10,latitude:60.171,longitude:24.94}]}", Vendors.class);
        Campaign far = campaign("{id:101,latitude:61.5,longitude:23.76}");
        Campaign chain = campaign("{id:102,chainId:10,latitude:65.0,longitude:25.0}");
        Campaign noVendors = campaign("{id:103,chainId:99,latitude:60.18,longitude:24.94}");
        Campaign near = campaign("{id:104,latitude:60.17,longitude:24.94}");
        Campaigns campaigns = new Campaigns(new ArrayList<>(Arrays.asList(far, chain, noVendors, near)));

        // Campaign 102 lies far north but belongs to chain 10, so it is measured to that chain's
        // nearest store, 12, about 111 m away. The chain of 103 has no stores, so 103's own point
        // counts: 0.01 degrees north, about 1113 m. 101 is the furthest.
        assertEquals(Arrays.asList(104, 102, 103, 101), ids(campaigns.sortByDistance(vendors, here)));
        assertEquals(12, vendors.findNearest(here, 10).getId());
        // The deltas of 2 m and 5 m allow for rounding in the distance calculation.
        assertEquals(111, chain.getDistance(), 2);
        assertEquals(1113, noVendors.getDistance(), 5);
    }

    @Test
    public void sortByTitleIgnoresMarkupAndCase() {
        Campaigns campaigns = new Campaigns(new ArrayList<>(Arrays.asList(campaign("{id:1,title:'Gamma'}"),
                campaign("{id:2,title:'<b>Beta</b>'}"), campaign("{id:3,title:'alpha'}"))));
        // Markup is stripped and case is ignored, giving alpha, Beta, Gamma.
        assertEquals(Arrays.asList(3, 2, 1), ids(campaigns.sortByTitle()));
    }

    @Test
    public void categoryUrlForIds() {
        Categories categories = GSON.fromJson("{categories:[{id:1,url:'u1'},{id:4,url:'u4'},{id:9,url:'u9'}]}",
                Categories.class);
        // An empty id list and an unknown id both fall back to the first category's URL. For 4,9
        // the URL of 4 is expected.
        assertEquals("u1", categories.getUrlForIds(""));
        assertEquals("u4", categories.getUrlForIds("4,9"));
        assertEquals("u9", categories.getUrlForIds("9"));
        assertEquals("u1", categories.getUrlForIds("7"));
    }

    @Test
    public void benefitButtonTextByCouponType() {
        Application app = RuntimeEnvironment.getApplication();
        String[] types = {"ALWAYS", "ONCE", "WEB", "TABLERESERVATION"};
        int[] texts = {R.string.coupon_benefit_always_button, R.string.coupon_benefit_once_button,
                R.string.coupon_benefit_web_button, R.string.coupon_benefit_tablereservation_button};
        for (int i = 0; i < types.length; i++) {
            Benefit benefit = GSON.fromJson("{couponType:'" + types[i] + "'}", Benefit.class);
            assertEquals(app.getString(texts[i]), benefit.getButtonText(app));
        }
        // An unknown coupon type gets an empty text rather than a resource.
        assertEquals("", GSON.fromJson("{couponType:'OTHER'}", Benefit.class).getButtonText(app));
    }
}
