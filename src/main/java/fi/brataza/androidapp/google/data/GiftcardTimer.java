/*
 * Tracks a five-minute redemption window for one redeemable gift card, counted from when the
 * object is created, and saves itself through SharedPrefManager.
 */
package fi.brataza.androidapp.google.data;

import android.content.Context;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class GiftcardTimer {

    private static final long GIFTCARD_TIMER_TIME = 300000; //60*5*1000
    private int giftcardRedeemableId;

    private long startTime = new Date().getTime();
    private long timerTime = GIFTCARD_TIMER_TIME;
    private long timeLeft;

    private final transient SharedPrefManager sharePrefManager;

    public GiftcardTimer(Context context, int giftcardRedeemableId) {
        sharePrefManager = new SharedPrefManager(context);
        this.giftcardRedeemableId = giftcardRedeemableId;
    }

    public int getGiftcardRedeemableId() {
        return giftcardRedeemableId;
    }

    /**
     * Example: 120000 ms after startTime this returns 180000. Past 300000 ms it returns 0 instead
     * of a negative value.
     */
    public long getRemainingTime() {
        if(startTime + GIFTCARD_TIMER_TIME >= new Date().getTime()) {
            return startTime + GIFTCARD_TIMER_TIME - new Date().getTime();
        }
        return 0;
    }

    public boolean isExpired() {
        // toMinutes truncates, so 299999 ms elapsed gives 4 and is not expired, while 300000 ms
        // gives 5, the same point at which getRemainingTime reaches 0.
        return TimeUnit.MILLISECONDS.toMinutes(new Date().getTime() - startTime) > 4;
    }

    public void persist() {
        sharePrefManager.saveGiftcardTimer(this);
    }
}
