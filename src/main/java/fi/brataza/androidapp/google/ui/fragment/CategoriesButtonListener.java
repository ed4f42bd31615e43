/*
 * Handles the categories button of CampaignsFragment, reading and writing the fragment's category
 * state only through its static accessors. When the grid is hidden and the stored selection has no
 * ids, a click scrolls the campaign list to the top and rebuilds the grid from scratch before the
 * visibility flip. The new adapter gets a CategorySelectionListener that wraps this listener,
 * which is how a tap in the grid finds its way back to the same fragment.
 */
package fi.brataza.androidapp.google.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fi.brataza.androidapp.google.R;
import fi.brataza.androidapp.google.data.CampaignSearchContent;

/**
 * Toggles the category grid; does nothing until categories have been loaded.
 */
class CategoriesButtonListener  implements View.OnClickListener {
    /**
     * The fragment whose category state is read and written; CategorySelectionListener and
     * HideCategoriesRunnable reach it through this field.
     */
    final CampaignsFragment fragment;
    /**
     * Root view that is searched for the categories RecyclerView on each rebuild.
     */
    final View rootView;

    public CategoriesButtonListener(CampaignsFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }
    @Override
    public void onClick(View view) {

        // A click before categories exist is dropped, not queued for later.
        if( CampaignsFragment.getCategories( fragment ) != null) {
            // Build the category grid when opening it with no category selected
            if (CampaignsFragment.getCategoriesView( fragment).getVisibility() != View.VISIBLE && CampaignSearchContent.getSelectedIds( CampaignsFragment.getCategorySelection( fragment )).size() <= 0) {
                // Scrolls the campaign list back to its first item before the grid opens.
                CampaignsFragment.getCampaignsList( fragment).smoothScrollToPosition(0);
                // Each rebuild stores a new RecyclerView reference, layout manager and adapter in
                // the fragment, replacing the previous ones.
                CampaignsFragment.setCategoriesRecyclerView( fragment, (RecyclerView) rootView.findViewById(R.id.recyclerViewCategories));
                // Four categories per row.
                CampaignsFragment.setCategoriesLayoutManager( fragment, new GridLayoutManager(fragment.getContext(), 4));
                CampaignsFragment.getCategoriesRecyclerView( fragment).setLayoutManager(CampaignsFragment.getCategoriesLayoutManager( fragment));

                // A new adapter starts every category unselected, so the grid is reset only when
                // nothing is selected; with an active selection the existing grid and its ticks
                // are kept.
                CampaignsFragment.setCategoryAdapter( fragment, new CategoryRecyclerGridViewAdapter(fragment.getContext(), CampaignsFragment.getCategories( fragment), new CategorySelectionListener(this)));

                CampaignsFragment.getCategoriesRecyclerView( fragment).setAdapter(CampaignsFragment.getCategoryAdapter( fragment ));
            }
            // Any state other than VISIBLE, including INVISIBLE, opens the grid; VISIBLE closes
            // it.
            CampaignsFragment.getCategoriesView( fragment).setVisibility(
                    CampaignsFragment.getCategoriesView( fragment ).getVisibility() == View.VISIBLE
                            ? View.GONE
                            : View.VISIBLE);

        }
    }
}
