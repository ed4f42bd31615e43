/*
 * Robolectric tests of MainActivity against the BackendRule server. start registers a customer in
 * the prefs and builds the activity. waitFor runs the looper with its clock until a condition
 * holds, and texts collects the visible strings of a view tree. The tests cover the front-page
 * overlay, which depends on the stored union page and on the permission answer. They also cover
 * the location flow from the device or the button to the server, the prefs and the campaign order.
 */
package fi.brataza.androidapp.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import fi.brataza.androidapp.google.data.SharedPrefManager;
import fi.brataza.androidapp.google.data.UnionPage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MainActivityTest {
    /**
     * As a field rule it runs around every test, so each test gets a fresh server and properties
     * before any activity is built.
     */
    @Rule public BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPrefManager prefs = new SharedPrefManager(app);

    /** The main screen of registered customer C-1001; granted: the permissions it asks for are given. */
    public static MainActivity start(boolean granted) {
        SharedPrefManager prefs = new SharedPrefManager(RuntimeEnvironment.getApplication());
        // The customer id and the logged-in flag are stored before buildActivity, so they are
        // already in place when the activity is created.
        prefs.putString(SharedPrefManager.CUSTOMER_ID, "C-1001");
        prefs.setLoggedIn();
        // Without the grant the activity is left to ask for the permissions, and
        // frontPageLoadedOncePushIsChecked then answers that request itself.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Like BackendRule.idleUntil, with the looper's clock running too (the front page retries each second). */
    public static void waitFor(BooleanSupplier condition) {
        BackendRule.idleUntil(() -> {
            // Every check also advances the looper clock 200 ms, so delayed retries come due while
            // idleUntil's five-second wall-clock limit still applies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    /** Shown texts under the view, of views with this id (0: any). */
    public static List<String> texts(View view, int id) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // An id of 0 matches any view. A view that is not VISIBLE returns an empty list and hides
        // its whole subtree.
        if (view instanceof TextView && ((TextView) view).length() > 0 && (id == 0 || view.getId() == id)) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
        }
        return texts;
    }

    @Test
    public void frontPageShownFromTheStoredPageAndBackOnlyWhileHidden() {
        prefs.saveUnionPage(new Gson().fromJson("{\"img1\":\"http://127.0.0.1/s.jpg\",\"title1\":\"Stored\","
                + "\"linktext1\":\"Read\",\"link1\":\"http://127.0.0.1/read\"}", UnionPage.class));
        MainActivity activity = start(true);
        View overlay = activity.findViewById(R.id.overlayFrontPage);
        waitFor(() -> overlay.getVisibility() == View.VISIBLE);
        ViewGroup frontPage = activity.findViewById(R.id.linearLayoutFrontPage);
        assertEquals(List.of("Stored", "Read"), texts(frontPage, 0));
        // The front page holds three children, and the one at index 2 is clicked below and must
        // open the stored link.
        assertEquals(3, frontPage.getChildCount());
        // The open is reported to the server in the background, so events() is polled rather than
        // read once.
        waitFor(() -> backend.server.events().toString().contains("frontpage_opened"));

        ShadowActivity shadow = shadowOf(activity);
        frontPage.getChildAt(2).performClick();
        Intent link = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1/read", link.getDataString());

        activity.findViewById(R.id.buttonBack).performClick();
        // Back does not finish the activity while the overlay is up. Only after the overlay is
        // closed does back finish it.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.buttonFrontPageClose).performClick();
        activity.findViewById(R.id.buttonBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void frontPageLoadedOncePushIsChecked() {
        MainActivity activity = start(false);
        View overlay = activity.findViewById(R.id.overlayFrontPage);
        waitFor(() -> MainActivity.getCustomer(activity) != null);
        // Three more seconds of looper time after the customer has loaded still leave the overlay
        // GONE, because the permission request is unanswered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, overlay.getVisibility());

        // The user answers the permission request.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // new int[n] is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every requested
        // permission is answered as granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        waitFor(() -> overlay.getVisibility() == View.VISIBLE);
        // The page from the backend is stored in the prefs as well as shown in the overlay.
        assertEquals("Member benefits", prefs.getUnionPage().getTitle1());
        assertTrue(texts(overlay, 0).containsAll(List.of("Member benefits", "Your union", "Benefits", "Feedback")));
    }

    @Test
    public void locationButtonStoresSendsAndResorts() {
        MainActivity activity = start(true);
        RecyclerView list = activity.findViewById(R.id.recyclerViewCampaigns);
        waitFor(() -> texts(list, R.id.textViewCampaignTitle).size() == 5);
        assertEquals("Coffee and bun", texts(list, R.id.textViewCampaignTitle).get(0));

        // An update of the device's location goes the same way as the button's.
        Location here = new Location("gps");
        here.setLatitude(60.5);
        here.setLongitude(24.5);
        ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        // The activity's first gps request asks for updates every 3000 ms.
        assertEquals(3000, locations.getLocationRequests("gps").get(0).getIntervalMillis());
        locations.simulateLocation("gps", here);
        // The simulated fix reaches the server and is stored in the prefs, where its latitude
        // reads back as the text 60.5.
        waitFor(() -> backend.server.lastLocation() != null);
        assertEquals("60.5", prefs.getLocation().getLat());

        View button = activity.findViewById(R.id.buttonLocation);
        // The first click sends latitude 60.0 and longitude 24.0, and the list reorders for that
        // point. The second click sends latitude 61.0 and the list reorders again.
        button.performClick();
        waitFor(() -> backend.server.lastLocation().toString().contains("60.0"));
        assertEquals("{\"lat\":\"60.0\",\"lng\":\"24.0\"}", backend.server.lastLocation().toString());
        waitFor(() -> texts(list, R.id.textViewCampaignTitle).equals(List.of("Museum evening ticket",
                "Coffee and bun", "Dinner table for two", "Spring sale -20%", "Lunch deal at Harbour Kitchen")));

        button.performClick();
        waitFor(() -> backend.server.lastLocation().toString().contains("61.0"));
        assertEquals("61.0", prefs.getLocation().getLat());
        waitFor(() -> texts(list, R.id.textViewCampaignTitle).equals(List.of("Spring sale -20%",
                "Museum evening ticket", "Coffee and bun", "Dinner table for two", "Lunch deal at Harbour Kitchen")));
    }
}
