/*
 * Drives the whole app under Robolectric against a local BackendServer and prints each screen's
 * texts as a user would see them. start launches the server, sets the URL properties and then
 * loops. Each pass builds the intent's activity, starting with the launcher intent from the
 * package manager. settle runs the main looper until that screen starts another screen or its
 * texts stop changing. When the screen waits, act plays one user step. texts and collect gather
 * the visible strings that print shows and settle compares.
 */
package fi.brataza.androidapp.google;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import fi.brataza.androidapp.google.data.SharedPrefManager;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app as a phone would (`mvn -B -Pstart test`, see the README): the backend stand-in
 * with its data file, the application, then the launcher activity resolved from the package
 * manager. Each screen the app starts is built in turn; what it shows is printed once its data
 * has come. -Dstart.registered=true starts with a saved registration (customer C-1001).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer(Paths.get("stubs/backend/backend-data.json"));
        // Port 0 lets the server pick a free port, which baseUrl then reports, so the properties
        // can only be set after start.
        server.start(0);
        System.setProperty("api.base.url", server.baseUrl());
        System.setProperty("api.analytics.url", server.baseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("== " + app.getClass().getName() + " (backend stand-in at " + server.baseUrl() + ")");
            // Boolean.getBoolean reads the system property and is true only for the text true, in
            // any case. The registration goes into the prefs before any screen is built, so the
            // first screen can already read it.
            if (Boolean.getBoolean("start.registered")) {
                SharedPrefManager prefs = new SharedPrefManager(app);
                prefs.putString(SharedPrefManager.CUSTOMER_ID, "C-1001");
                prefs.putString(SharedPrefManager.PHONE_NUMBER, "+358401234567");
                prefs.setLoggedIn();
                System.out.println("   registered: C-1001, +358401234567");
            }
            // The user allows what the app asks for.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);

            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            while (intent != null) {
                // An intent without a component, such as an implicit intent to view a link, names
                // no activity class to build, so the run ends there.
                if (intent.getComponent() == null) {
                    System.out.println("== leaves the app: " + intent);
                    break;
                }
                Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup drives create, start and resume and makes the window visible, so views can
                // be found and clicked.
                Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
                intent = settle(activity);
                print(activity);
                // Each screen gets at most ten user steps. The loop also stops once a step leads
                // to another screen or act finds nothing to do. In the second case intent stays
                // null and the outer loop ends too.
                for (int steps = 0; intent == null && steps < 10 && act(activity); steps++) {
                    intent = settle(activity);
                    print(activity);
                }
            }
        } finally {
            // Stopping in finally frees the port even when a screen throws.
            server.stop();
        }
    }

    /**
     * Runs the main looper (its clock too) until the screen starts another one, or until what it
     * shows has not changed for a while; returns the started intent or null.
     */
    private static Intent settle(Activity activity) throws InterruptedException {
        // Both limits use the wall clock: 15 s in total, and the screen counts as settled once its
        // texts stay equal for over 2 s. Each turn advances the looper clock 100 ms so delayed
        // posts run. It then sleeps 20 ms so background threads can deliver.
        long end = System.currentTimeMillis() + 15000;
        long stableSince = System.currentTimeMillis();
        List<String> last = texts(activity);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity removes the intent from Robolectric's record, so each started
            // screen is handed on only once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            List<String> now = texts(activity);
            if (!now.equals(last)) {
                last = now;
                stableSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - stableSince > 2000) {
                break;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * What a user does where a screen waits for them: goes through the tutorial, enters a phone
     * number and goes on from the registration, and opens the first campaign of the list. False
     * when the screen asks for nothing.
     */
    private static boolean act(Activity activity) {
        View next = shown(activity, R.id.tutorialNextButton);
        View number = shown(activity, R.id.registrationPhoneNumber);
        View done = shown(activity, R.id.registrationSuccessButton);
        View list = shown(activity, R.id.recyclerViewCampaigns);
        // The first shown control in this order wins, so a visible tutorial button is tapped
        // before any other field.
        if (next != null) {
            System.out.println("-- taps " + ((TextView) next).getText());
            next.performClick();
        } else if (number != null) {
            System.out.println("-- enters +358409876543");
            ((TextView) number).setText("+358409876543");
            // The click comes only after setText, so the field already holds the number when the
            // button runs.
            activity.findViewById(R.id.registrationPhoneNumberButton).performClick();
        } else if (done != null) {
            System.out.println("-- taps " + ((TextView) done).getText());
            done.performClick();
        } else if (list != null) {
            // Campaign rows carry their campaign id as tag.
            for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
                View row = ((ViewGroup) list).getChildAt(i);
                if (row.getTag() instanceof String) {
                    System.out.println("-- taps campaign " + row.getTag());
                    row.performClick();
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
        return true;
    }

    private static View shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // isShown is false unless the view and all its ancestors are visible and attached, so
        // views of hidden parts don't count.
        return view != null && view.isShown() ? view : null;
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        for (String text : texts(activity)) {
            System.out.println("   " + text);
        }
    }

    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The texts of the shown views, in tree order. */
    private static void collect(View view, List<String> texts) {
        // INVISIBLE and GONE views end the walk for their whole subtree. Empty texts are left out,
        // and buttons, being TextViews, add their labels.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
