/*
 * Three LiveData streams from the activity's view model (campaigns, vendors and categories) each
 * store their result and call showCampaigns. showCampaigns does nothing until all three are
 * non-null, then rebuilds the list each time any of them changes. The list is a ConcatAdapter of a
 * header and an ItemRecyclerViewAdapter, which also holds the focused campaigns and their carousel
 * adapter. Filtering always works on the current ItemRecyclerViewAdapter and is driven by
 * SearchListener, and by showCampaigns after a rebuild. Other package classes reach the category
 * panel state through the static accessors.
 */
package fi.brataza.androidapp.google.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fi.brataza.androidapp.google.R;
import fi.brataza.androidapp.google.data.Campaign;
import fi.brataza.androidapp.google.data.CampaignSearchContent;
import fi.brataza.androidapp.google.data.Campaigns;
import fi.brataza.androidapp.google.data.Categories;
import fi.brataza.androidapp.google.data.LogFocusedEvent;
import fi.brataza.androidapp.google.data.PushData;
import fi.brataza.androidapp.google.data.SharedPrefManager;
import fi.brataza.androidapp.google.data.Vendors;
import fi.brataza.androidapp.google.ui.CampaignActivity;
import fi.brataza.androidapp.google.ui.viewmodel.ApiViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The campaign list of the main screen: focused campaigns in a carousel row, the others sorted by
 * distance from the stored location, filtered by the search text and the selected categories.
 */
public class CampaignsFragment extends Fragment {

    private ApiViewModel viewModel;
    private SharedPrefManager prefManager;

    private Campaigns campaigns;
    private Vendors vendors;
    private Categories categories;

    private RecyclerView campaignsList;
    private ItemRecyclerViewAdapter campaignsAdapter;
    private SearchView searchView;

    private View categoriesView;
    private RecyclerView categoriesRecyclerView;
    private GridLayoutManager categoriesLayoutManager;
    private CategoryRecyclerGridViewAdapter categoryAdapter;
    /**
     * Raw map passed to CampaignSearchContent both for the selected ids and for the category
     * search; it is replaced as a whole through setCategorySelection.
     */
    private HashMap categorySelection = new HashMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_campaigns, container, false);

        campaignsList = rootView.findViewById(R.id.recyclerViewCampaigns);
        campaignsList.setLayoutManager(new LinearLayoutManager(getContext()));
        categoriesView = rootView.findViewById(R.id.categoriesView);
        rootView.findViewById(R.id.buttonCategories).setOnClickListener(new CategoriesButtonListener(this, rootView));
        searchView = rootView.findViewById(R.id.searchView);
        // The listener checks campaignsAdapter, which stays null until showCampaigns first builds
        // the list.
        searchView.setOnQueryTextListener(new SearchListener());
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prefManager = new SharedPrefManager(requireContext());
        // The activity's view model, whose repository the activity has set up.
        viewModel = new ViewModelProvider(requireActivity()).get(ApiViewModel.class);

        viewModel.getCampaignsLiveData().observe(getViewLifecycleOwner(), result -> {
            // Cast from the LiveData value; while it is null, showCampaigns returns without
            // building.
            campaigns = (Campaigns) result;
            // The search content depends on the campaigns alone, not on the location.
            if (campaigns != null) {
                List<CampaignSearchContent> searchContent = new ArrayList<>();
                for (Campaign campaign : campaigns.getCampaigns()) {
                    searchContent.add(new CampaignSearchContent(campaign));
                }
                // Written on every non-null campaigns update, even while vendors or categories are
                // still missing.
                prefManager.saveSearchContent(searchContent);
            }
            showCampaigns();
        });
        viewModel.getVendorsLiveData().observe(getViewLifecycleOwner(), result -> {
            vendors = (Vendors) result;
            showCampaigns();
        });
        viewModel.getCategoriesLiveData().observe(getViewLifecycleOwner(), result -> {
            categories = (Categories) result;
            showCampaigns();
        });
        // The three fetches start together and may finish in any order, which is why every
        // observer calls showCampaigns.
        viewModel.fetchCampaigns();
        viewModel.fetchVendors();
        viewModel.fetchCategories();
    }

    /**
     * Lets the list's adapter go, which stops its carousel timers.
     */
    @Override
    public void onDestroyView() {
        campaignsList.setAdapter(null);
        super.onDestroyView();
    }

    /**
     * Once campaigns, vendors and categories are all there: sorts the campaigns by distance from
     * the stored location and sets up the list, keeping the current search text and category
     * selection.
     */
    public void showCampaigns() {
        if (campaigns == null || vendors == null || categories == null) {
            return;
        }
        // Called on the stored campaigns without using a result, so each rebuild sorts that object
        // by the location stored at that moment.
        campaigns.sortByDistance(vendors, prefManager.getLocation().getLatLng());

        // A separate Campaigns holding only the focusing campaigns, given both to the carousel and
        // to the main adapter.
        Campaigns focused = new Campaigns(Campaigns.filterFocusing(campaigns));
        FocusedItemRecyclerViewAdapter focusedAdapter = new FocusedItemRecyclerViewAdapter(requireActivity(), focused, categories, view -> {
            // The view tag holds the campaign id as a string; carousel clicks are logged before
            // opening, while list clicks are not.
            viewModel.logFocusedEvent((String) view.getTag(), LogFocusedEvent.FocusedEvent.campaign_clicked.name());
            openCampaign((String) view.getTag());
        });
        // The list's own top state is not used here.
        campaignsAdapter = new ItemRecyclerViewAdapter(requireActivity(), campaigns, focused, focusedAdapter, categories,
                view -> openCampaign((String) view.getTag()), viewTop -> { });
        // A fresh ConcatAdapter on each rebuild, with the header always first and the campaigns
        // after it.
        campaignsList.setAdapter(new ConcatAdapter(new HeaderRecyclerViewAdapter(), campaignsAdapter));
        // A new adapter shows every visible campaign; a search or selection still on is applied again.
        if (searchView.getQuery().length() > 0 || CampaignSearchContent.getSelectedIds(categorySelection).size() > 0) {
            filterCampaigns();
        }
    }

    /**
     * Selected categories filter together with the search text; without a selection an empty text
     * shows every campaign.
     */
    private void filterCampaigns() {
        // Lower-cased before searching; with a category selection, an empty text still filters by
        // category.
        String search = searchView.getQuery().toString().toLowerCase();
        if (CampaignSearchContent.getSelectedIds(categorySelection).size() > 0) {
            campaignsAdapter.setFilteredCampaignIds(CampaignSearchContent.searchCampaignIdsByCategory(getContext(), categorySelection, search));
        } else if (search.isEmpty()) {
            // Null clears the filter, so every campaign shows.
            campaignsAdapter.setFilteredCampaignIds(null);
        } else {
            campaignsAdapter.setFilteredCampaignIds(CampaignSearchContent.searchCampaignIds(getContext(), search));
        }
    }

    private void openCampaign(String campaignId) {
        startActivity(new Intent(getActivity(), CampaignActivity.class).putExtra(PushData.CAMPAIGNID, campaignId));
    }

    /**
     * Filters the list as the search text changes.
     */
    private class SearchListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // False leaves submit to the SearchView default; filtering has already happened on
            // each change.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Text typed before the first build is not lost: showCampaigns applies it once the
            // adapter exists.
            if (campaignsAdapter != null) {
                filterCampaigns();
            }
            return true;
        }
    }

    static Categories getCategories(CampaignsFragment fragment) {
        return fragment.categories;
    }

    static View getCategoriesView(CampaignsFragment fragment) {
        return fragment.categoriesView;
    }

    static HashMap getCategorySelection(CampaignsFragment fragment) {
        return fragment.categorySelection;
    }

    static void setCategorySelection(CampaignsFragment fragment, HashMap selection) {
        fragment.categorySelection = selection;
    }

    static ItemRecyclerViewAdapter getCampaignsAdapter(CampaignsFragment fragment) {
        return fragment.campaignsAdapter;
    }

    static SearchView getSearchView(CampaignsFragment fragment) {
        return fragment.searchView;
    }

    static RecyclerView getCampaignsList(CampaignsFragment fragment) {
        return fragment.campaignsList;
    }

    static RecyclerView getCategoriesRecyclerView(CampaignsFragment fragment) {
        return fragment.categoriesRecyclerView;
    }

    static void setCategoriesRecyclerView(CampaignsFragment fragment, RecyclerView recyclerView) {
        fragment.categoriesRecyclerView = recyclerView;
    }

    static GridLayoutManager getCategoriesLayoutManager(CampaignsFragment fragment) {
        return fragment.categoriesLayoutManager;
    }

    static void setCategoriesLayoutManager(CampaignsFragment fragment, GridLayoutManager layoutManager) {
        fragment.categoriesLayoutManager = layoutManager;
    }

    static CategoryRecyclerGridViewAdapter getCategoryAdapter(CampaignsFragment fragment) {
        return fragment.categoryAdapter;
    }

    static void setCategoryAdapter(CampaignsFragment fragment, CategoryRecyclerGridViewAdapter adapter) {
        fragment.categoryAdapter = adapter;
    }
}
