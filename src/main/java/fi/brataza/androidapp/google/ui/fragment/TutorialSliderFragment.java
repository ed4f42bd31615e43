/*
 * newInstance stores each slide's index in the fragment arguments, so the index survives fragment
 * recreation. onAttach casts the hosting context to TutorialHost. onCreateView then picks the
 * slide text by that index, works out the next index and whether this slide is the final one, and
 * gives both buttons listeners. Those listeners read the values back through the static accessors,
 * and the host decides where each button leads.
 */
package fi.brataza.androidapp.google.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import fi.brataza.androidapp.google.R;

/**
 * One tutorial slide (a text of R.array.tutorial_slides) with a skip and a next button; the hosting
 * activity moves between the slides.
 */
public class TutorialSliderFragment extends Fragment {

    /**
     * The host of the slides: endTutorial() ends the tutorial, showSlide(position, last) shows the
     * slide at position, or ends the tutorial when the slide clicked was the last one.
     */
    public interface TutorialHost {
        void endTutorial();

        void showSlide(int position, boolean last);
    }

    /**
     * Argument key for the slide index.
     */
    private static final String POSITION = "position";

    private TutorialHost host;
    /**
     * The index after this slide, set in onCreateView; for slide 0 it is 1.
     */
    private int nextPosition;
    /**
     * True when nextPosition equals the slide count; with 3 slides, slide 2 gives nextPosition 3,
     * so this is true.
     */
    private boolean lastSlide;

    public static TutorialSliderFragment newInstance(int position) {
        TutorialSliderFragment fragment = new TutorialSliderFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(POSITION, position);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the activity does not implement TutorialHost.
        host = (TutorialHost) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial_slider, container, false);
        String[] slides = getResources().getStringArray(R.array.tutorial_slides);
        // The position must be between 0 and slides.length - 1; otherwise slides[position] throws
        // ArrayIndexOutOfBoundsException.
        int position = requireArguments().getInt(POSITION);
        nextPosition = position + 1;
        lastSlide = nextPosition == slides.length;
        ((TextView) view.findViewById(R.id.tutorialText)).setText(slides[position]);
        view.findViewById(R.id.tutorialSkipButton).setOnClickListener(new TutorialSkipListener(this));
        view.findViewById(R.id.tutorialNextButton).setOnClickListener(new TutorialNextListener(this));
        return view;
    }

    /**
     * Accessors for the listeners, which hold only the fragment.
     */
    static TutorialHost getHost(TutorialSliderFragment fragment) {
        return fragment.host;
    }

    static int getNextPosition(TutorialSliderFragment fragment) {
        return fragment.nextPosition;
    }

    static boolean isLastSlide(TutorialSliderFragment fragment) {
        return fragment.lastSlide;
    }
}
