/*
 * Glide target that puts the loaded campaign drawable into the activity's header image and resizes
 * the header from the drawable's height.
 */
package fi.brataza.androidapp.google.ui;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.request.target.CustomTarget;

/**
 * Receives the campaign image that Glide loads in CampaignObserver.
 */
class CampaignImageTarget extends CustomTarget<Drawable> {
    final CampaignObserver listener;

    public CampaignImageTarget(CampaignObserver listener) {
        this.listener = listener;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        CampaignActivity.getImageView(this.listener.activity).setImageDrawable(resource);
        Log.d(CampaignActivity.getLogTag(), "Height: " + resource.getIntrinsicHeight());
        // The header height is the image's intrinsic height plus 200, so a 600-pixel-high image
        // gives 800.
        CampaignActivity.setHeaderHeight(this.listener.activity, resource.getIntrinsicHeight() + 200);
    }

    /**
     * Left empty, so the header keeps showing its last drawable when Glide clears this target.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
