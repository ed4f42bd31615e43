/*
 * Declares the Retrofit contract for the backend. Each method maps to one HTTP call whose path is
 * a prefix constant plus a suffix, sends its request object as the JSON body, and gets its
 * response converted by the converter of the Retrofit instance that created it. ApiRepository
 * builds two instances from this same interface, one per host, so the host a call reaches depends
 * on which instance it is called through, not on its path. Calls come back unexecuted, and the
 * caller runs them with execute() or enqueue().
 */
package fi.brataza.androidapp.google.network;

import fi.brataza.androidapp.google.data.BenefitRequest;
import fi.brataza.androidapp.google.data.BenefitResponse;
import fi.brataza.androidapp.google.data.Benefits;
import fi.brataza.androidapp.google.data.Campaign;
import fi.brataza.androidapp.google.data.Campaigns;
import fi.brataza.androidapp.google.data.Categories;
import fi.brataza.androidapp.google.data.Customer;
import fi.brataza.androidapp.google.data.CustomerCreateRequest;
import fi.brataza.androidapp.google.data.DecryptSurrogate;
import fi.brataza.androidapp.google.data.FavouriteRequest;
import fi.brataza.androidapp.google.data.Favourites;
import fi.brataza.androidapp.google.data.GiftCardRedeemedResponse;
import fi.brataza.androidapp.google.data.Giftcards;
import fi.brataza.androidapp.google.data.LocationData;
import fi.brataza.androidapp.google.data.LogAppEvent;
import fi.brataza.androidapp.google.data.LogBenefitsEvent;
import fi.brataza.androidapp.google.data.LogFocusedEvent;
import fi.brataza.androidapp.google.data.LogPushEvent;
import fi.brataza.androidapp.google.data.ProductCodeWithPhoneNumberRequest;
import fi.brataza.androidapp.google.data.ProductCodeWithPhoneNumberResponse;
import fi.brataza.androidapp.google.data.ProductId;
import fi.brataza.androidapp.google.data.ServiceStatus;
import fi.brataza.androidapp.google.data.Surrogate;
import fi.brataza.androidapp.google.data.SwitchPassword;
import fi.brataza.androidapp.google.data.UnionPage;
import fi.brataza.androidapp.google.data.Vendors;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiEndPointInterface {

    /**
     * Prefix for the event-logging endpoints; these reach the analytics host only when called
     * through the instance returned by getAnalyticsEndPointInterface.
     */
    public static final String ANALYTICSSERVICE = "api/1.0";

    public static final String APISERVICE = "api/oikiansdk/1.0";
    public static final String APISERVICE_V2 = "api/oikiansdk/2.0";
    public static final String APISERVICE_CUSTOMER = "api/oikiansdk/1.0/customer";
    /**
     * Unlike the other prefixes this one starts with a slash, so Retrofit resolves it against the
     * host root and drops any path segment in the base URL.
     */
    public static final String APISERVICE_CUSTOMER2 = "/api/2.0/newbe/customer";
    public static final String APISERVICE_FAVOURITES = "api/oikiansdk/1.0/favorite";
    public static final String APISERVICE_GIFTCARDS = "api/oikiansdk/1.0/giftcards";
    public static final String APISERVICE_COUPON = "api/oikiansdk/1.0/coupon";


    @GET(APISERVICE + "/category/get")
    Call<Categories> getCategories();

    @GET(APISERVICE + "/client/service/get")
    Call<ServiceStatus> getServiceStatus();

    /**
     * When chainId is null, Retrofit leaves the query parameter out entirely instead of sending an
     * empty value.
     */
    @GET(APISERVICE + "/getvendorcompact")
    Call<Vendors> getVendorCompact(@Query("chainid") String chainId);

    @GET(APISERVICE + "/getvendorscompact")
    Call<Vendors> getVendorsCompact();

    /**
     * The full absolute path is written out here; it matches the APISERVICE_CUSTOMER2 prefix but
     * does not use it, so changing that constant does not move this endpoint.
     */
    @POST("/api/2.0/newbe/customer/decryptsurrogate")
    Call<DecryptSurrogate> decryptSurrogate(@Body DecryptSurrogate surrogate);

    @POST(APISERVICE_CUSTOMER + "/loginbymobileloginid")
    Call<Customer> loginByMobileLoginId(@Body CustomerCreateRequest customerCreateRequest);

    @GET(APISERVICE_V2 + "/campaigns")
    Call<Campaigns> getCampaigns();

    @GET(APISERVICE + "/giftcards/{id}")
    Call<Giftcards> getGiftCard(@Path("id") String id);

    @GET(APISERVICE + "/giftcards")
    Call<Giftcards> getGiftcards();

    /**
     * The int id is formatted into the path segment. The String body goes through the Gson
     * converter, so it is sent as a quoted JSON string literal, not as raw text.
     */
    @POST(APISERVICE + "/giftcards/{id}/redeem")
    Call<GiftCardRedeemedResponse> redeemGiftCard(@Path("id") int id, @Body String from);

    /**
     * With a Void response only the status code matters, and the body is discarded.
     */
    @POST(APISERVICE + "/giftcards/{id}/generatecode")
    Call<Void> generateGiftCardCode(@Path("id") String id, @Body String v);

    @POST(APISERVICE + "/coupon/usebenefit")
    Call<BenefitResponse> useBenefit(@Body BenefitRequest benefitRequest);

    @POST(APISERVICE + "/coupon/clearusedbenefits")
    Call<Void> clearUsedBenefits(@Body ProductId productId);

    @GET(APISERVICE + "/coupon/getbenefits")
    Call<Benefits> getBenefits(@Query("campaignid") String campaignId);

    @POST(ANALYTICSSERVICE + "/logpushevent")
    Call<Void> logPushEvent(@Body LogPushEvent logPushEvent);

    @POST(ANALYTICSSERVICE + "/logbenefitevent")
    Call<Void> logBenefitEvent(@Body LogBenefitsEvent logBenefitsEvent);

    @POST(ANALYTICSSERVICE + "/logfocusedevent")
    Call<Void> logFocusedEvent(@Body LogFocusedEvent logFocusedEvent);

    /**
     * Uses the focused-event body type, so this endpoint and logFocusedEvent receive the same JSON
     * shape.
     */
    @POST(ANALYTICSSERVICE + "/logadvertisementevent")
    Call<Void> logAdvertisementEvent(@Body LogFocusedEvent logFocusedEvent);

    @GET(APISERVICE_V2 + "/campaign")
    Call<Campaign> getCampaign(@Query("campaignid") String campaignId);

    /**
     * Get, create and update share this path, and only the HTTP verb selects the operation.
     * getCustomer takes no argument, so the customer is identified by the headers the client
     * interceptor adds.
     */
    @GET(APISERVICE_CUSTOMER)
    Call<Customer> getCustomer();

    @POST(APISERVICE_CUSTOMER)
    Call<Customer> createCustomer(@Body CustomerCreateRequest customerCreateRequest);

    @PUT(APISERVICE_CUSTOMER)
    Call<Customer> updateCustomer(@Body Customer customer);

    @PUT(APISERVICE_CUSTOMER + "/switchpassword")
    Call<SwitchPassword> switchPassword(@Body SwitchPassword switchPassword);

    @POST(ANALYTICSSERVICE + "/logappevent")
    Call<Void> logAppEvent(@Body LogAppEvent logAppEvent);

    @POST(APISERVICE + "/locationupdate")
    Call<Void> updateLocation(@Body LocationData locationData);

    // ---- FAVOURITES

    @GET(APISERVICE_FAVOURITES + "/get")
    Call<Favourites> getFavourites();

    /**
     * Add and delete post the same request type to different paths, and each returns a Favourites
     * object.
     */
    @POST(APISERVICE_FAVOURITES + "/add")
    Call<Favourites> addFavourite(@Body FavouriteRequest favouriteRequest);

    @POST(APISERVICE_FAVOURITES + "/delete")
    Call<Favourites> deleteFavourite(@Body FavouriteRequest favouriteRequest);

    // ---- UNION PAGE
    @POST(APISERVICE_CUSTOMER2 + "/unionpage")
    Call<UnionPage> getUnionPage(@Body Surrogate surrogate);

    //// ---- PRODUCT CODE PHONE NUMBER
    @POST(APISERVICE_COUPON + "/checkphonenumber")
    Call<ProductCodeWithPhoneNumberResponse> checkPhoneNumber(@Body ProductCodeWithPhoneNumberRequest checkPhoneNumberRequest);

    /**
     * checkPhoneNumber and this method share request and response types and differ only in the
     * path suffix.
     */
    @POST(APISERVICE_COUPON + "/consumeproductcodephonenumber")
    Call<ProductCodeWithPhoneNumberResponse> consumeProductCodePhoneNumber(@Body ProductCodeWithPhoneNumberRequest consumeRequest);
}
