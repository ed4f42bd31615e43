/*
 * onCreate sets up a horizontal title strip and a vertical vendor list, registers
 * VendorCampaignsObserver on the campaigns LiveData and fetches. That observer fills the title
 * adapter, creates a new VendorsAdapter for the vendor list, and then calls refreshViews and
 * finishLoading. The static accessors exist so the observer, a separate class, can reach the
 * private fields. Until a non-null update arrives, the vendor list has no adapter and
 * vendorsAdapter is null.
 */
package fi.brataza.androidapp.google.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fi.brataza.androidapp.google.R;
import fi.brataza.androidapp.google.data.Campaign;
import fi.brataza.androidapp.google.data.PushData;
import fi.brataza.androidapp.google.ui.viewmodel.ApiViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The vendors' campaigns: a strip of campaign titles above one row per campaign (its title).
 * A tap on a row opens that campaign. Both lists stay hidden until campaigns arrive.
 */
public class VendorListActivity extends AppCompatActivity {

    private ApiViewModel viewModel;
    private TitleAdapter titleAdapter;
    /**
     * Null until the first non-null campaigns update, and replaced on every later one.
     */
    private VendorsAdapter vendorsAdapter;
    private RecyclerView titleList;
    private RecyclerView vendorList;
    /**
     * Hidden by finishLoading; it stays visible while updates are null.
     */
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_list);

        titleList = findViewById(R.id.vendorTitleList);
        vendorList = findViewById(R.id.vendorList);
        progress = findViewById(R.id.vendorListProgress);
        titleList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        vendorList.setLayoutManager(new LinearLayoutManager(this));
        // Created once; only its items change later, unlike the vendors adapter.
        titleAdapter = new TitleAdapter();
        titleList.setAdapter(titleAdapter);

        viewModel = new ViewModelProvider(this).get(ApiViewModel.class);
        viewModel.initRepository();
        // Registered with this activity as lifecycle owner and before fetchCampaigns, so the first
        // result has an observer and updates stop once the activity is destroyed.
        viewModel.getCampaignsLiveData().observe(this, new VendorCampaignsObserver(this));
        viewModel.fetchCampaigns();
    }

    public static ApiViewModel getViewModel(VendorListActivity activity) {
        return activity.viewModel;
    }

    public static TitleAdapter getTitleAdapter(VendorListActivity activity) {
        return activity.titleAdapter;
    }

    public static RecyclerView getVendorList(VendorListActivity activity) {
        return activity.vendorList;
    }

    public static VendorsAdapter getVendorsAdapter(VendorListActivity activity) {
        return activity.vendorsAdapter;
    }

    public static void setVendorsAdapter(VendorListActivity activity, VendorsAdapter vendorsAdapter) {
        activity.vendorsAdapter = vendorsAdapter;
    }

    /**
     * Redraws the titles and shows both lists.
     */
    public static void refreshViews(VendorListActivity activity) {
        // Only the title adapter is notified, because the vendor list has just received a fresh
        // adapter from the observer.
        activity.titleAdapter.notifyDataSetChanged();
        activity.titleList.setVisibility(View.VISIBLE);
        activity.vendorList.setVisibility(View.VISIBLE);
    }

    public static void finishLoading(VendorListActivity activity) {
        activity.progress.setVisibility(View.GONE);
    }

    /**
     * A title in the strip, or a row's title.
     */
    static class TextViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        TextViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.vendorItemTitle);
        }
    }

    /**
     * The campaign titles in the order given to setItems.
     */
    public static class TitleAdapter extends RecyclerView.Adapter<TextViewHolder> {
        /**
         * Starts empty so getItemCount returns 0 before the first setItems.
         */
        private List<Campaign> items = new ArrayList<>();

        /**
         * Keeps the given list itself and does not notify, so refreshViews has to follow for the
         * strip to redraw; elements are read as Campaign in onBindViewHolder.
         */
        public void setItems(List items) {
            this.items = items;
        }

        @Override
        public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vendor_title_item, parent, false));
        }

        @Override
        public void onBindViewHolder(TextViewHolder holder, int position) {
            holder.title.setText(items.get(position).getTitlePlainText());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * One row per campaign; a tap opens the campaign in CampaignActivity.
     */
    public class VendorsAdapter extends RecyclerView.Adapter<TextViewHolder> {
        private final Context context;
        private final List<Campaign> campaigns;

        /**
         * An inner class, so it is created with activity.new; the list passed in is the one that
         * is read.
         */
        public VendorsAdapter(Context context, List<Campaign> campaigns) {
            this.context = context;
            this.campaigns = campaigns;
        }

        @Override
        public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TextViewHolder(LayoutInflater.from(context).inflate(R.layout.vendor_item, parent, false));
        }

        @Override
        public void onBindViewHolder(TextViewHolder holder, int position) {
            Campaign campaign = campaigns.get(position);
            holder.title.setText(campaign.getTitlePlainText());
            // The lambda captures this row's campaign, and each bind sets a new listener, so a
            // recycled holder opens the campaign it shows now.
            holder.itemView.setOnClickListener(view -> {
                Intent intent = new Intent(context, CampaignActivity.class);
                // The numeric id goes as a string under PushData.CAMPAIGNID, the key getNextIntent
                // and CampaignsFragment also use for campaign ids.
                intent.putExtra(PushData.CAMPAIGNID, String.valueOf(campaign.getId()));
                context.startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return campaigns.size();
        }
    }
}
