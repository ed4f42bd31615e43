/*
 * Click handler for the registration success button; it starts MainActivity from the fragment's
 * context.
 */
package fi.brataza.androidapp.google.ui.fragment;

import android.content.Intent;
import android.view.View;

import fi.brataza.androidapp.google.MainActivity;

class RegistrationSuccessButtonListener implements View.OnClickListener {
    final RegistrationSuccessFragment fragment;

    public RegistrationSuccessButtonListener(RegistrationSuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.fragment.getContext(), MainActivity.class);
        // NEW_TASK with CLEAR_TASK empties the current task, making MainActivity its root so Back
        // does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Starts the activity through the fragment, so the fragment must still be attached when
        // the button is clicked.
        this.fragment.startActivity(intent);
    }
}
