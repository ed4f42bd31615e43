/*
 * Click handler for a slide's skip button; it leaves the rest to the activity.
 */
package fi.brataza.androidapp.google.ui.fragment;

import android.view.View;

class TutorialSkipListener implements View.OnClickListener {
    /**
     * Used only to look up the host.
     */
    final TutorialSliderFragment fragment;

    public TutorialSkipListener(TutorialSliderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Ends the tutorial through this fragment's host.
        TutorialSliderFragment.getHost(this.fragment).endTutorial();
    }
}
