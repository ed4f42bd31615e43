/*
 * Decides when to ask the user for a review, based on two stored dates and an order flag, and
 * persists its state through SharedPrefManager. Only the Context constructor supplies the manager,
 * and reset, setReviewOrdered, loadFromPrefs and the failure path of shouldRequestReview all need
 * it.
 */
package fi.brataza.androidapp.google.data;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReviewTimer {

    /**
     * Dates are stored as yyyy-MM-dd strings and parsed back with this same format.
     */
    private static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd");

    private String reviewDateMonth;
    private String reviewDateOffer;
    private int reviewOrdered;

    private final transient SharedPrefManager sharedPrefManager;


    public ReviewTimer(String reviewDateMonth, int reviewOrdered) {
        this.reviewDateMonth = reviewDateMonth;
        this.reviewOrdered = reviewOrdered;
        reviewDateOffer ="";
        sharedPrefManager = null;
    }

    public ReviewTimer(Context context) {
        reviewDateMonth = "";
        reviewDateOffer = "";
        reviewOrdered = 0;
        sharedPrefManager = new SharedPrefManager(context);
        loadFromPrefs();
    }

    public final void loadFromPrefs() {
        reviewDateMonth = sharedPrefManager.getReviewTimer().getReviewDateMonth();
        reviewOrdered = sharedPrefManager.getReviewTimer().getReviewOrdered();
        reviewDateOffer = sharedPrefManager.getReviewTimer().getReviewDateOffer();
    }

    /**
     * Whole days from day1 to day2, truncated toward zero: 1.9 days gives 1, and a day2 earlier
     * than day1 gives a negative count. A null date gives 0.
     */
    public int daysBetween(Date day1, Date day2){
        if(day1 == null || day2 == null) {
            return 0;
        }
        return (int)((day2.getTime()-day1.getTime())/86400000L);
    }

    public String getReviewDateMonth() {
        return reviewDateMonth;
    }

    public String getReviewDateOffer() {
        return reviewDateOffer;
    }

    public int getReviewOrdered() {
        return reviewOrdered;
    }

    /**
     * True when a review was ordered and the offer date is empty or more than 14 days old, or when
     * the month date is more than 30 days old. If a date fails to parse, for example an empty
     * month date, the month date is set to today and saved, and the result is false.
     */
    public boolean shouldRequestReview () {
        try {
            if (this.reviewOrdered == 1 && (reviewDateOffer.length() == 0 ||
                    daysBetween(DATE.parse(reviewDateOffer), new Date()) > 14)) {
                return true;
            }
            else if (daysBetween(DATE.parse(reviewDateMonth), new Date()) > 30) {
                return true;
            }
            return false;
        } catch (Exception ex) {
            reviewDateMonth = DATE.format(new Date());
            sharedPrefManager.saveReviewTimer(this);
        }
        return false;
    }

    public void reset() {
        reviewDateMonth = DATE.format(new Date());
        reviewDateOffer = DATE.format(new Date());
        reviewOrdered = 0;
        sharedPrefManager.saveReviewTimer(this);
    }

    public void setReviewOrdered(int reviewOrdered) {
        this.reviewOrdered = reviewOrdered;
        sharedPrefManager.saveReviewTimer(this);
    }
}
