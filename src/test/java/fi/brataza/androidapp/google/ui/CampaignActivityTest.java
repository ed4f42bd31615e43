/*
 * Opens CampaignActivity for campaigns served by the BackendRule server and checks what it shows
 * and does. This covers details and header image, the retry after a failed load, favourites with
 * and without a stored phone number, sharing, map and web links, and the benefit list with its
 * coupon timer. The open helper builds the screen with a campaign id extra and, when a load should
 * succeed, waits with idleUntil until the screen holds the campaign. Later checks poll in the same
 * way, since loads and event posts finish outside the main thread. Preferences are seeded before
 * an open to set phone number, customer id, location or benefit timers. Analytics events are read
 * back from backend.server.
 */
package fi.brataza.androidapp.google.ui;

import static fi.brataza.androidapp.google.BackendRule.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;


import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.google.gson.JsonObject;

import fi.brataza.androidapp.google.BackendRule;
import fi.brataza.androidapp.google.R;
import fi.brataza.androidapp.google.data.Favourites;
import fi.brataza.androidapp.google.data.PushData;
import fi.brataza.androidapp.google.data.SharedPrefManager;
import fi.brataza.androidapp.google.google.GoogleMobileNumberSigninActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CampaignActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Uses the application's preferences, the same store the screen reads, so values put here
     * before open shape what the screen shows.
     */
    private final SharedPrefManager prefs = new SharedPrefManager(RuntimeEnvironment.getApplication());

    @After
    public void tearDownGlide() {
        // Glide keeps one instance per process; tearing it down after each test drops the
        // ImageLoader that showsTheCampaignFromTheBackend prepends, so later tests start with
        // Glide's own loaders.
        Glide.tearDown();
    }

    /** As the campaign list opens a campaign. */
    private static CampaignActivity open(String id, boolean loads) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CampaignActivity.class)
                .putExtra(PushData.CAMPAIGNID, id);
        CampaignActivity a = Robolectric.buildActivity(CampaignActivity.class, intent).setup().get();
        // A failed load never sets the campaign, so waiting for it would only end in a timeout;
        // failing tests pass false and wait for the error instead.
        if (loads) {
            idleUntil(() -> CampaignActivity.getCampaign(a) != null);
        }
        return a;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static int icon(CampaignActivity a) {
        // getCreatedFromResId gives the drawable resource the favourite button was last set from,
        // so the tests can compare it with R.drawable.favorite or R.drawable.favoritefill.
        return shadowOf(CampaignActivity.getFavouriteButton(a).getDrawable()).getCreatedFromResId();
    }

    private Intent click(CampaignActivity a, int id) {
        a.findViewById(id).performClick();
        // Returns and consumes the next started intent, or null when the click started nothing;
        // the map test relies on the null.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Bodies of the analytics events logged under this event name. */
    private List<JsonObject> events(String eventName) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject e : backend.server.events()) {
            // Every logged event is read as an object with a body holding an eventname string; an
            // event without these makes this loop throw.
            if (e.getAsJsonObject("body").get("eventname").getAsString().equals(eventName)) {
                found.add(e.getAsJsonObject("body"));
            }
        }
        return found;
    }

    @Test
    public void showsTheCampaignFromTheBackend() {
        List<String> imageUrls = new ArrayList<>();
        // Prepending puts ImageLoader ahead of Glide's own String-to-Drawable loaders, so every
        // http image URL the screen asks for is recorded and answered with a fixed bitmap.
        Glide.get(RuntimeEnvironment.getApplication()).getRegistry()
                .prepend(String.class, Drawable.class, new ImageLoader(imageUrls));
        CampaignActivity a = open("101", true);
        // The image arrives after the campaign itself, so it needs its own wait.
        idleUntil(() -> CampaignActivity.getImageView(a).getDrawable() != null);

        assertTrue(text(a.findViewById(R.id.textViewDescription)).startsWith("Soup and salad buffet with coffee."));
        assertEquals("http://127.0.0.1/web/harbour-kitchen", text(a.findViewById(R.id.textViewUrl)));
        assertEquals("Lunch deal at Harbour Kitchen", a.getSupportActionBar().getTitle());
        // Exactly one URL was requested, so the header image was fetched once.
        assertEquals(List.of("http://127.0.0.1/img/campaign-101.jpg"), imageUrls);
        // The bitmap from ImageLoader is 600 px high; the image view's height is expected to be
        // that height plus 200.
        assertEquals(600 + 200, CampaignActivity.getImageView(a).getLayoutParams().height);
        assertEquals(View.GONE, a.findViewById(R.id.progressBarCampaign).getVisibility());
        // The clicked event reaches the server after the screen has loaded, so the count is polled
        // rather than read once.
        idleUntil(() -> events("clicked").size() == 1);
        assertEquals("101", events("clicked").get(0).get("campaignid").getAsString());
    }

    @Test
    public void failedLoadOffersARetryThatReloads() {
        // Campaign 999 fails to load, so there is no campaign to wait for; the wait is for the
        // snackbar's action button instead.
        CampaignActivity a = open("999", false);
        int action = com.google.android.material.R.id.snackbar_action;
        idleUntil(() -> a.findViewById(action) != null);
        assertEquals("Campaigns could not be loaded", text(a.findViewById(com.google.android.material.R.id.snackbar_text)));
        List<Object> loads = new ArrayList<>();
        // LiveData gives a new observer its current value at once, so the first entry is the
        // failed load; the retry must add a second one.
        CampaignActivity.getViewModel(a).getCampaignLiveData().observe(a, loads::add);

        a.findViewById(action).performClick();
        // The retry shows its toast as soon as the action is clicked.
        assertEquals("Loading vendors…", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> loads.size() == 2);
        // The reload fails in the same way and gives null again.
        assertNull(loads.get(1));
    }

    @Test
    public void favouriteIsRemovedAndAddedAgain() {
        // With both a phone number and a customer id stored, campaign 101 opens already marked as
        // a favourite, shown by the filled icon.
        prefs.putString(SharedPrefManager.PHONE_NUMBER, "+358401234567");
        prefs.putString(SharedPrefManager.CUSTOMER_ID, "C-1001");
        CampaignActivity a = open("101", true);
        idleUntil(() -> icon(a) == R.drawable.favoritefill);

        a.findViewById(R.id.imageButtonFavourite).performClick();
        // The removal goes through the backend, so the wait is for the favourites list to drop
        // campaign 101; the icon is checked only after that.
        idleUntil(() -> !Favourites.containsCampaign(CampaignActivity.getFavourites(a), 101));
        assertEquals(R.drawable.favorite, icon(a));

        a.findViewById(R.id.imageButtonFavourite).performClick();
        idleUntil(() -> Favourites.containsCampaign(CampaignActivity.getFavourites(a), 101));
        assertEquals(R.drawable.favoritefill, icon(a));
    }

    @Test
    public void favouriteWithoutPhoneNumberSignsInFirst() {
        // No phone number is stored, so the favourite click starts sign-in for a result instead of
        // changing the favourites.
        CampaignActivity a = open("101", true);
        a.findViewById(R.id.imageButtonFavourite).performClick();
        Intent signIn = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(GoogleMobileNumberSigninActivity.class.getName(), signIn.getComponent().getClassName());

        // The sign-in stored a phone number and answered RESULT_OK for request 1002.
        prefs.putString(SharedPrefManager.PHONE_NUMBER, "+358407654321");
        // With a number now in the preferences, the RESULT_OK answer lets the screen finish adding
        // campaign 101.
        shadowOf(a).receiveResult(signIn, Activity.RESULT_OK, null);
        idleUntil(() -> Favourites.containsCampaign(CampaignActivity.getFavourites(a), 101));
        assertEquals(R.drawable.favoritefill, icon(a));
    }

    @Test
    public void shareOffersTheCampaignNameAndALink() {
        Intent chooser = click(open("101", true), R.id.imageButtonShare);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the campaign name, a space, and a link carrying the campaign id both
        // in its path and in its query.
        assertEquals("Lunch deal at Harbour Kitchen https://link.localhost/campaign/101?campaignid=101",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void mapShowsTheNearestStoreOrTheCampaign() {
        // The location is stored as JSON with latitude and longitude strings. Campaign 102 belongs
        // to a chain, so the map points at the chain's vendor nearest this location.
        prefs.putString(SharedPrefManager.LAST_LOCATION, "{\"lat\":\"60.1642\",\"lng\":\"24.9401\"}");
        CampaignActivity chain = open("102", true);
        // The vendors arrive after the campaign, and the map button needs them for a chain
        // campaign.
        idleUntil(() -> CampaignActivity.getVendors(chain) != null);
        assertEquals("geo:0,0?q=60.1641,24.9402(Bean Corner Bistro)",
                click(chain, R.id.imageButtonMap).getDataString());

        // Campaign 101 belongs to no chain (0).
        CampaignActivity single = open("101", true);
        // A campaign outside any chain uses its own coordinates, labelled with the campaign name.
        assertEquals("geo:0,0?q=60.1675,24.9525(Lunch deal at Harbour Kitchen)",
                click(single, R.id.imageButtonMap).getDataString());

        // From here Robolectric starts only intents that resolve to a known activity. The geo
        // intent resolves to none, so nothing starts and the screen shows its unsupported-feature
        // toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(click(single, R.id.imageButtonMap));
        assertEquals("This feature is not supported on this phone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webPageOpensInWebViewActivity() {
        CampaignActivity a = open("102", true);
        // The header image and the URL text both open WebViewActivity; the URL travels in the
        // "URL" extra.
        assertEquals(WebViewActivity.class.getName(), click(a, R.id.imageViewHeader).getComponent().getClassName());
        Intent intent = click(a, R.id.textViewUrl);
        assertEquals("http://127.0.0.1/web/bean-corner", intent.getStringExtra("URL"));

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("Coffee and bun", web.getSupportActionBar().getTitle());
        WebView webView = web.findViewById(R.id.webView);
        assertEquals("http://127.0.0.1/web/bean-corner", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Loading…", text(web.findViewById(R.id.textViewLoading)));
        // The page is marked finished by calling the registered WebViewClient directly, which must
        // hide the loading text.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://127.0.0.1/web/bean-corner");
        assertEquals(View.GONE, web.findViewById(R.id.textViewLoading).getVisibility());
    }

    private static ViewGroup benefits(CampaignActivity a, int count) {
        // Benefit rows are added after a separate load, so this waits until exactly count rows
        // exist before returning the list.
        idleUntil(() -> ((ViewGroup) a.findViewById(R.id.linearLayoutBenefits)).getChildCount() == count);
        return a.findViewById(R.id.linearLayoutBenefits);
    }

    @Test
    public void benefitsAreListedInOrderWithTheirButtons() {
        CampaignActivity a = open("101", true);
        ViewGroup list = benefits(a, 4);
        // Each row gives the title, the code and the button label in the order the screen adds
        // them; the table booking has an empty code.
        String[][] expected = {
                {"Coffee included", "6400000010110", "Show benefit"},
                {"Free dessert", "QR-101-2", "Use benefit"},
                {"Order online", "WEB10", "Open shop"},
                {"Reserve a table", "", "Reserve a table"}};
        for (int i = 0; i < 4; i++) {
            View v = list.getChildAt(i);
            assertEquals(expected[i][0], text(v.findViewById(R.id.textViewBenefitTitle)));
            assertEquals(expected[i][1], text(v.findViewById(R.id.textViewBenefitCode)));
            assertEquals(expected[i][2], text(v.findViewById(R.id.buttonBenefit)));
        }
        assertEquals("Free coffee with every lunch.", text(list.getChildAt(0).findViewById(R.id.textViewBenefitText)));
        // The benefits spinner is hidden only after the rows are in place, so it is polled as
        // well.
        idleUntil(() -> a.findViewById(R.id.progressBarBenefits).getVisibility() == View.GONE);

        // A web coupon opens its shop and logs an impression.
        prefs.putString(SharedPrefManager.LAST_LOCATION, "{\"lat\":\"60.17\",\"lng\":\"24.94\"}");
        // The third row is the web coupon; its button opens the shop URL in a browser intent.
        list.getChildAt(2).findViewById(R.id.buttonBenefit).performClick();
        assertEquals("http://127.0.0.1/web/harbour-kitchen/order", shadowOf(a).getNextStartedActivity().getDataString());
        idleUntil(() -> events("impression").size() == 1);
    }

    @Test
    public void usedOnceCouponKeepsItsTimer() {
        prefs.putString(SharedPrefManager.CUSTOMER_ID, "C-1002");
        prefs.putString(SharedPrefManager.LAST_LOCATION, "{\"lat\":\"60.17\",\"lng\":\"24.94\"}");
        // Campaign 103 has a single benefit, used here by customer C-1002.
        View button = benefits(open("103", true), 1).findViewById(R.id.buttonBenefit);
        button.performClick();
        // After use, the button turns into a countdown that starts at "Valid 5:00" and stays
        // disabled.
        idleUntil(() -> text(button).equals("Valid 5:00"));
        assertFalse(button.isEnabled());
        idleUntil(() -> events("used").size() == 1);
        JsonObject used = events("used").get(0);
        // The used event names benefit 1031 of campaign 103.
        assertEquals(1031, used.get("benefitid").getAsInt());
        assertEquals(103, used.get("campaignid").getAsInt());
        // The timer saved in the preferences is what a later open of the same campaign finds
        // again.
        assertNotNull(prefs.findBenefitTimer(103, 1));

        // Back on the screen, the timer is found again.
        View again = benefits(open("103", true), 1).findViewById(R.id.buttonBenefit);
        assertFalse(again.isEnabled());
        assertTrue(text(again).startsWith("Valid "));

        // Without the timer the server's answer shows the coupon as used.
        prefs.putString(SharedPrefManager.BENEFIT_TIMERS, "");
        // With no saved timer the screen falls back to the server's answer, which marks the
        // benefit as used.
        assertEquals("Used", text(benefits(open("103", true), 1).findViewById(R.id.buttonBenefit)));
    }

    /** Hands Glide a 600 px high image for any http URL and keeps the URLs asked for. */
    private static class ImageLoader implements ModelLoaderFactory<String, Drawable>, ModelLoader<String, Drawable> {
        private final List<String> urls;

        ImageLoader(List<String> urls) {
            this.urls = urls;
        }

        public LoadData<Drawable> buildLoadData(String url, int width, int height, Options options) {
            // Every request is recorded, even a repeated one, so the test would see a second fetch
            // of the same URL.
            urls.add(url);
            return new LoadData<>(new ObjectKey(url), new DataFetcher<Drawable>() {
                public void loadData(Priority priority, DataCallback<? super Drawable> callback) {
                    // The drawable is delivered on the calling thread, with nothing fetched over
                    // the network.
                    callback.onDataReady(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                            Bitmap.createBitmap(10, 600, Bitmap.Config.ARGB_8888)));
                }
                public void cleanup() {}
                public void cancel() {}
                public Class<Drawable> getDataClass() { return Drawable.class; }
                public DataSource getDataSource() { return DataSource.LOCAL; }
            });
        }

        /**
         * Only strings starting with http are taken; any other string is left to Glide's other
         * loaders.
         */
        public boolean handles(String url) { return url.startsWith("http"); }
        public ModelLoader<String, Drawable> build(MultiModelLoaderFactory factory) { return this; }
        public void teardown() {}
    }
}
