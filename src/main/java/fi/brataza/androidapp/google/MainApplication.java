/*
 * Starts app-wide services once the process creates the application, and stores a device
 * identifier in shared preferences. onCreate first builds the preference manager, then starts an
 * ads task with this object, fetches and activates remote configuration, enables verbose Branch
 * logging routed to Log.v, creates the Branch instance and builds the Flurry agent.
 */
package fi.brataza.androidapp.google;

import android.app.Application;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryPerformance;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import fi.brataza.androidapp.google.data.SharedPrefManager;
import fi.brataza.androidapp.google.google.FirebaseRemoteConfiguration;
import fi.brataza.androidapp.google.google.GoogleAdsManager;

import io.branch.interfaces.IBranchLoggingCallbacks;
import io.branch.referral.Branch;
import io.branch.referral.BranchLogger;

@Instrumented
public class MainApplication extends Application implements GoogleAdsManager.OnDeviceIdReceivedListener {
   /**
    * Assigned in onCreate, so onDeviceIdReceived depends on onCreate having run first.
    */
   private SharedPrefManager mSharedPrefManager;

   @Override
   public void onDeviceIdReceived(String deviceId) {
      this.mSharedPrefManager.putString("DEVICE_ID", deviceId);
   }

   @Override
   public void onCreate() {
      super.onCreate();
      // Built before the ads task receives this object, so a device ID delivered to
      // onDeviceIdReceived has a manager to be written through.
      this.mSharedPrefManager = new SharedPrefManager(this);
      // Runs the task with an empty argument array through New Relic's instrumented execute.
      AsyncTaskInstrumentation.execute(new GoogleAdsManager(this), new String[0]);
      (new FirebaseRemoteConfiguration(this)).fetchAndActivate();
      Branch.enableLogging(BranchLogger.BranchLogLevel.VERBOSE);
      Branch.enableLogging(new IBranchLoggingCallbacks() {
         @Override
         public void onBranchLog(String logMessage, String severityConstantName) {
            // Only the message reaches Log.v under "CustomTag", and the severity is dropped.
            Log.v("CustomTag", logMessage);
         }
      });
      Branch.getAutoInstance(this);
      // Flurry leaves uncaught exceptions uncaptured but counts background sessions and collects
      // all performance metrics.
      new FlurryAgent.Builder().withDataSaleOptOut(false).withCaptureUncaughtExceptions(false).withIncludeBackgroundSessionsInMetrics(true).withLogLevel(2).withPerformanceMetrics(FlurryPerformance.ALL).build(this, "YOUR_FLURRY_API_KEY");
   }
}
