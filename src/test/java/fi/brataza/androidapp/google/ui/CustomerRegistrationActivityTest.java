/*
 * Takes CustomerRegistrationActivity from its tutorial or sign-in page through to a registered
 * customer on the BackendRule server. start sets the FIRST_START flag, builds the activity and
 * idles the main looper so the sign-in attempt made on start has settled. page returns whichever
 * fragment fills registrationContainer. SignInClient.setNextResult and
 * CredentialManager.setNextCredential set what One Tap and the credential dialog answer. Toast
 * checks compare with string resources and then reset, so each check only sees a newly shown
 * toast.
 */
package fi.brataza.androidapp.google.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.credentials.CredentialManager;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import fi.brataza.androidapp.google.BackendRule;
import fi.brataza.androidapp.google.MainActivity;
import fi.brataza.androidapp.google.R;
import fi.brataza.androidapp.google.data.SharedPrefManager;
import fi.brataza.androidapp.google.ui.fragment.CustomerRegistrationPhoneNumberFragment;
import fi.brataza.androidapp.google.ui.fragment.CustomerRegistrationPhoneNumberGoogleFragment;
import fi.brataza.androidapp.google.ui.fragment.RegistrationSuccessFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomerRegistrationActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private final SharedPrefManager prefs = new SharedPrefManager(RuntimeEnvironment.getApplication());
    private CustomerRegistrationActivity activity;

    private void start(boolean tutorialSeen) {
        // true skips the tutorial; false shows it, and finishing or skipping the tutorial sets the
        // flag to true.
        prefs.putBoolean(SharedPrefManager.FIRST_START, tutorialSeen);
        activity = Robolectric.buildActivity(CustomerRegistrationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.registrationContainer);
    }

    private void enter(String number) {
        ((EditText) activity.findViewById(R.id.registrationPhoneNumber)).setText(number);
        activity.findViewById(R.id.registrationPhoneNumberButton).performClick();
        // Runs the work posted by the click before anything is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void useCredentialInDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertToast(int message) {
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
        // The reset matters for refusesShortNumbersAndReportsServerFailure, which waits for a
        // non-null toast after the server call.
        ShadowToast.reset();
    }

    @Test
    public void registersNumberAndOpensMainScreen() {
        start(true);
        // One Tap has no account: NO_CREDENTIALS opens the manual entry.
        assertTrue(page() instanceof CustomerRegistrationPhoneNumberFragment);
        enter("+358409999999");
        BackendRule.idleUntil(() -> page() instanceof RegistrationSuccessFragment);
        assertTrue(prefs.isLoggedIn());
        assertEquals("+358409999999", prefs.getString(SharedPrefManager.PHONE_NUMBER));
        // The server must now hold a customer under the id stored on the device.
        assertNotNull(backend.server.customer(prefs.getString(SharedPrefManager.CUSTOMER_ID)));

        activity.findViewById(R.id.registrationSuccessButton).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The flags must be exactly a new and cleared task, so the main screen replaces the
        // registration screens instead of sitting on top of them.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
    }

    @Test
    public void refusesShortNumbersAndReportsServerFailure() throws Exception {
        // Points the API at VendorListActivityTest.closedUrl(), so a number that passes the local
        // check still ends in registration_failed.
        System.setProperty("api.base.url", VendorListActivityTest.closedUrl());
        CredentialManager.setNextCredential(new GoogleIdTokenCredential("nophone@example.invalid", "No Phone", null));
        start(true);
        // The credential is offered again on the manual entry; it has no phone number.
        useCredentialInDialog();
        // The credential has no phone number, so using it is refused as invalid.
        assertToast(R.string.registration_phone_number_invalid);
        // Both the empty number and the four-digit number are refused on the device.
        enter("");
        assertToast(R.string.registration_phone_number_invalid);
        enter("1234");
        assertToast(R.string.registration_phone_number_invalid);

        // Five digits passes the local check and goes to the server.
        enter("12345");
        // The server call finishes outside the main thread, so the test polls for a toast to
        // appear.
        BackendRule.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertToast(R.string.registration_failed);
        // The failed call leaves the user logged out.
        assertFalse(prefs.isLoggedIn());
    }

    @Test
    public void googleSignInLaunchesOneTapAndCredentialRegisters() {
        PendingIntent oneTap = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        SignInClient.setNextResult(new BeginSignInResult(oneTap));
        CredentialManager.setNextCredential(new GoogleIdTokenCredential("first@example.invalid", "First", "+358401234567"));
        start(true);
        assertEquals(oneTap.getIntentSender(), shadowOf(activity).getLastIntentSenderRequest().intentSender);
        assertTrue(page() instanceof CustomerRegistrationPhoneNumberGoogleFragment);

        useCredentialInDialog();
        BackendRule.idleUntil(() -> page() instanceof RegistrationSuccessFragment);
        // Customer id C-1001 is expected here; it comes from the backend's data.
        assertEquals("C-1001", prefs.getString(SharedPrefManager.CUSTOMER_ID));
        assertEquals("+358401234567", prefs.getString(SharedPrefManager.PHONE_NUMBER));
    }

    @Test
    public void tutorialButtonsMoveOnAndEndIt() {
        start(false);
        // Each slide's text must be showing before the next button moves on; after the last slide
        // the Google sign-in page follows.
        String[] slides = activity.getResources().getStringArray(R.array.tutorial_slides);
        for (String slide : slides) {
            assertEquals(slide, ((TextView) activity.findViewById(R.id.tutorialText)).getText().toString());
            activity.findViewById(R.id.tutorialNextButton).performClick();
        }
        assertTrue(page() instanceof CustomerRegistrationPhoneNumberGoogleFragment);
        assertTrue(prefs.getBoolean(SharedPrefManager.FIRST_START));

        // A fresh start with the flag cleared again checks that skipping ends the tutorial in the
        // same way.
        start(false);
        activity.findViewById(R.id.tutorialSkipButton).performClick();
        assertTrue(page() instanceof CustomerRegistrationPhoneNumberGoogleFragment);
        assertTrue(prefs.getBoolean(SharedPrefManager.FIRST_START));
    }
}
