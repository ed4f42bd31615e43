package fi.brataza.androidapp.google.ui.fragment;

import android.content.Intent;
import android.view.View;

import fi.brataza.androidapp.google.MainActivity;

class RegistrationSuccessFragment$1 implements View.OnClickListener {
    final RegistrationSuccessFragment this$0;

    public RegistrationSuccessFragment$1(RegistrationSuccessFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.this$0.getContext(), MainActivity.class);
        // NEW_TASK with CLEAR_TASK empties the current task, making MainActivity its root so Back
        // does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.this$0.startActivity(intent);
    }
}
