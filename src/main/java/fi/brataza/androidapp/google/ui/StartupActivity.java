/*
 * Decides where the app goes after launch. onCreate logs the app opening and registers a
 * ServiceStatusObserver on the view model's service status before it asks for that status. The
 * observer calls back into the static helpers here, which take the activity as an argument so
 * package classes can reach its private fields. continueStartup reads the launching intent and
 * fills pushCampaignId. It then either hands over to ProductCodeObserver or goes to the next
 * screen at once. getNextIntent reads pushCampaignId, so it only carries a campaign when
 * continueStartup has already run.
 */
package fi.brataza.androidapp.google.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import fi.brataza.androidapp.google.MainActivity;
import fi.brataza.androidapp.google.R;
import fi.brataza.androidapp.google.data.LogAppEvent;
import fi.brataza.androidapp.google.data.LogPushEvent;
import fi.brataza.androidapp.google.data.PushData;
import fi.brataza.androidapp.google.data.SharedPrefManager;
import fi.brataza.androidapp.google.ui.viewmodel.ApiViewModel;

/**
 * The launcher. Asks the server for the service status; status 1 stops on the service notice,
 * anything else continues with what the starting intent brings (ServiceStatusObserver).
 */
public class StartupActivity extends AppCompatActivity {

    private ApiViewModel viewModel;
    private SharedPrefManager preferences;
    /**
     * Campaign of the push notification the app was opened from; handed on to the main screen.
     */
    private String pushCampaignId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);

        preferences = new SharedPrefManager(this);
        viewModel = new ViewModelProvider(this).get(ApiViewModel.class);
        // Runs before logAppEvent and fetchServiceStatus, which both go through this view model.
        viewModel.initRepository();
        viewModel.logAppEvent(LogAppEvent.AppEvent.app_opened.name(), null);

        // The observer is registered before the fetch and keeps the starting intent, which
        // continueStartup reads later.
        viewModel.getServiceStatusLiveData().observe(this, new ServiceStatusObserver(this, getIntent()));
        viewModel.fetchServiceStatus();
    }

    static SharedPrefManager getPreferences(StartupActivity activity) {
        return activity.preferences;
    }

    /**
     * The service is down: the notice stays on screen and startup goes no further.
     */
    static void showServiceNotice(StartupActivity activity) {
        TextView notice = activity.findViewById(R.id.textViewServiceNotice);
        notice.setText(R.string.service_notice);
        notice.setVisibility(View.VISIBLE);
    }

    /**
     * A push notification (PushData under STARTING_DATA) is logged as opened and its campaign kept
     * for the main screen. A product code with a phone number (extras PRODUCT_CODE and
     * PHONE_NUMBER) is consumed at the server first; ProductCodeObserver stores the result and moves
     * on. With neither, startup goes straight to the next screen.
     */
    static void continueStartup(StartupActivity activity, Intent intent) {
        PushData pushData = (PushData) intent.getSerializableExtra(PushData.STARTING_DATA);
        // Stays null unless the app was opened from a push; it is then passed on to
        // ProductCodeObserver.
        String surrogate = null;
        if (pushData != null) {
            activity.pushCampaignId = pushData.getCampaignId();
            surrogate = pushData.getSurrogate();
            activity.viewModel.logPushEvent(pushData.getCampaignId(), LogPushEvent.PushEvent.opened.name());
        }

        String productCode = intent.getStringExtra(SharedPrefManager.PRODUCT_CODE);
        String phoneNumber = intent.getStringExtra(SharedPrefManager.PHONE_NUMBER);
        // Both extras are needed. With only one of them, nothing is sent and startup moves on as
        // if neither were present.
        if (productCode != null && phoneNumber != null) {
            ProductCodeObserver observer = new ProductCodeObserver();
            observer.activity = activity;
            observer.surrogate = surrogate;
            activity.viewModel.getProductCodeWithPhoneNumberResponseLiveData().observe(activity, observer);

            // The activity stays open here; unlike the other branch, it is not finished until the
            // response has been handled.
            activity.viewModel.requestProductCodeWithLocation(activity.preferences.getLocation(), phoneNumber, productCode);
        } else {
            activity.startActivity(getNextIntent(activity));
            // finish removes the startup screen, so Back from the next screen does not return to
            // it.
            activity.finish();
        }
    }

    /**
     * The main screen once the registration is saved, else the registration. A push campaign goes
     * along under PushData.CAMPAIGNID.
     */
    static Intent getNextIntent(StartupActivity activity) {
        Class<? extends Activity> next = activity.preferences.isLoggedIn() ? MainActivity.class : CustomerRegistrationActivity.class;
        Intent intent = new Intent(activity, next);
        // An empty campaign id is treated like none and not passed on.
        if (activity.pushCampaignId != null && activity.pushCampaignId.length() > 0) {
            intent.putExtra(PushData.CAMPAIGNID, activity.pushCampaignId);
        }
        return intent;
    }
}
