package fi.brataza.androidapp.google;

import android.util.Log;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;

class CredentialRequestCallback implements CredentialManagerCallback {
    MainActivity mainActivity;

    @Override
    public void onError(Object error) {
        handleError((GetCredentialException) error);
    }

    public void handleError(GetCredentialException error) {
        Log.d(MainActivity.getLogTag(), "");
    }

    public void handleResult(GetCredentialResponse result) {
        Log.d(MainActivity.getLogTag(), "");
    }

    @Override
    public void onResult(Object result) {
        handleResult((GetCredentialResponse) result);
    }

}
