package fi.brataza.androidapp.google.ui.fragment;

import android.view.View;

class TutorialSliderFragment$2 implements View.OnClickListener {
    final TutorialSliderFragment this$0;

    public TutorialSliderFragment$2(TutorialSliderFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        // Reads access$100 and access$200 at click time and passes them to z() on the access$000
        // object.
        TutorialSliderFragment.access$000(this.this$0).z(TutorialSliderFragment.access$100(this.this$0), TutorialSliderFragment.access$200(this.this$0));
    }
}
