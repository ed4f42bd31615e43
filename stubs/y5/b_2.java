// Stand-in for Google Play's in-app update install-state listener (the store cannot be reached here).
package y5;

import com.google.android.play.core.install.InstallState;

public interface b_2 {

	void a(InstallState state);
}
