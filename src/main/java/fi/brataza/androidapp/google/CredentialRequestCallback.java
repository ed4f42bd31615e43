package fi.brataza.androidapp.google;

import android.util.Log;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;

class CredentialRequestCallback implements CredentialManagerCallback {
    MainActivity mainActivity;

    @Override
    public void onError(Object result) {
        handleFirstResult((GetCredentialException) result);
    }

    public void handleFirstResult(GetCredentialException result) {
        Log.d(MainActivity.getLogTag(), "");
    }

    public void handleSecondResult(GetCredentialResponse result) {
        Log.d(MainActivity.getLogTag(), "");
    }

    @Override
    public void onResult(Object result) {
        handleSecondResult((GetCredentialResponse) result);
    }

}
