/*
 * Retrofit callback for a location update request; it logs under ApiViewModel's tag.
 */
package fi.brataza.androidapp.google.ui.viewmodel;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for location updates that only writes to the debug log. It changes no LiveData.
 */
class LocationUpdateCallback implements Callback<Void> {
    ApiViewModel viewModel;

    /**
     * Retrofit calls onResponse for any HTTP response, error statuses included, so a 4xx or 5xx
     * still logs the success text.
     */
    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        Log.d(ApiViewModel.getTag(), "Location updated");
    }

    /**
     * Only network or conversion failures arrive here, and the Throwable itself is not logged.
     */
    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        Log.d(ApiViewModel.getTag(), "Location was not updated");
    }
}
