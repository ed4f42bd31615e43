/*
 * Tests the campaign list in MainActivity's campaign fragment, started through MainActivityTest
 * and fed by BackendRule. The list's adapter is a ConcatAdapter. Its first child takes one
 * position, and its second child holds the header row with the focused-campaign carousel plus one
 * row per campaign. Tests change data through ApiViewModel, the search view, the category grid or
 * the adapter's filter, then poll with waitFor until the list settles.
 */
package fi.brataza.androidapp.google.ui.fragment;

import static fi.brataza.androidapp.google.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import fi.brataza.androidapp.google.BackendRule;
import fi.brataza.androidapp.google.MainActivity;
import fi.brataza.androidapp.google.MainActivityTest;
import fi.brataza.androidapp.google.R;
import fi.brataza.androidapp.google.data.Campaign;
import fi.brataza.androidapp.google.data.Campaigns;
import fi.brataza.androidapp.google.data.PushData;
import fi.brataza.androidapp.google.ui.CampaignActivity;
import fi.brataza.androidapp.google.ui.viewmodel.ApiViewModel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The tall screen keeps every row laid out, because findViewHolderForAdapterPosition returns null
 * for rows the RecyclerView has not laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CampaignsFragmentTest {
    @Rule public BackendRule backend = new BackendRule();

    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void start() {
        activity = MainActivityTest.start(true);
        list = activity.findViewById(R.id.recyclerViewCampaigns);
        // Five titles mean the campaigns have loaded and been bound before any test begins.
        waitFor(() -> titles().size() == 5);
    }

    private List<String> titles() {
        return MainActivityTest.texts(list, R.id.textViewCampaignTitle);
    }

    private int rows() {
        // Only the ConcatAdapter's second child is counted, so its first child's position is left
        // out.
        return ((ConcatAdapter) list.getAdapter()).getAdapters().get(1).getItemCount();
    }

    /** The campaign list's row (0 is its own first row), as laid out. */
    private View row(int position) {
        // One is added because the ConcatAdapter's first child takes adapter position 0.
        return list.findViewHolderForAdapterPosition(position + 1).itemView;
    }

    private String opened() {
        // Each call takes the next started intent off Robolectric's queue, so successive taps are
        // checked in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CampaignActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra(PushData.CAMPAIGNID);
    }

    @Test
    public void rowsWithAndWithoutTheFocusedHeaderRow() {
        assertEquals(6, rows());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.recyclerViewFocusedCampaignsHeader).getVisibility());
        assertEquals("Coffee and bun", MainActivityTest.texts(row(1), R.id.textViewCampaignTitle).get(0));

        ApiViewModel viewModel = new ViewModelProvider(activity).get(ApiViewModel.class);
        // The list is copied, so removeIf leaves the live value's own list untouched. The change
        // then reaches the fragment through setCampaigns, as a fetched value would.
        List<Campaign> unfocused = new ArrayList<>(((Campaigns) viewModel.getCampaignsLiveData().getValue()).getCampaigns());
        unfocused.removeIf(Campaign::isFocusingActive);
        viewModel.setCampaigns(new Campaigns(unfocused));
        // Without focused campaigns the count drops from 6 to 4, and the header row's carousel is
        // hidden.
        waitFor(() -> rows() == 4);
        assertEquals(View.GONE, row(0).findViewById(R.id.recyclerViewFocusedCampaignsHeader).getVisibility());
        assertEquals(List.of("Coffee and bun", "Dinner table for two", "Museum evening ticket", "Lunch deal at Harbour Kitchen"), titles());

        // A filter id without a campaign adds no row.
        CampaignsFragment fragment = (CampaignsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentCampaigns);
        // Only 102 is a loaded campaign, so the list narrows to its title and a single row.
        CampaignsFragment.getCampaignsAdapter(fragment).setFilteredCampaignIds(List.of(102, 999));
        waitFor(() -> titles().equals(List.of("Coffee and bun")));
        assertEquals(1, rows());
    }

    @Test
    public void carouselTimersStopWithTheList() {
        // Nothing stays scheduled once the list is gone.
        CampaignsFragment fragment = (CampaignsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentCampaigns);
        // commitNow removes the fragment synchronously, so its view is gone before the looper
        // clock moves.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Sixty seconds of looper time lets any pending or repeating task run. A next scheduled
        // time of zero then means nothing is left queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void searchTextAndCategorySelectionFilterTheList() {
        // Focused campaign 103 hidden from the list: an emptied search must not bring it back.
        ApiViewModel viewModel = new ViewModelProvider(activity).get(ApiViewModel.class);
        List<Campaign> hidden = new ArrayList<>();
        for (Campaign campaign : ((Campaigns) viewModel.getCampaignsLiveData().getValue()).getCampaigns()) {
            // A Gson round trip sets focusingVisibility to 0 on a copy of every campaign without
            // needing a setter. The list then shows four titles instead of five.
            JsonObject json = new Gson().toJsonTree(campaign).getAsJsonObject();
            json.addProperty("focusingVisibility", 0);
            hidden.add(new Gson().fromJson(json, Campaign.class));
        }
        viewModel.setCampaigns(new Campaigns(hidden));
        waitFor(() -> titles().size() == 4);

        SearchView search = activity.findViewById(R.id.searchView);
        // Matching ignores case. "COFFEE" keeps two campaigns, one of which lacks the word in its
        // title, and leaves three rows.
        search.setQuery("COFFEE", false);
        waitFor(() -> titles().equals(List.of("Coffee and bun", "Lunch deal at Harbour Kitchen")));
        assertEquals(3, rows());
        search.setQuery("", false);
        waitFor(() -> titles().equals(List.of("Coffee and bun", "Dinner table for two", "Museum evening ticket", "Lunch deal at Harbour Kitchen")));

        activity.findViewById(R.id.buttonCategories).performClick();
        View categories = activity.findViewById(R.id.categoriesView);
        assertEquals(View.VISIBLE, categories.getVisibility());
        RecyclerView grid = activity.findViewById(R.id.recyclerViewCategories);
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        // Tapping the first category selects it and closes the panel. The category and the search
        // text then apply together, so "coffee" narrows two titles to one.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> categories.getVisibility() == View.GONE);
        assertEquals(List.of("Dinner table for two", "Lunch deal at Harbour Kitchen"), titles());
        search.setQuery("coffee", false);
        waitFor(() -> titles().equals(List.of("Lunch deal at Harbour Kitchen")));

        // The ticked cell, reused for another category, shows and toggles that one's selection.
        CategoryRecyclerGridViewAdapter.CategoryRecyclerGridViewHolder cell =
                (CategoryRecyclerGridViewAdapter.CategoryRecyclerGridViewHolder) grid.findViewHolderForAdapterPosition(0);
        CategoryRecyclerGridViewAdapter gridAdapter = (CategoryRecyclerGridViewAdapter) grid.getAdapter();
        // Rebinding the ticked holder to category 1 must hide the tick. A click must then store
        // true in the selection map under the tag the tick now carries.
        gridAdapter.bindCategory(cell, 1);
        assertEquals(View.INVISIBLE, cell.categoryTick.getVisibility());
        cell.itemView.performClick();
        assertEquals(true, CategoryRecyclerGridViewAdapter.getCategorySelection(gridAdapter).get(cell.categoryTick.getTag()));
    }

    @Test
    public void aTapStartsTheCampaign() {
        row(1).performClick();
        assertEquals("102", opened());

        RecyclerView carousel = row(0).findViewById(R.id.recyclerViewFocusedCampaignsHeader);
        // The carousel's first child is campaign 103. Its tap is also sent to the server as a
        // campaign_clicked event, which the test polls for because it arrives asynchronously.
        carousel.getChildAt(0).performClick();
        assertEquals("103", opened());
        waitFor(() -> backend.server.events().toString().contains("{\"campaignid\":\"103\",\"eventname\":\"campaign_clicked\"}"));

        // A push campaign the main screen was started with.
        activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(PushData.CAMPAIGNID, "101")).setup().get();
        assertEquals("101", opened());
    }
}
