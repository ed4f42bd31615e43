/*
 * Tracks a five-minute window for one benefit of a campaign, starting at construction time, and
 * passes itself to SharedPrefManager to be stored.
 */
package fi.brataza.androidapp.google.data;

import android.content.Context;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class BenefitTimer {

    private long timeLeft;
    private long startTime;
    private final transient SharedPrefManager sharePrefManager;
    private int campaignId;
    private int benefitOrderId;
    private long timerTime;

    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    private static final long COUPON_TIMER_TIME = 5*60 * 1000;


    public BenefitTimer(Context context, int campaignId, int benefitOrderId) {
        startTime = new Date().getTime();
        timerTime = COUPON_TIMER_TIME;
        sharePrefManager = new SharedPrefManager(context);
        this.campaignId = campaignId;
        this.benefitOrderId = benefitOrderId;
    }

    public int getBenefitOrderId() {
        return benefitOrderId;
    }

    public int getCampaignId() {
        return campaignId;
    }

    /**
     * Remaining milliseconds in the window, clamped at 0; for example, 120000 ms after the start
     * it returns 180000.
     */
    public long getTimeLeft() {
        if(startTime + COUPON_TIMER_TIME < new Date().getTime()) {
            return 0;
        }

        return startTime + COUPON_TIMER_TIME - new Date().getTime();
    }

    /**
     * Elapsed time is truncated to whole minutes, so 299999 ms gives 4 and false while 300000 ms
     * gives 5 and true, which matches the window.
     */
    public boolean isExpired() {
        long diff = new Date().getTime()  - startTime;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);

        return minutes > 4;
    }

    public void save() {
        sharePrefManager.saveBenefitTimer(this);
    }
}
