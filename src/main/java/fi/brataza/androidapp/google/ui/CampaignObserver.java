/*
 * Turns each campaign emission into screen state. A non-null campaign is stored and its text,
 * link, image and title are bound; then a focused event is logged and onCampaignLoaded wires the
 * buttons. A null campaign hides the progress view and shows a retry snackbar, whose listener
 * fetches again, so the next result lands here once more.
 */
package fi.brataza.androidapp.google.ui;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

import fi.brataza.androidapp.google.R;
import fi.brataza.androidapp.google.data.Campaign;

/**
 * Binds a loaded campaign to the screen. A null campaign means the fetch failed: the progress view
 * is hidden and an indefinite snackbar offers a retry.
 */
class CampaignObserver implements Observer<Campaign> {
    final CampaignActivity activity;

    public CampaignObserver(CampaignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(final Campaign campaign) {
        // Stored first, even when null, so every helper that reads getCampaign sees this emission.
        CampaignActivity.setCampaign(this.activity, campaign);
        // Attached on every emission and before the null check, so the favourites observer also
        // runs after a failed load.
        CampaignActivity.getViewModel(this.activity).getFavouritesLiveData().observe(this.activity, new FavouritesObserver(this));
        if (campaign != null) {
            // Kept as text because fetchChain takes a String; a chain id of 0 becomes "0", and
            // onCampaignLoaded does not fetch it.
            CampaignActivity.setChainId(this.activity, String.valueOf(campaign.getChainId()));
            ((TextView) this.activity.findViewById(R.id.textViewDescription)).setText(CampaignActivity.getCampaign(this.activity).getDescription());
            ((TextView) this.activity.findViewById(R.id.textViewUrl)).setText(CampaignActivity.getCampaign(this.activity).getWeb());
            this.activity.findViewById(R.id.textViewUrl)
                    .setOnClickListener(new WebUrlClickListener(this, campaign));

            // Loads into a custom target rather than straight into the view, so that
            // CampaignImageTarget can also resize the header.
            Glide.with(this.activity).load(campaign.getImage()).into(new CampaignImageTarget(this));
            this.activity.getSupportActionBar().setTitle(campaign.getTitle());
            // Logs a "clicked" event with the campaign id on every non-null emission.
            CampaignActivity.getViewModel(this.activity).logFocusedEvent(String.valueOf(campaign.getId()), "clicked");
            // Called only after all views above are filled.
            CampaignActivity.onCampaignLoaded(this.activity);
            return;
        }
        CampaignActivity.getProgressView(this.activity).setVisibility(View.GONE);
        // LENGTH_INDEFINITE keeps the snackbar up until the user taps the action or it is
        // dismissed.
        Snackbar.make(this.activity.findViewById(R.id.main), R.string.campaigns_not_fetched, Snackbar.LENGTH_INDEFINITE).setAction(R.string.try_again, new CampaignRetryListener(this)).show();
    }
}
