/*
 * CustomerRegistrationPhoneNumberGoogleFragment.showCredentialDialog fills both fields before
 * handing this listener to the dialog as its positive button.
 */
package fi.brataza.androidapp.google.ui.fragment;

import android.content.DialogInterface;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

/**
 * Dialog button handler that passes the stored credential to the Google fragment; the button index
 * is unused.
 */
class UseGoogleCredentialListener  implements DialogInterface.OnClickListener {

    /**
     * Both fields must be set before a click, or useCredential receives nulls.
     */
    GoogleIdTokenCredential credential;
    CustomerRegistrationPhoneNumberGoogleFragment fragment;
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        CustomerRegistrationPhoneNumberGoogleFragment.useCredential( fragment, credential);

    }
}
