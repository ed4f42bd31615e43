/*
 * Feeds a vertical list of campaign rows, optionally led by a header row at position 0 that holds
 * a horizontal, snapping carousel of focused campaigns run by a second adapter. Rows come from
 * filteredCampaigns, which setFilteredCampaignIds rebuilds either from the visible campaigns or
 * from an id list. The carousel's auto-scroll is split across two timers that share
 * positionAutoScroll. The adapter-level runnable advances the index every BANNER_ROLL ms unless a
 * touch set mTouched, and each header holder's own handler scrolls to that index on the same
 * period. Carousel scroll callbacks write the first completely visible index back into
 * positionAutoScroll, report top state and log impressions.
 */
package fi.brataza.androidapp.google.ui.fragment;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.bumptech.glide.Glide;

import fi.brataza.androidapp.google.R;
import fi.brataza.androidapp.google.data.Campaign;
import fi.brataza.androidapp.google.data.Campaigns;
import fi.brataza.androidapp.google.data.Categories;
import fi.brataza.androidapp.google.data.ImpressionHystereses;
import fi.brataza.androidapp.google.data.LogFocusedEvent;
import fi.brataza.androidapp.google.helper.CropStart;
import fi.brataza.androidapp.google.helper.LinePagerIndicatorDecoration;
import fi.brataza.androidapp.google.ui.viewmodel.ApiViewModel;

import java.util.ArrayList;
import java.util.List;

public class ItemRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * Also cast to ViewModelStoreOwner in the constructor and used as the Glide and layout manager
     * context.
     */
    private final Context context;
    private final Campaigns campaigns;
    /**
     * When this list is non-empty, a header row is added at position 0 and every campaign row
     * shifts down by one; positionAutoScroll indexes into it.
     */
    private final Campaigns campaignsFocused;
    private final FocusedItemRecyclerViewAdapter focusedItemRecyclerViewAdapter;
    private final Categories categories;
    private final View.OnClickListener onClickListener;

    private final static int KILOMETER = 1000;

    /**
     * Rows actually shown below the header; replaced, never edited in place, by the constructor
     * and setFilteredCampaignIds.
     */
    Campaigns filteredCampaigns;

    /**
     * Replaced on every header bind; the carousel scroll listener reads this field when it fires,
     * so it always queries the most recently bound carousel.
     */
    private LinearLayoutManager linearLayoutManager;
    private OnViewTopListener onViewTopListener;
    private boolean onViewTop = true;

    private final ApiViewModel mApiViewModel;
    /**
     * Replaced on each onCreateViewHolder; the scroll listener reads whichever instance is current
     * when it fires.
     */
    private ImpressionHystereses impressionHystereses;

    private List<Integer> filteredCampaignIds; // null == don't filter

    private static final String TAG = "ItemRecyclerViewAdapter";

    private Runnable runnableAutoScroll;
    private Handler handlerAutoScroll;
    /**
     * Shared carousel index: the adapter tick and the scroll listener write it, and the holder
     * loop and header bind read it.
     */
    private int positionAutoScroll = 0;
    /**
     * Delay in milliseconds for both postDelayed loops, the index tick and the holder scroll.
     */
    private static final int BANNER_ROLL = 2500;
    /**
     * Set when the carousel intercepts a touch and cleared at each tick, so a touch holds the
     * index for one period.
     */
    private boolean mTouched = false;

    private MainViewHolder mainViewHolder;

    public ItemRecyclerViewAdapter(Context context, Campaigns items, Campaigns campaignsFocused, FocusedItemRecyclerViewAdapter focusedItemRecyclerViewAdapter, Categories categories, View.OnClickListener onClickListener, OnViewTopListener onViewTopListener) {
        this.context = context;
        this.campaigns = items;
        this.campaignsFocused = campaignsFocused;
        this.focusedItemRecyclerViewAdapter = focusedItemRecyclerViewAdapter;
        this.categories = categories;
        this.onClickListener = onClickListener;
        this.filteredCampaigns = Campaigns.filterVisible(items);
        this.onViewTopListener = onViewTopListener;

        // The cast needs the context to implement ViewModelStoreOwner; any other context throws
        // ClassCastException here.
        this.mApiViewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(ApiViewModel.class);
    }

    public final void startAutoScroll(){
        // The null check keeps repeated attaches from starting a second loop;
        // onDetachedFromRecyclerView clears the handler so the next attach starts a fresh one.
        if (handlerAutoScroll==null) {
            Log.d(TAG, "autoScroll");

            // The no-argument Handler posts to the Looper of the thread that creates it.
            handlerAutoScroll = new Handler();
            runnableAutoScroll = new Runnable() {
                @Override
                public void run() {
                    if (mTouched==false){
                        // Wraps to the first item: with 3 focused campaigns the index goes 0, 1,
                        // 2, 0; with none, 0 + 1 >= 0 keeps it at 0.
                        if(positionAutoScroll + 1 >= campaignsFocused.getCampaigns().size()) {
                            positionAutoScroll = 0;
                        } else {
                            positionAutoScroll++;
                        }
                    }
                    mTouched = false;
                    // The runnable reposts itself, so the tick continues until removeCallbacks in
                    // onDetachedFromRecyclerView.
                    handlerAutoScroll.postDelayed(this,BANNER_ROLL);
                }

            };
            handlerAutoScroll.postDelayed(runnableAutoScroll,BANNER_ROLL);
        }
    }

    /**
     * Needs filteredCampaignIds to be non-null, or the inner loop throws NullPointerException.
     * Results follow the order of campaigns, not of the ids: ids [5, 2] over campaigns 2, 5, 7
     * give [2, 5]. An id listed twice adds its campaign twice, and ids matching no campaign add
     * nothing.
     */
    public final List collectFilteredCampaigns() {
        List list = new ArrayList<>(this.campaigns.getCampaigns().size());
        for (Campaign c : this.campaigns.getCampaigns()) {
            for (int i : this.filteredCampaignIds) {
                if (i == c.getId()) {
                    list.add(c);
                }
            }
        }
        return list;
    }

    /**
     * Every holder carries both the carousel header views and the single-campaign views;
     * bindHolder picks one set by visibility.
     */
    public static class MainViewHolder extends RecyclerView.ViewHolder {
        final View itemView;
        final RecyclerView recyclerViewHeader;
        final TextView textViewFocusedHeader;
        final ImageView imageViewCampaign;
        final TextView textViewCampaignFocused;
        final ConstraintLayout constraintLayoutCampaignFocused;
        final TextView textViewCampaignTitle;
        final ImageView imageVIewCategory;
        final TextView textViewCampaignDistance;
        final ImageView imageViewCampaignDistance;
        final LinePagerIndicatorDecoration linePagerIndicatorDecoration;
        final PagerSnapHelper snapHelper;
        final Handler handlerAutoScroll;

        public MainViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            recyclerViewHeader = itemView.findViewById(R.id.recyclerViewFocusedCampaignsHeader);
            textViewFocusedHeader = itemView.findViewById(R.id.textViewFocusedCampaignHeader);
            imageViewCampaign = itemView.findViewById(R.id.imageViewCampaign);
            textViewCampaignFocused = itemView.findViewById(R.id.textViewCampaignFocused);
            constraintLayoutCampaignFocused = itemView.findViewById(R.id.constraintLayoutCampaignFocused);

            textViewCampaignTitle = itemView.findViewById(R.id.textViewCampaignTitle);
            imageVIewCategory = itemView.findViewById(R.id.imageViewCampaignCategories);
            textViewCampaignDistance = itemView.findViewById(R.id.textViewCampaignDistance);
            imageViewCampaignDistance = itemView.findViewById(R.id.imageViewCampaignDistance);

            // Each holder gets its own snap helper, so a fling on the carousel settles on one
            // page.
            snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(recyclerViewHeader);

            linePagerIndicatorDecoration = new LinePagerIndicatorDecoration();
            recyclerViewHeader.addItemDecoration(linePagerIndicatorDecoration);

            // Per-holder handler for the scroll-to-index loop; it is cleared on each rebind and
            // when a position-0 holder detaches.
            handlerAutoScroll = new Handler();
        }
    }

    /**
     * Null restores the visible campaigns list, as the constructor starts it. An empty list gives
     * an empty Campaigns without scanning.
     */
    public void setFilteredCampaignIds(List ids) {
        this.filteredCampaignIds = ids;
        if ( this.filteredCampaignIds == null) {
            this.filteredCampaigns = Campaigns.filterVisible(this.campaigns);
        } else {
            if ( this.filteredCampaignIds.size() == 0) {
                this.filteredCampaigns = new Campaigns();
            } else {
                this.filteredCampaigns = new Campaigns(collectFilteredCampaigns());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The count comes from the campaigns shown, with or without a filter, plus one header row when
     * focused campaigns exist. Any exception reports 0 rows.
     */
    @Override
    public int getItemCount() {


        try {
            if (this.filteredCampaignIds != null) {
                if (this.campaignsFocused.getCampaigns().size()>0) {
                    return this.filteredCampaigns.getCampaigns().size() + 1;
                } else {
                    return this.filteredCampaigns.getCampaigns().size();
                }
            } else if (this.campaignsFocused.getCampaigns().size()>0) {
                return this.filteredCampaigns.getCampaigns().size() + 1;
            } else {
                return this.filteredCampaigns.getCampaigns().size();
            }
        } catch(Exception e) {
            return 0;
        }
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Header and campaign rows share one layout; attachToRoot is false because RecyclerView
        // adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_campaignitem, parent, false);

        mainViewHolder = new MainViewHolder(view);
        this.impressionHystereses = new ImpressionHystereses(context);

        return mainViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns MainViewHolder.
        bindHolder((MainViewHolder)holder, position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        attachHolder((MainViewHolder)holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachHolder((MainViewHolder)holder);
    }


    public void bindHolder(final MainViewHolder holder, int position) {

        // Position 0 holds the focused campaigns carousel when there are any
        if (position == 0 && this.campaignsFocused.getCampaigns().size() > 0) {
            holder.textViewFocusedHeader.setVisibility(View.VISIBLE);
            holder.recyclerViewHeader.setVisibility(View.VISIBLE);
            holder.constraintLayoutCampaignFocused.setVisibility(View.GONE);

            // Keeps up to 10 off-screen carousel pages cached so paging back does not rebind them.
            holder.recyclerViewHeader.setItemViewCacheSize(10);
            // Clearing first means rebinding the header does not leave two scroll loops running on
            // the same handler.
            holder.handlerAutoScroll.removeCallbacksAndMessages(null);
            holder.handlerAutoScroll.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads the shared index on every run, so the carousel follows whatever the
                    // adapter tick or the last scroll left there.
                    holder.recyclerViewHeader.smoothScrollToPosition(positionAutoScroll);
                    holder.handlerAutoScroll.postDelayed(this,BANNER_ROLL);
                }
            },BANNER_ROLL);

            holder.recyclerViewHeader.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    super.onScrolled(view, dx, dy);

                    // Reports top as true only while the carousel's first completely visible item
                    // is index 0.
                    onViewTopListener.onViewTopChanged(linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
                    // A negative first visible position is skipped because the value indexes
                    // campaignsFocused.
                    if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() >= 0) {
                        positionAutoScroll = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                        Campaign campaign = campaignsFocused.getCampaigns().get(positionAutoScroll);
                        // The event is logged only when recordImpression returns false.
                        if (!impressionHystereses.recordImpression(campaign.getId())) {
                            mApiViewModel.logFocusedEventWithDetails(String.valueOf(campaign.getId()), LogFocusedEvent.FocusedEvent.impression.name(), null);
                            Log.d(TAG, "sendLogFocusedEvent: CampaignId: " + campaign.getId());

                        }
                    }
                    Log.d(TAG, "onScrolled " + linearLayoutManager.findFirstCompletelyVisibleItemPosition());
                }
            });

            holder.recyclerViewHeader.addOnItemTouchListener(new RecyclerView.OnItemTouchListener(){
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    // Returns false so the touch is not consumed and the carousel still scrolls;
                    // the flag only pauses the next index advance.
                    mTouched = true;
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            });

            // Created before being set on the carousel and stored in the field that the scroll
            // listener queries.
            this.linearLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL, false);
            holder.recyclerViewHeader.setLayoutManager( linearLayoutManager);
            holder.recyclerViewHeader.setAdapter(this.focusedItemRecyclerViewAdapter);
            // Resumes the carousel at the shared index after a rebind instead of at its start.
            holder.recyclerViewHeader.smoothScrollToPosition(positionAutoScroll);

        } else {
            holder.recyclerViewHeader.setVisibility(View.GONE);
            holder.textViewFocusedHeader.setVisibility(View.GONE);
            holder.constraintLayoutCampaignFocused.setVisibility(View.VISIBLE);
            // A holder that showed the carousel stops its scroll loop.
            holder.handlerAutoScroll.removeCallbacksAndMessages(null);

            Campaign campaign;
            if (this.campaignsFocused.getCampaigns().size() > 0) {
                // Shifts past the header row: with focused campaigns, position 3 shows
                // filteredCampaigns index 2.
                campaign = this.filteredCampaigns.getCampaigns().get(position - 1);
            } else {
                campaign = this.filteredCampaigns.getCampaigns().get(position);
            }
            // Loads a thumbnail by rewriting the image URL, so "a.jpg" becomes "a-tn.jpg"; a URL
            // without ".jpg" loads unchanged.
            Glide.with(this.context)
                    .load(campaign.getImage().replace(".jpg", "-tn.jpg"))
                    .transform(new CropStart())
                    .into(holder.imageViewCampaign);
            holder.textViewCampaignTitle.setText(campaign.getTitle());
            Glide.with(this.context)
                    .load(this.categories.getUrlForIds(campaign.getCategories()))
                    .into(holder.imageVIewCategory);
            holder.textViewCampaignDistance.setText(campaign.getDistanceText());

            // Only values strictly above 1000 get the pointer icon: 1200 shows
            // ic_location_pointer, while 1000 itself shows near_me.
            if(campaign.getDistance()>KILOMETER) {
                holder.imageViewCampaignDistance.setImageResource(R.drawable.ic_location_pointer);
            } else {
                holder.imageViewCampaignDistance.setImageResource(R.drawable.near_me);

            }

            // The campaign id as a string rides on the row view, which is what the shared
            // onClickListener receives.
            holder.itemView.setTag(String.valueOf(campaign.getId()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClick(v);
                }
            });
        }
    }

    /**
     * The list lets this adapter go (a new adapter, or the fragment's view destroyed): the timer
     * stops, and the next attach starts it again.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (handlerAutoScroll != null) {
            handlerAutoScroll.removeCallbacks(runnableAutoScroll);
            handlerAutoScroll = null;
        }
    }

    public void attachHolder(MainViewHolder holder) {
        // Runs on every holder attach; the null guard inside startAutoScroll keeps this to one
        // tick loop per adapter attachment.
        super.onViewAttachedToWindow(holder);
        startAutoScroll();
    }

    public void detachHolder(MainViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Only a holder whose getAdapterPosition() returns 0 stops its handler loop.
        if(holder.getAdapterPosition() == 0){
            holder.handlerAutoScroll.removeCallbacksAndMessages(null);
        }
    }
    public interface OnViewTopListener {
        /**
         * Receives true when the carousel's first fully visible page is index 0, and false
         * otherwise.
         */
        void onViewTopChanged(boolean viewTop);
    }

}
