/*
 * JUnit rule that starts a BackendServer before each test and points api.base.url and
 * api.analytics.url at it. After the test it stops the server and clears both properties.
 * idleUntil lets tests wait on the main looper for background work to land.
 */
package fi.brataza.androidapp.google;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import backend.BackendServer;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/**
 * Runs the backend stand-in on a free port for one test and points the app's ApiRepository at it.
 */
public class BackendRule extends ExternalResource {
    public BackendServer server;

    @Override
    protected void before() throws Exception {
        // lifecycle 2.3.1 keeps the first test's Application (and so its prefs) in a static factory.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        // The field is private and static, so it is opened by reflection and set on no instance.
        // Setting it to null drops the Application kept from an earlier test.
        factory.setAccessible(true);
        factory.set(null, null);
        server = new BackendServer(Paths.get("stubs/backend/backend-data.json"));
        server.start(0);
        System.setProperty("api.base.url", server.baseUrl());
        System.setProperty("api.analytics.url", server.baseUrl());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("api.base.url");
        System.clearProperty("api.analytics.url");
    }

    /** Runs the main looper until the condition holds; fails after five seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // idle runs the tasks that are due without moving the looper clock, and the 10 ms
            // sleep lets background threads post results. The condition is checked before the
            // deadline, so it gets one last chance after five seconds.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
