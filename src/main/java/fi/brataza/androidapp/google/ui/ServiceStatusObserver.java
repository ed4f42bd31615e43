/*
 * Observer for the service status check in StartupActivity. It holds the activity and the intent
 * that startup should continue with.
 */
package fi.brataza.androidapp.google.ui;

import android.content.Intent;

import androidx.lifecycle.Observer;

import fi.brataza.androidapp.google.data.ServiceStatus;

/**
 * Decides from the service status whether startup stops on a notice or continues.
 */
class ServiceStatusObserver  implements Observer<ServiceStatus> {

    final StartupActivity activity;
    /**
     * Passed on unchanged to continueStartup.
     */
    final Intent intent;

    public ServiceStatusObserver( StartupActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }
    @Override
    public void onChanged(ServiceStatus serviceStatus) {
        handleServiceStatus( serviceStatus );
    }

    public void handleServiceStatus(ServiceStatus serviceStatus) {
        if(serviceStatus != null) {

            // Status 1 shows the service notice instead of continuing; any other status proceeds
            // with the original intent.
            if(serviceStatus.getStatus() == 1 ) {
                // Startup stops at the notice here; nothing in this class continues it afterwards.
                StartupActivity.showServiceNotice( activity );
            } else {
                StartupActivity.continueStartup( activity, intent );
            }
        } else {

            // A null status also continues startup, so a missing status does not stop launch here.
            StartupActivity.continueStartup( activity, intent );
        }
    }
}
