/*
 * Runs only once onCampaignLoaded has attached it, so the campaign is already set. getShortUrl
 * returns the link as a String that is used directly, then the title, link and subject go into a
 * send intent shown through a chooser.
 */
package fi.brataza.androidapp.google.ui;

import android.content.Intent;
import android.view.View;

import fi.brataza.androidapp.google.R;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

/**
 * Share button: builds a short link for the campaign and opens the system share sheet.
 */
class ShareButtonListener implements View.OnClickListener {
    final CampaignActivity activity;

    public ShareButtonListener(CampaignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The campaign id travels in the link's "campaignid" control parameter. getCampaign is
        // read again for every field, so the campaign must be non-null at this point.
        String shareContentUrl = new BranchUniversalObject()
                .setTitle(CampaignActivity.getCampaign(activity).getTitle())
                .setContentDescription(CampaignActivity.getCampaign(activity).getDescriptionWithoutMetatags())
                .setContentImageUrl(CampaignActivity.getCampaign(activity).getImage())
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .setCanonicalIdentifier(activity.getString(R.string.share_campaign) + CampaignActivity.getCampaign(activity).getId())
                .getShortUrl(activity, new LinkProperties()
                        .addControlParameter("campaignid", String.valueOf(CampaignActivity.getCampaign(activity).getId())));
        LinkProperties linkProperties = new LinkProperties()
                .setChannel("sharing")
                .setFeature("campaign")
                .setStage("stage")
                .addControlParameter("custom", "data")
                .addControlParameter("custom_random", Long.toString(System.currentTimeMillis()));
        // ACTION_SEND with the text/plain type lets any app that accepts shared text receive it.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        // The subject comes from the share_app_subject string and is used by apps that read
        // EXTRA_SUBJECT, such as mail clients.
        i.putExtra(Intent.EXTRA_SUBJECT, this.activity.getString(R.string.share_app_subject));
        // The shared text is the campaign name, one space, then the short link.
        String content = CampaignActivity.getCampaign(this.activity).getTitle() + " ";
        i.putExtra(Intent.EXTRA_TEXT, content + shareContentUrl);
        // createChooser makes the user pick an app every time, even when a default is set.
        this.activity.startActivity(Intent.createChooser(i, this.activity.getString(R.string.share_chooser_title)));
    }
}
