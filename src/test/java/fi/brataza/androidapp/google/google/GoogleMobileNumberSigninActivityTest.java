/*
 * Drives the phone-number sign-in screen through its confirmation dialog and the KickoffActivity
 * it starts for a result, then checks what the screen answers and stores. The signIn helper builds
 * the screen, clicks the dialog's positive button and runs the posted work. It then tells
 * KickoffActivity which number to hand back, runs KickoffActivity on the captured intent, and
 * feeds its result code and data back to the screen. The tests read the screen's result code and
 * SharedPrefManager afterwards. A null number gives RESULT_CANCELED and leaves no phone number
 * stored.
 */
package fi.brataza.androidapp.google.google;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import com.firebase.ui.auth.KickoffActivity;

import fi.brataza.androidapp.google.data.SharedPrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GoogleMobileNumberSigninActivityTest {

    /** Presses the dialog's button and runs the sign-in, which hands out the given phone number. */
    private static GoogleMobileNumberSigninActivity signIn(String phoneNumber) {
        GoogleMobileNumberSigninActivity a = Robolectric.buildActivity(GoogleMobileNumberSigninActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted to the main looper, so the start request for KickoffActivity
        // is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The captured intent is reused twice: to build KickoffActivity and to route its answer
        // back.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(KickoffActivity.class.getName(), started.intent.getComponent().getClassName());

        // Set before KickoffActivity is built, because setup() takes it through its whole start at
        // once and it reads this number then; null makes it answer as a cancelled sign-in.
        KickoffActivity.setNextSignedInPhoneNumber(phoneNumber);
        KickoffActivity kickoff = Robolectric.buildActivity(KickoffActivity.class, started.intent).setup().get();
        // Delivers KickoffActivity's result code and data to the sign-in screen under the original
        // intent, as the system would.
        shadowOf(a).receiveResult(started.intent, shadowOf(kickoff).getResultCode(), shadowOf(kickoff).getResultIntent());
        // Both the stored and the cancelled outcome end by finishing the sign-in screen.
        assertTrue(a.isFinishing());
        return a;
    }

    @Test
    public void signedInPhoneNumberIsStored() {
        GoogleMobileNumberSigninActivity a = signIn("+358401234567");
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("+358401234567", new SharedPrefManager(a).getString(SharedPrefManager.PHONE_NUMBER));
    }

    @Test
    public void cancelledSignInStoresNothing() {
        GoogleMobileNumberSigninActivity a = signIn(null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertFalse(new SharedPrefManager(a).hasPhoneNumber());
    }

    @Test
    public void backOnTheDialogFinishes() {
        GoogleMobileNumberSigninActivity a = Robolectric.buildActivity(GoogleMobileNumberSigninActivity.class).setup().get();
        // The back key on the dialog alone finishes the screen, without any sign-in being started.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }
}
