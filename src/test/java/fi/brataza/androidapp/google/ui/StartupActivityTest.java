/*
 * Launches StartupActivity as the launcher does and checks which screen comes next, given the
 * backend's status, the login state and the extras. launch resolves the package's launch intent,
 * checks that it targets StartupActivity and adds the extras. next waits until the activity
 * finishes and returns the started screen's class name and campaign id as one string. The status
 * test runs its own BackendServer on an edited copy of the data file, points api.base.url at it
 * and stops it in finally.
 */
package fi.brataza.androidapp.google.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.Gson;

import fi.brataza.androidapp.google.BackendRule;
import fi.brataza.androidapp.google.MainActivity;
import fi.brataza.androidapp.google.MainActivityTest;
import fi.brataza.androidapp.google.R;
import fi.brataza.androidapp.google.data.PushData;
import fi.brataza.androidapp.google.data.SharedPrefManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {
    @Rule public BackendRule backend = new BackendRule();
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPrefManager prefs = new SharedPrefManager(app);

    /** Starts the launcher as the system does, with these extras; returns the screen it starts. */
    private StartupActivity launch(Intent extras) {
        // Using the real launch intent also checks that the manifest's launcher entry is
        // StartupActivity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtras(extras);
        assertEquals(StartupActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(StartupActivity.class, intent).setup().get();
    }

    private String next(Intent extras) {
        StartupActivity activity = launch(extras);
        // The choice follows a backend call, so the activity is polled until it finishes.
        BackendRule.idleUntil(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A missing campaign id turns into the text "null" in the concatenation, which the
        // expected strings rely on.
        return next.getComponent().getClassName() + " " + next.getStringExtra(PushData.CAMPAIGNID);
    }

    @Test
    public void statusZeroGoesOnToTheNextScreen() {
        // A new user goes to registration; once logged in, the same start goes to the main screen
        // and logs app_opened.
        assertEquals(CustomerRegistrationActivity.class.getName() + " null", next(new Intent()));
        prefs.setLoggedIn();
        assertEquals(MainActivity.class.getName() + " null", next(new Intent()));
        assertTrue(backend.server.events().toString().contains("\"eventname\":\"app_opened\""));
    }

    @Test
    public void statusOneShowsTheNotice() throws Exception {
        Path data = tmp.newFile().toPath();
        // The replace matches the exact text of a top-level status of 0, spacing included. If the
        // data file's spacing differs, nothing changes and the notice never shows.
        Files.writeString(data, Files.readString(Paths.get("stubs/backend/backend-data.json"))
                .replace("{\"status\": 0", "{\"status\": 1"));
        BackendServer down = new BackendServer(data);
        down.start(0);
        System.setProperty("api.base.url", down.baseUrl());
        try {
            StartupActivity activity = launch(new Intent());
            TextView notice = activity.findViewById(R.id.textViewServiceNotice);
            BackendRule.idleUntil(() -> notice.getVisibility() == View.VISIBLE);
            assertEquals(activity.getString(R.string.service_notice), notice.getText().toString());
            // With status 1 the activity shows the notice, stays open and starts no screen.
            assertFalse(activity.isFinishing());
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            // Stopped in finally so the extra server goes down even when an assertion fails.
            down.stop();
        }
    }

    @Test
    public void productCodeResponseSavedAndFailureCleared() {
        // The push carries campaign 101 and a surrogate, which the startup stores as USER_ID.
        PushData push = new Gson().fromJson("{\"campaignid\":\"101\",\"surrogate\":\"SG-1001\"}", PushData.class);
        Intent extras = new Intent().putExtra(SharedPrefManager.PRODUCT_CODE, "PC-1001")
                .putExtra(SharedPrefManager.PHONE_NUMBER, "+358401234567");
        // Product code and phone number in the extras, together with the push, lead to the main
        // screen for campaign 101.
        assertEquals(MainActivity.class.getName() + " 101", next(new Intent(extras).putExtra(PushData.STARTING_DATA, push)));
        assertEquals("PC-1001", prefs.getString(SharedPrefManager.PRODUCT_CODE));
        assertEquals("+358401234567", prefs.getString(SharedPrefManager.PHONE_NUMBER));
        assertEquals("SG-1001", prefs.getString(SharedPrefManager.USER_ID));
        assertTrue(prefs.isLoggedIn());
        // The opened event carries the push's campaign id.
        assertTrue(backend.server.events().toString().contains("{\"campaignid\":\"101\",\"eventname\":\"opened\"}"));
        // The main screen then knows the customer of the push's surrogate and shows the front page.
        prefs.setPushChecked();
        View frontPage = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.overlayFrontPage);
        // The front page appears only once the main screen has loaded the customer, so it is
        // polled.
        MainActivityTest.waitFor(() -> frontPage.getVisibility() == View.VISIBLE);

        // The code is used up now, so the same request fails.
        assertEquals(CustomerRegistrationActivity.class.getName() + " null", next(extras));
        // The failed request also empties PRODUCT_CODE and clears the login, which is why
        // registration follows.
        assertEquals("", prefs.getString(SharedPrefManager.PRODUCT_CODE));
        assertFalse(prefs.isLoggedIn());
    }
}
