/*
 * A registration page where the user types a phone number, which is trimmed and passed to
 * CustomerRegistrationActivity.register with no credential. The activity may also call
 * showCredentialDialog with a Google credential. In that case the dialog's use button, through
 * UseCredentialListener, calls useCredential, which registers with the credential's phone number
 * and the credential itself. The dialog builder is static so the Google page shows the same
 * dialog. Every register call casts the host activity, so this fragment only works inside
 * CustomerRegistrationActivity.
 */
package fi.brataza.androidapp.google.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import fi.brataza.androidapp.google.R;
import fi.brataza.androidapp.google.ui.CustomerRegistrationActivity;

/**
 * Manual registration: the phone number is typed in. A Google credential the activity offers can
 * be used instead through a dialog.
 */
public class CustomerRegistrationPhoneNumberFragment extends Fragment {

    /**
     * The dialog most recently shown by showCredentialDialog, kept so that onDestroy can dismiss
     * it.
     */
    private AlertDialog credentialDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration_phone_number, container, false);
        // Captured by the click lambda, so the text is read when the button is pressed, not when
        // the view is built.
        EditText phoneNumber = view.findViewById(R.id.registrationPhoneNumber);
        // An empty field reaches register as an empty string; no check is made here.
        view.findViewById(R.id.registrationPhoneNumberButton).setOnClickListener(button ->
                ((CustomerRegistrationActivity) requireActivity()).register(phoneNumber.getText().toString().trim(), null));
        return view;
    }

    /**
     * Must run while the fragment is attached, because requireContext throws IllegalStateException
     * otherwise.
     */
    public void showCredentialDialog(GoogleIdTokenCredential credential) {
        // The listener's fields are set directly, and it holds both values until the button is
        // pressed.
        UseCredentialListener useCredential = new UseCredentialListener();
        useCredential.credential = credential;
        useCredential.fragment = this;
        credentialDialog = openCredentialDialog(requireContext(), credential, useCredential);
    }

    /**
     * Static so that the dialog listener, which holds only a reference, can call it.
     */
    public static void useCredential(CustomerRegistrationPhoneNumberFragment fragment, GoogleIdTokenCredential credential) {
        ((CustomerRegistrationActivity) fragment.requireActivity()).register(credential.getPhoneNumber(), credential);
    }

    /**
     * Asks whether to register with the Google account's phone number; onUse is the positive
     * button. Shared with CustomerRegistrationPhoneNumberGoogleFragment.
     */
    static AlertDialog openCredentialDialog(Context context, GoogleIdTokenCredential credential, DialogInterface.OnClickListener onUse) {
        // show() builds the dialog, displays it and returns it. The message is formatted with the
        // display name and the id. The negative button has no listener, so it only closes the
        // dialog.
        return new MaterialAlertDialogBuilder(context)
                .setTitle(R.string.registration_credential_title)
                .setMessage(context.getString(R.string.registration_credential_message, credential.getDisplayName(), credential.getId()))
                .setPositiveButton(R.string.registration_credential_use, onUse)
                .setNegativeButton(R.string.registration_credential_cancel, null)
                .show();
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
