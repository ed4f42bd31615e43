package fi.brataza.androidapp.google.ui.fragment;

import android.view.View;

class TutorialSliderFragment$1 implements View.OnClickListener {
    final TutorialSliderFragment this$0;

    public TutorialSliderFragment$1(TutorialSliderFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        // Calls v() on the object access$000 returns for this fragment.
        TutorialSliderFragment.access$000(this.this$0).v();
    }
}
