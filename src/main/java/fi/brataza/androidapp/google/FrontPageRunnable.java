package fi.brataza.androidapp.google;

import android.util.Log;

import fi.brataza.androidapp.google.data.UnionPage;

class FrontPageRunnable implements Runnable {
    private int frontPageRetryAmount;
    final MainActivity mainActivity;

    public FrontPageRunnable(MainActivity activity) {
        this.mainActivity = activity;
    }

    /**
     * Only pages with a first image are saved and shown. Pending retries are cancelled either way.
     */
    public final void onFrontPageLoaded(UnionPage page) {
        if (page != null && page.getImg1() != null) {
            MainActivity.getPrefManager(this.mainActivity).saveUnionPage(page);
            MainActivity.showFrontPage(this.mainActivity);
        }

        this.mainActivity.handlerFrontPage.removeCallbacks(this.mainActivity.runnableFrontPage);
    }

    @Override
    public void run() {
        if (MainActivity.getCustomer(this.mainActivity) != null && MainActivity.getPrefManager(this.mainActivity).isPushChecked()) {
            // A cached page is shown at once with no network load.
            if (MainActivity.getPrefManager(this.mainActivity).getUnionPage() != null) {
                this.mainActivity.handlerFrontPage.removeCallbacks(this.mainActivity.runnableFrontPage);
                MainActivity.showFrontPage(this.mainActivity);
            } else {
                // The observer is registered before the load starts, so the result reaches
                // onFrontPageLoaded. It is bound to the activity's lifecycle.
                MainActivity.getViewModel(this.mainActivity).getUnionPageLiveData().observe(this.mainActivity, page -> this.onFrontPageLoaded((UnionPage)page));
                MainActivity.getViewModel(this.mainActivity).fetchUnionPage(MainActivity.getCustomer(this.mainActivity).getCustomerId());
            }

        } else {
            // Retry once a second, at most 30 times, until customer and push state are ready
            if (this.frontPageRetryAmount < 30) {
                ++this.frontPageRetryAmount;
                Log.d(MainActivity.getLogTag(), "Waiting for customer or push check");
                // After 30 attempts the runnable stops reposting. The counter is never reset, so
                // this instance gives up for good.
                this.mainActivity.handlerFrontPage.postDelayed(this.mainActivity.runnableFrontPage, 1000L);
            }

        }
    }
}
