/*
 * Lists focused campaigns, loading each campaign's focusing image through Glide with the CropStart
 * transform. Each item view is tagged with its campaign id as a string, and its clicks go to the
 * supplied listener. onViewAttachedToWindow routes through updateOnViewTop to record whether the
 * attached holder sits at layout position 0, and isOnViewTop exposes that flag. The item count
 * comes from filteredCampaignIds when it is set, and from campaigns otherwise.
 */
package fi.brataza.androidapp.google.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import fi.brataza.androidapp.google.R;
import fi.brataza.androidapp.google.data.Campaign;
import fi.brataza.androidapp.google.data.Campaigns;
import fi.brataza.androidapp.google.data.Categories;
import fi.brataza.androidapp.google.helper.CropStart;

import java.util.List;

public class FocusedItemRecyclerViewAdapter extends RecyclerView.Adapter<FocusedItemRecyclerViewAdapter.MainViewHolder> {

    private static final String TAG = FocusedItemRecyclerViewAdapter.class.getSimpleName();

    private MainViewHolder mainViewHolder;
    private final Context context;
    private final Campaigns campaigns;
    private final Categories categories;
    private final View.OnClickListener onClickListener;
    /**
     * When non-null, its size replaces the campaigns count in getItemCount.
     */
    private List<Integer> filteredCampaignIds;
    /**
     * True until a holder passed to onViewAttachedToWindow reports a non-zero getLayoutPosition().
     */
    private boolean onViewTop = true;
    /**
     * Starts as the same Campaigns object as campaigns; bindCampaign indexes into this one by
     * position.
     */
    private Campaigns filteredCampaigns;

    public FocusedItemRecyclerViewAdapter(Context context, Campaigns campaigns, Categories categories, View.OnClickListener onClickListener) {

        this.context = context;
        this.campaigns = campaigns;
        this.categories = categories;
        this.onClickListener = onClickListener;

        filteredCampaigns = campaigns;
    }

    /**
     * Static accessor used by the anonymous listener in bindCampaign.
     */
    public static View.OnClickListener getOnClickListener(FocusedItemRecyclerViewAdapter adapter) {
        return adapter.onClickListener;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_focusedcampaignitem, parent, false);
        mainViewHolder = new MainViewHolder(view);
        return mainViewHolder;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {

        bindCampaign(holder, position);
    }

    public void bindCampaign(MainViewHolder holder, int position) {

        Campaign campaign = filteredCampaigns.getCampaigns().get(position);
        Glide.with(context).load(campaign.getFocusingImage())
                .transform(new CropStart())
                .into(holder.imageViewCampaign);

        // Campaign id 42 becomes the tag "42", so the shared click listener can tell which
        // campaign was tapped from the view alone.
        holder.itemView.setTag(String.valueOf(campaign.getId()));
        // Replaced on every bind, so a recycled view forwards clicks with its current tag.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the item view itself, so the outer listener can read the campaign id from
                // its tag.
                getOnClickListener(FocusedItemRecyclerViewAdapter.this).onClick(view);
            }
        });
    }

    /**
     * Static nested holder; child views are looked up once per inflated item.
     */
    public static class MainViewHolder extends RecyclerView.ViewHolder {

        final View itemView;
        final ImageView imageViewCampaign;
        final ImageView imageVIewCategory;

        final ConstraintLayout constraintLayoutCampaignFocused;
        final TextView textViewCampaignTitle;
        final TextView textViewCampaignDistance;
        final TextView textViewCampaignFocused;

        public MainViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;


            imageViewCampaign = (ImageView) itemView.findViewById(R.id.imageViewCampaign);
            textViewCampaignFocused = itemView.findViewById(R.id.textViewCampaignFocused);
            constraintLayoutCampaignFocused = itemView.findViewById(R.id.constraintLayoutCampaignFocused);

            textViewCampaignTitle = itemView.findViewById(R.id.textViewCampaignTitle);
            imageVIewCategory = itemView.findViewById(R.id.imageViewCampaignCategories);
            textViewCampaignDistance = itemView.findViewById(R.id.textViewCampaignDistance);
        }

    }

    public interface OnViewTopListener {

    }

    public void updateOnViewTop(final MainViewHolder holder) {
        // The base attach hook is called here because the onViewAttachedToWindow override goes
        // through this method instead of calling super itself.
        super.onViewAttachedToWindow(holder);
        // True only when holder.getLayoutPosition() returns 0; the last holder passed in decides the
        // value.
        onViewTop = holder.getLayoutPosition() == 0;
    }

    @Override
    public int getItemCount() {
        // Any exception while reading the count gives 0 items, for example when
        // campaigns.getCampaigns() returns null.
        try {

            if (filteredCampaignIds != null) {
                return filteredCampaignIds.size();
            } else {
                return campaigns.getCampaigns().size();
            }
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void onViewAttachedToWindow(MainViewHolder holder) {
        // Every attach updates onViewTop, so scrolling re-evaluates it each time a holder enters
        // the window.
        updateOnViewTop(holder);
    }

    /**
     * Reflects the last holder passed to onViewAttachedToWindow, or true if none has been.
     */
    public boolean isOnViewTop() {
        return onViewTop;
    }
}
