/*
 * Persists app state in one private SharedPreferences file: flags and strings go under the key
 * constants, and objects are stored as Gson JSON strings. A single Editor created in the
 * constructor is shared by every writer, and each write calls commit at once, so the value is
 * written before the method returns. Readers fall back to "" for strings and false for booleans.
 * Gson parses that empty string to null, which each JSON reader turns into null, an empty list or
 * a default object in its own way. Benefit and giftcard timers are stored as JSON sets that the
 * save methods read, prune of expired entries, extend and write back.
 */
package fi.brataza.androidapp.google.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import fi.brataza.androidapp.google.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

@Instrumented
public class SharedPrefManager {

    /**
     * Name of the preferences file; every instance opens this same file, so values written through
     * one instance are visible to the others.
     */
    private final static String SETTINGS_PREFS = "SETTINGS_PREFS";

    /**
     * Public keys are read and written by callers through getString, putString and getBoolean,
     * while private keys are reached only through the dedicated methods below.
     */
    public static final String LAST_LOCATION = "LOCATION";
    public static final String BENEFIT_TIMERS = "BENEFIT_TIMER";
    public static final String GIFTCARD_TIMERS = "GIFTCARD_TIMER";
    private static final String UNION_PAGE = "UNION_PAGE";
    public static final String PROMO_CODES = "PROMO_CODES";
    private static final String IMPRESSION_HYSTERESIS = "IMPRESSION_HYSTERESIS";
    public static final String LAST_PURCHASE_EXPIRATION_DATE = "LAST_PURCHASE_EXPIRATION_DATE";
    public static final String DEFAULT_PURCHASE_PRODUCT = "DEFAULT_PURCHASE_PRODUCT";

    private static final String PURCHASE_PRODUCT = "PURCHASE_PRODUCT";

    public static final String FIRST_START = "FIRST_START";
    public static final String PRODUCT_CODE = "PRODUCT_CODE";

    public static final String DEVICE_ID = "DEVICE_ID";
    public static final String USER_ID = "USER_ID";
    public static final String MOBILE_LOGIN_ID = "MOBILE_LOGIN_ID";
    public static final String CUSTOMER_ID = "CUSTOMER_ID";

    public static final String FEEDBACK_URL = "FEEDBACK_URL";
    public static final String CONTACT_URL = "CONTACT_URL";
    public static final String THIRD_PARTY_URL = "THIRD_PARTY_URL";
    public static final String SERVICE_PAGE = "SERVICE_PAGE";
    public static final String INSTRUCTIONS_URL = "INSTRUCTIONS_URL";
    public static final String STARTED = "STARTED";

    private static final String REVIEW_TIMER = "REVIEW_TIMER";

    private static final String CLEARED = "CLEARED";
    public static final String PHONE_NUMBER ="PHONE_NUMBER";
    public static final String PUSHTOKEN = "PUSHTOKEN";
    public static final String SURROGATE = "SURROGATE";
    public static final String TAXI_NUMBER = "TAXI_NUMBER";

    public static final String LOGGED_IN = "LOGGED_IN";

    private static final String PUSH_CHECKED = "PUSH_CHECKED";

    private final SharedPreferences pref;
    /**
     * Created once and reused; pending puts are only persisted by the commit call each writer
     * makes right after them.
     */
    private final SharedPreferences.Editor editor;

    private final Context context;

    /**
     * TypeToken subclasses capture the full generic type, so Gson rebuilds elements as the named
     * classes. The same Type is passed to both toJson and fromJson for a key, so stored JSON
     * round-trips.
     */
    private Type listOfBenefitTimers = new TypeToken<Set<BenefitTimer>>() {
    }.getType();
    private Type listOfGiftcardTimers = new TypeToken<Set<GiftcardTimer>>() {
    }.getType();

    private static final String SEARCH_CONTENT = "SEARCH_CONTENT";

    private Type listOfSearchContent = new TypeToken<List<CampaignSearchContent>>() {
    }.getType();

    private Type listOfPromoCodes = new TypeToken<PromoCodes>() {
    }.getType();

    private Type listOfImpressions = new TypeToken<List<ImpressionHysteresis>>() {
    }.getType();

    public SharedPrefManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(SETTINGS_PREFS, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void setLoggedIn() {
        editor.putBoolean(LOGGED_IN, true);
        editor.commit();
    }

    public void setLoggedOut() {
        editor.putBoolean(LOGGED_IN, false);
        editor.commit();
    }

    public void clearPurchaseProduct() {
        // In SharedPreferences, putting a null string removes the key, so hasPurchaseProduct then
        // returns false.
        editor.putString(PURCHASE_PRODUCT, null);
        editor.commit();
    }

    public void setPurchaseProduct(String product) {
        editor.putString(PURCHASE_PRODUCT, product);
        editor.commit();
    }

    public void setPushChecked() {
        editor.putBoolean(PUSH_CHECKED, true);
        editor.commit();
    }

    public void saveReviewTimer(ReviewTimer reviewTimer) {
        String timerJson = GsonInstrumentation.toJson(new Gson(), reviewTimer, ReviewTimer.class);
        putString(REVIEW_TIMER, timerJson);
    }

    public void saveSearchContent(List searchContent) {
        String contentJson = GsonInstrumentation.toJson(new Gson(), searchContent, listOfSearchContent);
        putString(SEARCH_CONTENT, contentJson);
    }

    /**
     * Removes every key in the file, including the login and cleared flags, so isLoggedIn and
     * isCleared read false afterwards.
     */
    public void clearAll() {
        editor.clear();
        editor.commit();
    }

    public String getString(String key) {
        // Missing keys give "", and the JSON readers rely on this: an empty string makes Gson
        // return null rather than throw.
        return pref.getString(key, "");
    }

    /**
     * Returns the first unexpired timer whose campaign id and order id both match, or null if none
     * is stored or none matches. A malformed stored value throws from fromJson, because nothing
     * here catches it.
     */
    public BenefitTimer findBenefitTimer(int campaignId, int oorderId) {
        String timerJson = getString(BENEFIT_TIMERS);
        Set<BenefitTimer> benefitTimerSet = GsonInstrumentation.fromJson(new Gson(), timerJson, listOfBenefitTimers);
        if(benefitTimerSet == null) {
            return null;
        }
        for(Iterator<BenefitTimer> iterator = benefitTimerSet.iterator(); iterator.hasNext();) {
            BenefitTimer benefitTimer = iterator.next();
            if(benefitTimer.getCampaignId() != campaignId) {
                continue;
            }
            if(benefitTimer.getBenefitOrderId() != oorderId) {
                continue;
            }
            if(benefitTimer.isExpired()) {
                continue;
            }
            return benefitTimer;
        }
        return null;
    }

    public boolean getBoolean(String key) {
        return pref.getBoolean(key, false);
    }

    /**
     * A missing key returns null, because Gson yields null for "" without throwing. The new
     * UnionPage fallback is used only when the stored JSON fails to parse.
     */
    public UnionPage getUnionPage() {
        try {
            String unionPageJson = getString(UNION_PAGE);
            return GsonInstrumentation.fromJson(new Gson(), unionPageJson, UnionPage.class);
        } catch (Exception e) {
            return new UnionPage();
        }
    }

    public GiftcardTimer findGiftcardTimer(int redeemableId) {
        String timerJson = getString(GIFTCARD_TIMERS);
        Set<GiftcardTimer> giftcardTimerSet = GsonInstrumentation.fromJson(new Gson(), timerJson, listOfGiftcardTimers);
        if(giftcardTimerSet == null) {
            return null;
        }
        for(Iterator<GiftcardTimer> iterator = giftcardTimerSet.iterator(); iterator.hasNext();) {
            GiftcardTimer giftcardTimer = iterator.next();
            if(giftcardTimer.getGiftcardRedeemableId() != redeemableId) {
                continue;
            }
            if(giftcardTimer.isExpired()) {
                continue;
            }
            return giftcardTimer;
        }
        return null;
    }

    /**
     * A missing key gives an empty ArrayList, so callers can iterate without a null check.
     * Malformed JSON still throws.
     */
    public List getImpressions() {
        String impressionJson = getString(IMPRESSION_HYSTERESIS);
        List result = GsonInstrumentation.fromJson(new Gson(), impressionJson, listOfImpressions);
        if(result == null) {
            return new ArrayList();
        } else {
            return result;
        }
    }

    /**
     * If no location is stored or the stored JSON cannot be parsed, the default coordinates from
     * the resources are used.
     */
    public LocationData getLocation() {
        try {
            // requireNonNull turns the null that Gson returns for a missing key into an exception,
            // so that case also falls through to the resource defaults.
            return Objects.requireNonNull(GsonInstrumentation.fromJson(new Gson(),
                    getString(LAST_LOCATION), LocationData.class));
        } catch(Exception e) {
            return new LocationData(context.getString(R.string.default_lat), context.getString(R.string.default_lng));
        }
    }

    public String getMobileLoginId() {
        return pref.getString(MOBILE_LOGIN_ID, "");
    }

    /**
     * Returns null when no promo codes have been stored.
     */
    public PromoCodes getPromoCodes() {
        String promoCodesJson = getString(PROMO_CODES);
        return GsonInstrumentation.fromJson(new Gson(), promoCodesJson, listOfPromoCodes);
    }

    /**
     * Never returns null: a missing key or unparseable JSON both yield a ReviewTimer built from ""
     * and 0.
     */
    public ReviewTimer getReviewTimer() {
        ReviewTimer reviewTimer;
        try {
            reviewTimer = GsonInstrumentation.fromJson(new Gson(), getString(REVIEW_TIMER), ReviewTimer.class);
            if(reviewTimer == null) {
                reviewTimer = new ReviewTimer("",0);
            }
        } catch(Exception e) {
            reviewTimer = new ReviewTimer("",0);
        }
        return reviewTimer;
    }

    /**
     * Returns null when nothing has been saved, unlike getImpressions.
     */
    public List getSearchContent() {
        return GsonInstrumentation.fromJson(new Gson(), getString(SEARCH_CONTENT), listOfSearchContent);
    }

    public boolean isCleared() {
        return pref.getBoolean(CLEARED, false);
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(LOGGED_IN, false);
    }

    public boolean hasPhoneNumber() {
        // The stored number counts only at five or more characters: "1234" gives false and "12345"
        // true. A missing key reads as "" and gives false.
        return pref.getString(PHONE_NUMBER, "").length() >= 5;
    }

    public boolean hasPurchaseProduct() {
        // The default here is null, not "", so only a missing key (or one cleared by
        // clearPurchaseProduct) reports false, while a stored empty string counts as present.
        String purchaseProduct = pref.getString(PURCHASE_PRODUCT, null);
        return purchaseProduct != null;
    }

    public boolean isPushChecked() {
        return pref.getBoolean(PUSH_CHECKED, false);
    }

    /**
     * Deletes expired entries through the iterator's own remove. The iterator must support remove
     * and yield only BenefitTimer objects, or the cast throws.
     */
    public final void removeExpiredBenefitTimers(Iterator iterator) {
        for(; iterator.hasNext(); ) {
            BenefitTimer benefitTimer = (BenefitTimer)iterator.next();
            if(benefitTimer.isExpired()) {
                iterator.remove();
            }
        }
    }

    public final void removeExpiredGiftcardTimers(Iterator iterator) {
        for(; iterator.hasNext(); ) {
            GiftcardTimer giftcardTimer = (GiftcardTimer)iterator.next();
            if(giftcardTimer.isExpired()) {
                iterator.remove();
            }
        }
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Read-modify-write of the whole set. If two instances save at once, the last commit wins.
     */
    public void saveBenefitTimer(BenefitTimer benefitTimer) {
        String timerJson = getString(BENEFIT_TIMERS);
        Set<BenefitTimer> benefitTimerSet = GsonInstrumentation.fromJson(new Gson(), timerJson, listOfBenefitTimers);
        // An absent key parses to null, so the first saved timer starts a fresh set.
        if(benefitTimerSet == null) {
            benefitTimerSet = new HashSet<>();
        }
        // Pruning before adding keeps the stored set from growing with expired timers. If an equal
        // timer is already present, Set.add keeps the stored one.
        removeExpiredBenefitTimers(benefitTimerSet.iterator());
        benefitTimerSet.add(benefitTimer);
        String timersJson = GsonInstrumentation.toJson(new Gson(), benefitTimerSet, listOfBenefitTimers);
        putString(BENEFIT_TIMERS, timersJson);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void setCleared() {
        editor.putBoolean(CLEARED, true);
        editor.commit();
    }

    public void saveUnionPage(UnionPage unionPage) {
        String unionPageJson = GsonInstrumentation.toJson(new Gson(), unionPage, UnionPage.class);
        putString(UNION_PAGE, unionPageJson);
    }

    /**
     * Same flow as saveBenefitTimer, applied to the giftcard key and type.
     */
    public void saveGiftcardTimer(GiftcardTimer giftcardTimer) {
        String timerJson = getString(GIFTCARD_TIMERS);
        Set<GiftcardTimer> giftcardTimerSet = GsonInstrumentation.fromJson(new Gson(), timerJson, listOfGiftcardTimers);
        if(giftcardTimerSet == null) {
            giftcardTimerSet = new HashSet<>();
        }
        removeExpiredGiftcardTimers(giftcardTimerSet.iterator());
        giftcardTimerSet.add(giftcardTimer);
        String timersJson = GsonInstrumentation.toJson(new Gson(), giftcardTimerSet, listOfGiftcardTimers);
        putString(GIFTCARD_TIMERS, timersJson);
    }

    public void saveImpressions(List impressions) {
        String impressionJson = GsonInstrumentation.toJson(new Gson(), impressions, listOfImpressions);
        putString(IMPRESSION_HYSTERESIS, impressionJson);
    }

}
