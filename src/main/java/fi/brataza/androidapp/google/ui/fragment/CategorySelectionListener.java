/*
 * Receives taps from the category grid adapter and applies them to the owning CampaignsFragment,
 * which it reaches through parent.fragment. It stores the new selection, schedules
 * HideCategoriesRunnable to close the grid, and then updates the campaign adapter's filter from
 * the selection and the search text.
 */
package fi.brataza.androidapp.google.ui.fragment;

import android.os.Handler;

import fi.brataza.androidapp.google.data.CampaignSearchContent;

import java.util.HashMap;

/**
 * Applies a category selection to the campaign list filter.
 */
class CategorySelectionListener  implements CategoryRecyclerGridViewAdapter.OnItemClickListener {

    /**
     * Link back to the button listener; only its fragment field is used.
     */
    final CategoriesButtonListener parent;

    public CategorySelectionListener(CategoriesButtonListener parent) {
        this.parent = parent;
    }
    @Override
    public void onCategorySelected(HashMap selection) {
        // The selection is stored first because the search call below reads it back from the
        // fragment, not from the parameter.
        CampaignsFragment.setCategorySelection( parent.fragment, selection);

        // The grid stays on screen for 300 ms after a tap before it is hidden.
        new Handler().postDelayed(new HideCategoriesRunnable(this), 300);

        // No selected ids clears the filter with null; otherwise the selection is combined with
        // the lower-cased search query.
        if( CampaignSearchContent.getSelectedIds(selection).size() == 0) {
            CampaignsFragment.getCampaignsAdapter(parent.fragment).setFilteredCampaignIds(null);
        } else {
            CampaignsFragment.getCampaignsAdapter(parent.fragment).setFilteredCampaignIds(CampaignSearchContent.searchCampaignIdsByCategory(parent.fragment.getContext(), CampaignsFragment.getCategorySelection(parent.fragment), CampaignsFragment.getSearchView(parent.fragment).getQuery().toString().toLowerCase()) );
        }
    }
}
