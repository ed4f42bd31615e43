package fi.brataza.androidapp.google.ui.fragment;

import android.view.View;

/**
 * Hides the categories view; posted with a delay after a category tap.
 */
class CampaignsFragment$3$1$1 implements Runnable {

    final CampaignsFragment$3$1 parent;

    public CampaignsFragment$3$1$1(CampaignsFragment$3$1 parent) {
        this.parent = parent;
    }
    @Override
    public void run() {

        CampaignsFragment.getCategoriesView( parent.parent.fragment).setVisibility( View.GONE );
    }
}
