/*
 * Campaign record as delivered by the server, plus derived display values: a plain-text title, the
 * description before the METATAGS: marker, a web URL with a scheme and a distance label. The
 * distance and vendor fields are filled later by Campaigns.sortByDistance through setDistance and
 * setVendor. Focusing state combines the focusing flag with a start and end timestamp window, and
 * visibility is a separate flag that Campaigns.filterVisible reads.
 */
package fi.brataza.androidapp.google.data;

import android.text.Html;
import android.webkit.URLUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Campaign {
    private int id;
    private int group;
    private String title;
    private String fromDate;
    private String toDate;
    private String fromTime;
    private String toTime;
    private double longitude;
    private double latitude;
    private int chainId;
    private int vendorId;
    private String vendorName;
    private String campaignType;
    private String image;
    private String description;
    private String feedback;
    private String web;
    private String tags;

    public int getDistance() {
        return distance;
    }

    /**
     * Distance in meters, 0 until set; getDistanceText shows 0 as a dash.
     */
    private int distance;

    private int routing;
    private String categories;
    private String couponUsed;

    private String otherVendors;
    private String openPeriods;


    private int coupon;

    private String notificationTitle;

    private int focusing;
    private String focusingImage;
    private String focusingUrl;
    private String focusingDateStart;
    private String focusingDateEnd;

    private int firstCategory;
    private int displayOrder;
    private int focusingVisibility;
    private Vendor vendor;

    private static final String METATAGS = "METATAGS:";

    public String getCategories() {
        return categories;
    }

    public int getChainId() {
        return chainId;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the text before the first METATAGS: marker, or the whole description when no marker
     * is present.
     */
    public String getDescriptionWithoutMetatags() {
        String[] split = description.split(METATAGS);
        return split[0];
    }

    private static final int TEN_KILOMETERS = 10000;
    private static final int KILOMETER = 1000;

    /**
     * Under 1 km shows meters, under 10 km shows one decimal, and beyond that whole kilometers:
     * 750 gives 750 m, 2345 gives 2.3 km and 12600 gives 13 km. String.format uses the default
     * locale, so the decimal separator can be a comma.
     */
    public String getDistanceText() {
        if(distance == 0) {
            return "-";
        } else if(distance < KILOMETER) {
            return distance + " m";
        } else if(distance < TEN_KILOMETERS) {
            return String.format("%.1f", (float)distance / KILOMETER) + " km";
        } else {
            return Math.round(distance / (float)KILOMETER) + " km";
        }
    }

    public String getFocusingImage() {
        return focusingImage;
    }
    public String getFocusingUrl() {
        return focusingUrl;
    }
    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getNotificationTitle(){
        return notificationTitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Title with its HTML markup removed; Campaigns.sortByTitle compares these strings.
     */
    public String getTitlePlainText() {
        return Html.fromHtml(title, Html.FROM_HTML_MODE_COMPACT).toString();
    }

    public String getWebUrl() {
        if (!this.web.contains("http")) {
            return "http://" + web;
        }

        return web;
    }

    public int getVendorId() {
        return vendorId;
    }

    public String getWeb() {
        return web;
    }

    public boolean hasValidFocusingUrl() {
        return URLUtil.isValidUrl(focusingUrl);
    }
    private static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat DATETIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Active only when focusing is 1 and now lies strictly between the parsed start and end
     * timestamps; empty strings short-circuit before any parsing, and a parse failure prints the
     * trace and yields false.
     */
    public boolean isFocusingActive() {
        try {
            if (focusing == 1 && focusingDateStart.length() > 0 &&  DATETIME.parse(focusingDateStart).before(new Date()) && focusingDateEnd.length() > 0 && DATETIME.parse(focusingDateEnd).after(new Date())) {
                return true;
            }
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return false;
    }


    public boolean isFocusingVisible() {
        return focusingVisibility == 1;
    };

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setVendor(Vendor vendor) {
        this.vendor = vendor;
    }
}
