/*
 * Click handler for the next button of a tutorial slide.
 */
package fi.brataza.androidapp.google.ui.fragment;

import android.view.View;

class TutorialNextListener implements View.OnClickListener {
    /**
     * The fragment whose host, next index and last-slide flag are read through static accessors.
     */
    final TutorialSliderFragment fragment;

    public TutorialNextListener(TutorialSliderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Reads the next position and the last-slide flag at click time and passes them to the
        // host's showSlide().
        TutorialSliderFragment.getHost(this.fragment).showSlide(TutorialSliderFragment.getNextPosition(this.fragment), TutorialSliderFragment.isLastSlide(this.fragment));
    }
}
