/*
 * Reaches CampaignsFragment through two parent links, first the selection listener and then the
 * button listener.
 */
package fi.brataza.androidapp.google.ui.fragment;

import android.view.View;

/**
 * Hides the categories view; posted with a delay after a category tap.
 */
class HideCategoriesRunnable implements Runnable {

    final CategorySelectionListener parent;

    public HideCategoriesRunnable(CategorySelectionListener parent) {
        this.parent = parent;
    }
    @Override
    public void run() {

        // GONE counts as closed for the button listener's toggle, so the next click reopens the
        // grid.
        CampaignsFragment.getCategoriesView( parent.parent.fragment).setVisibility( View.GONE );
    }
}
