/*
 * A registration page that starts Google sign-in through GoogleSignInManager as soon as its view
 * exists, and switches to the activity's manual entry on any failure. When the activity hands over
 * a credential through showCredentialDialog, the page shows the dialog built by
 * CustomerRegistrationPhoneNumberFragment.openCredentialDialog. Accepting that dialog registers
 * with the credential's phone number and the credential. The manager is created once per fragment
 * instance, in onCreate, before any view exists.
 */
package fi.brataza.androidapp.google.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import fi.brataza.androidapp.google.R;
import fi.brataza.androidapp.google.google.GoogleSignInManager;
import fi.brataza.androidapp.google.ui.CustomerRegistrationActivity;

/**
 * Registration with Google: One Tap sign-in starts when the page opens, and the Google credential
 * the activity receives is offered in a dialog. Without Google credentials the manual entry opens.
 */
public class CustomerRegistrationPhoneNumberGoogleFragment extends Fragment implements GoogleSignInManager.OnGoogleSigninFailListener {

    private GoogleSignInManager googleSignInManager;
    private AlertDialog credentialDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This fragment is passed both as the owner and as the failure listener.
        googleSignInManager = new GoogleSignInManager(this, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registration_google, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so a recreated view begins sign-in again.
        googleSignInManager.beginSignIn();
    }

    /**
     * The fail type is ignored; every failure leads to manual entry.
     */
    @Override
    public void onSigninFailed(GoogleSignInManager.FailType failType) {
        ((CustomerRegistrationActivity) requireActivity()).showManualEntry();
    }

    public void showCredentialDialog(GoogleIdTokenCredential credential) {
        UseGoogleCredentialListener useCredential = new UseGoogleCredentialListener();
        useCredential.credential = credential;
        useCredential.fragment = this;
        // Reuses the other page's static builder, so both pages show the same title, message and
        // buttons.
        credentialDialog = CustomerRegistrationPhoneNumberFragment.openCredentialDialog(requireContext(), credential, useCredential);
    }

    /**
     * Static so that UseGoogleCredentialListener can call it with the fragment it holds.
     */
    public static void useCredential(CustomerRegistrationPhoneNumberGoogleFragment fragment, GoogleIdTokenCredential credential) {
        ((CustomerRegistrationActivity) fragment.requireActivity()).register(credential.getPhoneNumber(), credential);
    }

    /**
     * The dialog's button needs this fragment, so the dialog goes with it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (credentialDialog != null) {
            credentialDialog.dismiss();
        }
    }
}
