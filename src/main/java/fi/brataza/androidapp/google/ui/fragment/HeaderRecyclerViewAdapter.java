/*
 * Supplies exactly one row, which shows either header text or a divider. bindHeader chooses by
 * whether headerText is null: if null, the text view is hidden and the divider shown; otherwise
 * the reverse, with the text filled in. onViewAttachedToWindow passes through attachHolder to the
 * base implementation.
 */
package fi.brataza.androidapp.google.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import fi.brataza.androidapp.google.R;

public class HeaderRecyclerViewAdapter extends RecyclerView.Adapter<HeaderRecyclerViewAdapter.MainViewHolder> {

    private static final String TAG = HeaderRecyclerViewAdapter.class.getSimpleName();

    private MainViewHolder mainViewHolder;
    private Context context;
    /**
     * Null selects the divider layout, and any non-null value is shown as the header.
     */
    private String headerText;

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_campaignheader, parent, false);
        mainViewHolder = new MainViewHolder(view);
        return mainViewHolder;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {

        bindHeader(holder, position);
    }

    public void bindHeader(MainViewHolder holder, int position) {

        // Position is ignored because this adapter always has a single row.
        if ( null == headerText) {
            // GONE rather than INVISIBLE, so the hidden view takes no space and only the visible
            // one sizes the row.
            holder.textViewCampaignHeader.setVisibility(View.GONE);
            holder.constrainLayoutCampaignDivider.setVisibility(View.VISIBLE);
        } else {
            holder.textViewCampaignHeader.setVisibility(View.VISIBLE);
            holder.constrainLayoutCampaignDivider.setVisibility(View.GONE);

            holder.textViewCampaignHeader.setText( headerText );
        }
    }

    public static class MainViewHolder extends RecyclerView.ViewHolder {

        final View itemView;
        final ConstraintLayout constrainLayoutCampaignDivider;
        final TextView textViewCampaignHeader;

        public MainViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;


            constrainLayoutCampaignDivider = (ConstraintLayout)itemView.findViewById(R.id.constrainLayoutCampaignDivider);
            textViewCampaignHeader = itemView.findViewById(R.id.textViewCampaignHeader);
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at one: even with no header text the row still exists and shows the divider.
        return 1;
    }

    /**
     * Passes the holder to the base onViewAttachedToWindow with no extra handling.
     */
    public void attachHolder(final MainViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewAttachedToWindow(MainViewHolder holder) {
        // Routed through attachHolder, which only calls the base hook.
        attachHolder(holder);
    }
}
