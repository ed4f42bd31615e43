/*
 * Inflates the success layout without attaching it to the container, leaving that step to the
 * fragment manager, and gives the layout's button its listener.
 */
package fi.brataza.androidapp.google.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import fi.brataza.androidapp.google.R;

/**
 * The last registration page; its button opens the main screen as the new root.
 */
public class RegistrationSuccessFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration_success, container, false);
        // A new listener is made for each view creation, and it holds this fragment so it can
        // start the activity.
        view.findViewById(R.id.registrationSuccessButton).setOnClickListener(new RegistrationSuccessButtonListener(this));
        return view;
    }
}
