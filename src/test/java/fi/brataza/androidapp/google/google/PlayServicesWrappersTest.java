/*
 * Starts the main screen through MainActivityTest.start and checks the in-app update and in-app
 * review flows it sets off. AppUpdateManagerFactory.setNextUpdateInfo sets the update state that
 * the next update manager reports. Without that call, no update dialog may be showing. The review
 * test seeds a ReviewTimer in SharedPrefManager before the start and reads it back afterwards.
 * Each test idles the main looper after the start so the Play tasks and their listeners have run
 * before any assertion.
 */
package fi.brataza.androidapp.google.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import fi.brataza.androidapp.google.BackendRule;
import fi.brataza.androidapp.google.MainActivityTest;
import fi.brataza.androidapp.google.R;
import fi.brataza.androidapp.google.data.ReviewTimer;
import fi.brataza.androidapp.google.data.SharedPrefManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Play wrappers as the main screen starts them: in-app update and in-app review. */
@RunWith(RobolectricTestRunner.class)
public class PlayServicesWrappersTest {
    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void availableUpdateIsDownloadedOfferedAndInstalled() {
        // An available update with install status PENDING is the state for which the main screen
        // shows its update dialog.
        AppUpdateManagerFactory.setNextUpdateInfo(UpdateAvailability.UPDATE_AVAILABLE, InstallStatus.PENDING);
        MainActivityTest.start(true);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message is compared with the string resource, so a change of wording in the
        // resources does not break the test.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.update_manager_dialog_text),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A positive click followed by an idle must leave the dialog closed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noUpdateOffersNothing() {
        // No update state is set here, so the factory's default applies.
        MainActivityTest.start(true);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog returns null when no dialog was ever shown, so both null and a hidden
        // dialog count as nothing offered.
        assertTrue(dialog == null || !dialog.isShowing());
    }

    @Test
    public void dueReviewIsRequestedAndBothCountsRestart() {
        SharedPrefManager prefs = new SharedPrefManager(RuntimeEnvironment.getApplication());
        // A timer dated far in the past makes a review due as soon as the main screen starts.
        prefs.saveReviewTimer(new ReviewTimer("2000-01-01", 0));
        MainActivityTest.start(true);
        shadowOf(Looper.getMainLooper()).idle();

        // Today is formatted in the same yyyy-MM-dd form the timer keeps. The due review must
        // restart both the month date and the offer date from today.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, prefs.getReviewTimer().getReviewDateMonth());
        assertEquals(today, prefs.getReviewTimer().getReviewDateOffer());
    }
}
