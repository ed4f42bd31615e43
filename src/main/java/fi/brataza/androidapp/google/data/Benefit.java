/*
 * Holds one campaign benefit (coupon) as parsed from JSON and turns its raw fields into display
 * values. The couponType string is compared against the CouponType constant names to pick the
 * button label and to answer the is...Coupon checks, while title and text are rendered from HTML.
 * The from and to strings, in yyyy-MM-dd form, are reformatted for the device locale, and
 * hasValidDates depends on both of them parsing. Flags such as used are ints where only 1 counts
 * as true.
 */
package fi.brataza.androidapp.google.data;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import fi.brataza.androidapp.google.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Benefit {
    private String barcode;
    private int id;
    private int benefitId;
    private String benefitcode;
    private String couponType;
    private String qrcode;
    private String benefittitle;
    private String benefittext;
    private int order;
    private int used;
    private String benefitButtonText;
    private String url;
    private String from;
    private String to;
    private String restrictions;

    public String getBarcode() {
        return barcode;
    }

    /**
     * Each constant's toString is its name, for example ONCE, and couponType must equal that
     * exact, case-sensitive string to match.
     */
    public enum CouponType {
        ALWAYS(),
        ONCE(),
        WEB(),
        TABLERESERVATION();

        /**
         * Builds a new array on each call, in declaration order, so callers may change the
         * returned array freely.
         */
        public static CouponType[] getAll() {
            return new CouponType[]{ALWAYS, ONCE, WEB, TABLERESERVATION};
        }
    }

    public String getBenefitButtonText() {
        return benefitButtonText;
    }

    /**
     * Returns benefittext rendered as compact HTML whatever the coupon type; couponType must be
     * non-null because each test calls equals on it.
     */
    public Spanned getBenefitTextHtml(Context context) {

        String benefitText = benefittext;

        if (couponType.equals(CouponType.ALWAYS.toString())) {
            benefitText = benefittext;
        } else if (couponType.equals(CouponType.ONCE.toString())) {
            benefitText = benefittext;
        } else if (couponType.equals(CouponType.WEB.toString())) {
            benefitText = benefittext;
        } else if (couponType.equals(CouponType.TABLERESERVATION.toString())) {
            benefitText = benefittext;
        } else {
            benefitText = benefittext;
        }

        return Html.fromHtml(benefitText, Html.FROM_HTML_MODE_COMPACT);
    }

    /**
     * Returns benefittitle rendered as compact HTML for every coupon type; as with the text,
     * couponType must be non-null.
     */
    public Spanned getBenefitTitleHtml(Context context) {
        String benefitTitle = benefittitle;

        if (couponType.equals(CouponType.ALWAYS.toString())) {
            benefitTitle = benefittitle;
        } else if (couponType.equals(CouponType.ONCE.toString())) {
            benefitTitle = benefittitle;
        } else if (couponType.equals(CouponType.WEB.toString())) {
            benefitTitle = benefittitle;
        } else if (couponType.equals(CouponType.TABLERESERVATION.toString())) {
            benefitTitle = benefittitle;
        } else {
            benefitTitle = benefittitle;
        }

        return Html.fromHtml(benefitTitle, Html.FROM_HTML_MODE_COMPACT);
    }

    public String getBenefitCode() {
        return benefitcode;
    }

    public String getBenefitText() {
        return benefittext;
    }

    public String getBenefitTitle() {
        return benefittitle;
    }

    /**
     * Maps the coupon type to its localized button label from the string resources; a type outside
     * the four constant names, such as a lowercase once, yields an empty string.
     */
    public String getButtonText(Context context) {
        String buttonText = "";

        if (couponType.equals(CouponType.ALWAYS.toString())) {
            buttonText = context.getString(R.string.coupon_benefit_always_button);
        } else if (couponType.equals(CouponType.ONCE.toString())) {
            buttonText = context.getString(R.string.coupon_benefit_once_button);
        } else if (couponType.equals(CouponType.WEB.toString())) {
            buttonText = context.getString(R.string.coupon_benefit_web_button);
        } else if (couponType.equals(CouponType.TABLERESERVATION.toString())) {
            buttonText = context.getString(R.string.coupon_benefit_tablereservation_button);
        } else {
            buttonText = "";
        }

        return buttonText;
    }

    private static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Server dates are parsed as yyyy-MM-dd and then reformatted with the default-locale style of
     * DateFormat.getDateInstance.
     */
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private static final java.text.DateFormat DATE_FORMAT = DateFormat.getDateInstance();

    /**
     * Returns the from date in locale format, or null when it does not parse as yyyy-MM-dd;
     * hasValidDates relies on that null.
     */
    public String getFormattedFromDate() {
        try {
            Date date = SIMPLE_DATE_FORMAT.parse(from);
            return DATE_FORMAT.format(date);
        } catch (ParseException pe) {
        }

        return null;
    }

    public int getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

    public String getQrCode() {
        return qrcode;
    }

    public String getRestrictions() {
        return restrictions;
    }

    /**
     * Same conversion as the from date, applied to the to string, with null on a parse failure.
     */
    public String getFormattedToDate() {
        try {
            Date date = SIMPLE_DATE_FORMAT.parse(to);
            return DATE_FORMAT.format(date);
        } catch (ParseException pe) {
        }

        return null;
    }
    public String getUrl() {
        return url;
    }

    public String getUrlWithScheme() {
        if (!getUrl().contains("http")) {
            return "https://" + url;
        }

        return url;
    }

    /**
     * A barcode counts only when non-null and non-empty, the same rule used by
     * hasBenefitButtonText, hasBenefitCode and hasQrCode.
     */
    public boolean hasBarcode() {
        return barcode != null && barcode.length() > 0;
    }

    public boolean isAlwaysCoupon() {
        return couponType.equals(CouponType.ALWAYS.toString());
    }

    /**
     * Returns a boxed Boolean, unlike most checks here, but the expression never produces null.
     */
    public Boolean hasBenefitButtonText() {
        return benefitButtonText != null && benefitButtonText.length() > 0;
    }

    public Boolean hasBenefitCode() {
        return benefitcode != null && benefitcode.length() > 0;
    }

    public boolean isOnceCoupon() {
        return couponType.equals(CouponType.ONCE.toString());
    }

    public boolean hasQrCode() {
        return qrcode != null && qrcode.length() > 0;
    }

    public boolean isTableReservationCoupon() {
        return couponType.equals(CouponType.TABLERESERVATION.toString());
    }

    /**
     * Only the value 1 means used; 0 or any other number reads as unused.
     */
    public boolean isUsed() {
        return used == 1;
    }

    /**
     * True only when both the to and from strings parse as yyyy-MM-dd; each call parses and
     * formats both dates again.
     */
    public boolean hasValidDates() {
        return getFormattedToDate() != null && getFormattedFromDate() != null;
    }

    public boolean isWebCoupon() {
        return couponType.equals(CouponType.WEB.toString());
    }
}
