// Stand-in for Google Play's in-app update install-state listener (the store cannot be reached here).
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {

	void onStateUpdate(InstallState state);
}
