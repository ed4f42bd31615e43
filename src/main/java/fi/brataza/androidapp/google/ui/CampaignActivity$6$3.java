package fi.brataza.androidapp.google.ui;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.request.transition.Transition;

import g3.c_2;

/**
 * Receives the campaign image that Glide loads in CampaignActivity$6.
 */
class CampaignActivity$6$3 extends c_2<Drawable> {
    final CampaignActivity$6 listener;

    public CampaignActivity$6$3(CampaignActivity$6 listener) {
        this.listener = listener;
    }

    @Override
    public void e(Drawable resource, Transition<? super Drawable> transition) {
        CampaignActivity.getImageView(this.listener.activity).setImageDrawable(resource);
        Log.d(CampaignActivity.getLogTag(), "Height: " + resource.getIntrinsicHeight());
        // The header height is the image's intrinsic height plus 200, so a 600-pixel-high image
        // gives 800.
        CampaignActivity.setHeaderHeight(this.listener.activity, resource.getIntrinsicHeight() + 200);
    }

    @Override
    public void h(Drawable placeholder) {
    }
}
