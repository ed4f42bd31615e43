/*
 * Holds a credential and a registration fragment, both set before the dialog opens, and passes
 * them to the fragment's static useCredential on a click.
 */
package fi.brataza.androidapp.google.ui.fragment;

import android.content.DialogInterface;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

/**
 * Dialog button handler that passes the stored credential to the fragment; the button index is
 * unused.
 */
class UseCredentialListener  implements DialogInterface.OnClickListener {

    GoogleIdTokenCredential credential;
    CustomerRegistrationPhoneNumberFragment fragment;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        CustomerRegistrationPhoneNumberFragment.useCredential(fragment, credential);
    }
}
