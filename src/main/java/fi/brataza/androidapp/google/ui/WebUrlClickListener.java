/*
 * Built with a CampaignObserver and a campaign. On click, it uses the observer's activity both as
 * the intent's context and to start WebViewActivity, filling the three extras that activity reads
 * in onCreate.
 */
package fi.brataza.androidapp.google.ui;

import android.content.Intent;
import android.view.View;

import fi.brataza.androidapp.google.R;
import fi.brataza.androidapp.google.data.Campaign;

/**
 * Opens the campaign URL in WebViewActivity. The URL comes from the campaign captured when the
 * listener was created, while the header comes from the activity's current campaign. The extra
 * keys must match the names WebViewActivity reads.
 */
class WebUrlClickListener implements View.OnClickListener {
    final CampaignObserver listener;
    final Campaign campaign;

    public WebUrlClickListener(CampaignObserver listener, Campaign campaign) {
        this.listener = listener;
        this.campaign = campaign;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.listener.activity, WebViewActivity.class);
        // These literal keys equal the private constants in WebViewActivity; changing either side
        // alone leaves that extra null there.
        intent.putExtra("URL", this.campaign.getWebUrl());
        intent.putExtra("LOADING_TEXT", this.listener.activity.getString(R.string.webview_loading_text));
        intent.putExtra("HEADER_TEXT", CampaignActivity.getCampaign(this.listener.activity).getTitle());
        this.listener.activity.startActivity(intent);

    }
}
