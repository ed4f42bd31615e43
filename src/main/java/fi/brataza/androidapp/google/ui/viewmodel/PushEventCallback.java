/*
 * Retrofit callback for the push event log request; it logs under ApiViewModel's tag.
 */
package fi.brataza.androidapp.google.ui.viewmodel;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for the push event log call that only writes to the debug log. It changes no LiveData.
 */
class PushEventCallback implements Callback<Void> {
    ApiViewModel viewModel;

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        // Retrofit calls onResponse for any HTTP response, error statuses included, so a 4xx or
        // 5xx still logs OK.
        Log.d(ApiViewModel.getTag(), "sendLogPushEvent OK");
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        // Only network or conversion failures arrive here, and the Throwable itself is not logged.
        Log.d(ApiViewModel.getTag(), "sendLogPushEvent FAILED");
    }
}
