/*
 * Checks what MainApplication writes to the prefs at start under Robolectric. It expects a device
 * id, set later by a background task, and the remote-config defaults for the taxi number, the
 * feedback URL and the service page flag.
 */
package fi.brataza.androidapp.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import fi.brataza.androidapp.google.data.SharedPrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void startStoresDeviceIdAndRemoteConfigDefaults() {
        SharedPrefManager prefs = new SharedPrefManager(RuntimeEnvironment.getApplication());
        // The advertising id arrives from a background task.
        BackendRule.idleUntil(() -> !prefs.getString(SharedPrefManager.DEVICE_ID).isEmpty());
        assertEquals("0100 0700", prefs.getString(SharedPrefManager.TAXI_NUMBER));
        assertEquals("https://localhost/feedback", prefs.getString(SharedPrefManager.FEEDBACK_URL));
        assertFalse(prefs.getBoolean(SharedPrefManager.SERVICE_PAGE));
    }
}
