/*
 * Connects screens to the backend. Most request methods build a request object, enqueue an
 * asynchronous Retrofit call through the ApiRepository, and post the outcome to one of the
 * MutableLiveData fields, which screens read through the matching getter. Transport failures,
 * error statuses and empty bodies post null, or false for the Boolean results, so observers must
 * read null as "no data". The analytics and location methods post nothing. initRepository must run
 * before any request method, because apiRepository is assigned only there. Several requests share
 * one LiveData, and four fetches keep retry counters that persist across calls.
 */
package fi.brataza.androidapp.google.ui.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.firebase.analytics.FirebaseAnalytics;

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
import fi.brataza.androidapp.google.data.GiftcardRedeemCode;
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
import fi.brataza.androidapp.google.network.ApiRepository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds one LiveData per kind of backend result, so the values outlive configuration changes of
 * the screens that observe them. Every request runs asynchronously, and a method returns before
 * its result is posted.
 */
public class ApiViewModel extends AndroidViewModel {

    /**
     * The static getTag method exposes this log tag, and every Log.d call in this class passes it.
     */
    private static final String TAG = "ApiViewModel";
    /**
     * These fields are raw MutableLiveData, so the compiler checks no element type. An observer
     * receives Object and must cast it to the type that the matching request posts, for example
     * Campaigns here or Boolean for giftcardCodeGeneration.
     */
    private final MutableLiveData campaigns;
    private final MutableLiveData giftcards;
    private final MutableLiveData favourites;
    private final MutableLiveData categories;
    private final MutableLiveData benefits;
    private final MutableLiveData vendors;
    /**
     * fetchChain fills this field with a Vendors result. It is kept apart from vendors, so a chain
     * lookup does not replace the full vendor list.
     */
    private final MutableLiveData chain;
    private final MutableLiveData campaign;
    /**
     * Holds a single gift card entry taken from a Giftcards response, not the whole response.
     */
    private final MutableLiveData giftcard;
    /**
     * Holds a Boolean. redeemGiftcardCode posts true for a successful status and false for an
     * error status or a failure.
     */
    private final MutableLiveData giftcardCodeGeneration;
    /**
     * postBenefitRequest fills this field with the BenefitResponse from the server.
     */
    private final MutableLiveData benefitResponse;
    private final MutableLiveData giftcardRedeemedResponse;
    private final MutableLiveData productCodeWithPhoneNumberResponse;
    /**
     * fetchDecryptSurrogate fills this field with a DecryptSurrogate returned by the server.
     */
    private final MutableLiveData decryptSurrogate;
    private final MutableLiveData unionPage;
    /**
     * Holds a Boolean written only by clearUsedBenefits.
     */
    private final MutableLiveData usedBenefitsCleared;
    /**
     * Shared by updateCustomer, createCustomer, createCustomerWithCode and
     * createCustomerWithCredentials. An observer cannot tell which of these requests produced the
     * current value, and the last one to finish wins.
     */
    private final MutableLiveData customer;
    private final MutableLiveData password;
    /**
     * Written only by fetchCustomer, even though that method also returns a Customer, so profile
     * loads never disturb the login and update results held in customer.
     */
    private final MutableLiveData userProfile;
    private final MutableLiveData serviceStatus;
    /**
     * Stays null until initRepository runs. Every request method dereferences it, so any request
     * made before that call throws a NullPointerException.
     */
    private ApiRepository apiRepository;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Each retry counter belongs to this ViewModel and not to one call. It is not reset when a
     * fetch starts. Once a counter has passed the limit, later failures of that fetch are not
     * retried until a response resets it.
     */
    private int mCampaignsReTry;
    private int mCategoriesReTry;
    private int mVendorsReTry;
    private int mBenefitsReTry;

    /**
     * A MutableLiveData built without an argument holds no value. getValue returns null and
     * observers are not called until the first post.
     */
    public ApiViewModel(Application application) {
        super(application);

        campaigns = new MutableLiveData();
        giftcards = new MutableLiveData();
        favourites = new MutableLiveData();
        categories = new MutableLiveData();
        benefits = new MutableLiveData();
        vendors = new MutableLiveData();
        chain = new MutableLiveData();
        campaign = new MutableLiveData();
        giftcard = new MutableLiveData();
        giftcardCodeGeneration = new MutableLiveData();
        benefitResponse = new MutableLiveData();
        giftcardRedeemedResponse = new MutableLiveData();
        productCodeWithPhoneNumberResponse = new MutableLiveData();
        decryptSurrogate = new MutableLiveData();
        unionPage = new MutableLiveData();
        usedBenefitsCleared = new MutableLiveData();
        customer = new MutableLiveData();
        password = new MutableLiveData();
        userProfile = new MutableLiveData();
        serviceStatus = new MutableLiveData();
        // Starts every retry budget at zero, so the first fetch of each kind gets its full set of
        // retries.
        mCampaignsReTry = 0;
        mCategoriesReTry = 0;
        mVendorsReTry = 0;
        mBenefitsReTry = 0;
    }

    /**
     * Gives other classes the same tag, so their log lines can be filtered together with this
     * class's lines.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Returns the field as read-only LiveData, so callers can observe it but cannot post to it.
     */
    public LiveData getUserProfileLiveData() {
        return userProfile;
    }

    /**
     * The value comes from fetchVendors.
     */
    public LiveData getVendorsLiveData() {
        return vendors;
    }

    /**
     * redeemGiftcard fills this value.
     */
    public LiveData getGiftcardRedeemedResponseLiveData() {
        return giftcardRedeemedResponse;
    }

    /**
     * Builds the repository from the application context, which outlives activities and so does
     * not hold a destroyed screen in memory. Calling it again replaces the repository, and later
     * requests use the new one.
     */
    public void initRepository() {
        apiRepository = new ApiRepository(getApplication());
    }

    /**
     * Posts the server's GiftCardRedeemedResponse. A missing body or a transport failure posts
     * null.
     */
    public void redeemGiftcard(int giftCardId, String secretCode) {
        apiRepository.getApiEndPointInterface().redeemGiftCard(giftCardId, secretCode).enqueue(new Callback<GiftCardRedeemedResponse>() {
            @Override
            public void onResponse(Call<GiftCardRedeemedResponse> call, Response<GiftCardRedeemedResponse> response) {
                // Retrofit leaves body() null for non-2xx statuses, so this single null check
                // covers both an error status and an empty success.
                if (response.body() != null) {
                    giftcardRedeemedResponse.postValue(response.body());
                } else {
                    giftcardRedeemedResponse.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<GiftCardRedeemedResponse> call, Throwable t) {
                giftcardRedeemedResponse.postValue(null);
            }
        });
    }

    /**
     * Sends the event without waiting for a result. Both callbacks are empty, so success, error
     * statuses and failures all go unreported and no LiveData changes.
     */
    public void logFocusedEvent(String accessToken, String event) {
        apiRepository.getAnalyticsEndPointInterface().logFocusedEvent(new LogFocusedEvent(accessToken, event)).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });

    }

    /**
     * Sends an app-level event on a fire-and-forget basis. Its outcome is ignored in the same way
     * as in logFocusedEvent.
     */
    public void logAppEvent(String accessToken, String event) {
        apiRepository.getAnalyticsEndPointInterface().logAppEvent(new LogAppEvent(accessToken, event)).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });

    }

    /**
     * Sends the caller's LogBenefitsEvent without change. Any outcome is ignored.
     */
    public void logBenefitsEvent(LogBenefitsEvent logBenefitsEvent) {
        apiRepository.getAnalyticsEndPointInterface().logBenefitEvent(logBenefitsEvent).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });

    }

    /**
     * Uses the same logFocusedEvent endpoint as logFocusedEvent but adds a details string through
     * the three-argument LogFocusedEvent constructor.
     */
    public void logFocusedEventWithDetails(String accessToken, String event, String details) {
        apiRepository.getAnalyticsEndPointInterface().logFocusedEvent(new LogFocusedEvent(accessToken, event, details)).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });

    }

    /**
     * Writes a value built by the caller into the same LiveData that fetchCampaigns fills. The two
     * can overwrite each other, and the last post wins.
     */
    public void setCampaigns(Campaigns campaigns) {
        this.campaigns.postValue(campaigns);
    }

    /**
     * Posts the SwitchPassword body returned by the server to the password LiveData, or null on an
     * error status or a failure.
     */
    public void changePassword(SwitchPassword changePassword) {
        apiRepository.getApiEndPointInterface().switchPassword(changePassword).enqueue(new Callback<SwitchPassword>() {
            @Override
            public void onResponse(Call<SwitchPassword> call, Response<SwitchPassword> response) {
                // isSuccessful checks only for a 2xx status. A success with no body still posts
                // null, so observers cannot tell it from a failure.
                if (response.isSuccessful()) {
                    password.postValue(response.body());
                } else {
                    password.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<SwitchPassword> call, Throwable t) {
                password.postValue(null);
            }
        });
    }

    /**
     * Sends the given Customer and posts the server's returned copy, not the argument, to the
     * shared customer LiveData.
     */
    public void updateCustomer(Customer customer) {
        apiRepository.getApiEndPointInterface().updateCustomer(customer).enqueue(new Callback<Customer>() {
            @Override
            public void onResponse(Call<Customer> call, Response<Customer> response) {
                if (response.isSuccessful()) {
                    // The qualified name is required because the parameter named customer hides
                    // the field of the same name. An unqualified call would be made on the
                    // argument and would not compile.
                    ApiViewModel.this.customer.postValue(response.body());
                } else {
                    ApiViewModel.this.customer.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<Customer> call, Throwable t) {
                ApiViewModel.this.customer.postValue(null);
            }
        });
    }

    /**
     * The result goes to LocationUpdateCallback, and this method posts nothing to any LiveData
     * here.
     */
    public void updateLocation(LocationData locationData) {
        apiRepository.getApiEndPointInterface().updateLocation(locationData).enqueue(new LocationUpdateCallback());
    }

    /**
     * Wraps the campaign id and event in a LogPushEvent. The result is handled by
     * PushEventCallback, and no LiveData here changes.
     */
    public void logPushEvent(String campaignId, String event) {
        apiRepository.getAnalyticsEndPointInterface().logPushEvent(new LogPushEvent(campaignId, event)).enqueue(new PushEventCallback());
    }

    /**
     * Posts the Favourites returned by the server to the same LiveData used by removeFavourite and
     * fetchFavourites. Observers therefore see whichever of these calls finished last.
     */
    public void addFavourite(int campaignId) {
        FavouriteRequest favouriteRequest = new FavouriteRequest(campaignId);
        apiRepository.getApiEndPointInterface().addFavourite(favouriteRequest).enqueue(new Callback<Favourites>() {
            @Override
            public void onResponse(Call<Favourites> call, Response<Favourites> response) {
                if (response.body() != null) {
                    favourites.postValue(response.body());
                } else {
                    favourites.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<Favourites> call, Throwable t) {
                favourites.postValue(null);
            }
        });
    }

    /**
     * Sends the request to the useBenefit endpoint and posts its BenefitResponse, or null when
     * there is no body.
     */
    public void postBenefitRequest(BenefitRequest benefitRequest) {
        apiRepository.getApiEndPointInterface().useBenefit(benefitRequest).enqueue(new Callback<BenefitResponse>() {
            @Override
            public void onResponse(Call<BenefitResponse> call, Response<BenefitResponse> response) {
                if (response.body() != null) {
                    benefitResponse.postValue(response.body());
                } else {
                    benefitResponse.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<BenefitResponse> call, Throwable t) {
                benefitResponse.postValue(null);
            }
        });
    }

    /**
     * Registers through createCustomer and posts the returned Customer to the shared customer
     * LiveData.
     */
    public void createCustomer(String phoneNumber) {
        apiRepository.getApiEndPointInterface().createCustomer(new CustomerCreateRequest("", phoneNumber)).enqueue(new Callback<Customer>() {
            @Override
            public void onResponse(Call<Customer> call, Response<Customer> response) {
                if (response.isSuccessful()) {
                    customer.postValue(response.body());
                } else {
                    customer.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<Customer> call, Throwable t) {
                customer.postValue(null);
            }
        });
    }

    /**
     * Sends only the product code to the checkPhoneNumber endpoint. It posts to the same LiveData
     * as requestProductCodeWithLocation, so an observer sees the result of whichever call finished
     * last.
     */
    public void fetchProductCode(String productCode) {
        ProductCodeWithPhoneNumberRequest req = new ProductCodeWithPhoneNumberRequest(productCode);
        apiRepository.getApiEndPointInterface().checkPhoneNumber(req).enqueue(new Callback<ProductCodeWithPhoneNumberResponse>() {
            @Override
            public void onResponse(Call<ProductCodeWithPhoneNumberResponse> call, Response<ProductCodeWithPhoneNumberResponse> response) {
                if (response.body() != null) {
                    productCodeWithPhoneNumberResponse.postValue(response.body());
                } else {
                    productCodeWithPhoneNumberResponse.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<ProductCodeWithPhoneNumberResponse> call, Throwable t) {
                productCodeWithPhoneNumberResponse.postValue(null);
            }
        });
    }

    /**
     * A successful HTTP status stores true; an error status or a transport failure stores false.
     */
    public void clearUsedBenefits(String phoneNumber) {
        ProductId product = new ProductId(phoneNumber);
        // The Void body carries nothing, so only the status code decides the stored Boolean.
        apiRepository.getApiEndPointInterface().clearUsedBenefits(product).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.d(ApiViewModel.TAG, "");
                usedBenefitsCleared.postValue(response.isSuccessful());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.d(ApiViewModel.TAG, "");
                usedBenefitsCleared.postValue(false);
            }
        });
    }

    /**
     * Bundles the location, phone number and product code into one request for
     * consumeProductCodePhoneNumber.
     */
    public void requestProductCodeWithLocation(LocationData locationData, String phoneNumber, String productCode) {
        ProductCodeWithPhoneNumberRequest productCodeWithPhoneNumberRequest = new ProductCodeWithPhoneNumberRequest(locationData, phoneNumber, productCode);
        apiRepository.getApiEndPointInterface().consumeProductCodePhoneNumber(productCodeWithPhoneNumberRequest).enqueue(new Callback<ProductCodeWithPhoneNumberResponse>() {
            @Override
            public void onResponse(Call<ProductCodeWithPhoneNumberResponse> call, Response<ProductCodeWithPhoneNumberResponse> response) {
                if (response.body() != null) {
                    productCodeWithPhoneNumberResponse.postValue(response.body());
                } else {
                    productCodeWithPhoneNumberResponse.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<ProductCodeWithPhoneNumberResponse> call, Throwable t) {
                productCodeWithPhoneNumberResponse.postValue(null);
            }
        });
    }

    /**
     * Calls the same loginByMobileLoginId endpoint as createCustomerWithCredentials but uses the
     * single-argument request constructor. Both post to customer.
     */
    public void createCustomerWithCode(String productCode) {
        apiRepository.getApiEndPointInterface().loginByMobileLoginId(new CustomerCreateRequest(productCode)).enqueue(new Callback<Customer>() {
            @Override
            public void onResponse(Call<Customer> call, Response<Customer> response) {
                if (response.isSuccessful()) {
                    customer.postValue(response.body());
                } else {
                    customer.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<Customer> call, Throwable t) {
                customer.postValue(null);
            }
        });
    }

    /**
     * Builds the request from two values, loginID and id, and otherwise behaves like
     * createCustomerWithCode.
     */
    public void createCustomerWithCredentials(String loginID, String id) {
        apiRepository.getApiEndPointInterface().loginByMobileLoginId(new CustomerCreateRequest(loginID, id)).enqueue(new Callback<Customer>() {
            @Override
            public void onResponse(Call<Customer> call, Response<Customer> response) {
                if (response.isSuccessful()) {
                    customer.postValue(response.body());
                } else {
                    customer.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<Customer> call, Throwable t) {
                customer.postValue(null);
            }
        });
    }

    /**
     * The request and the response share the DecryptSurrogate type. The posted value is the
     * server's reply, not the object built here.
     */
    public void fetchDecryptSurrogate(String productId) {
        DecryptSurrogate surrogate = new DecryptSurrogate(productId);
        apiRepository.getApiEndPointInterface().decryptSurrogate(surrogate).enqueue(new Callback<DecryptSurrogate>() {
            @Override
            public void onResponse(Call<DecryptSurrogate> call, Response<DecryptSurrogate> response) {
                if (response.body() != null) {
                    decryptSurrogate.postValue(response.body());
                } else {
                    decryptSurrogate.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<DecryptSurrogate> call, Throwable t) {
                decryptSurrogate.postValue(null);
            }
        });

    }

    /**
     * Calls deleteFavourite and posts the returned Favourites in the same way addFavourite does.
     */
    public void removeFavourite(int campaignId) {
        FavouriteRequest favouriteRequest = new FavouriteRequest(campaignId);
        apiRepository.getApiEndPointInterface().deleteFavourite(favouriteRequest).enqueue(new Callback<Favourites>() {
            @Override
            public void onResponse(Call<Favourites> call, Response<Favourites> response) {
                if (response.body() != null) {
                    favourites.postValue(response.body());
                } else {
                    favourites.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<Favourites> call, Throwable t) {
                favourites.postValue(null);
            }
        });
    }

    /**
     * Retries up to three times after transport failures, error statuses or empty bodies. See
     * onFailure for the count.
     */
    public void fetchBenefits(String countyId) {
        // Unlike fetchCampaigns, fetchCategories and fetchVendors, this fetch retries when the
        // body is empty as well as on transport failures.
        apiRepository.getApiEndPointInterface().getBenefits(countyId).enqueue(new Callback<Benefits>() {
            @Override
            public void onResponse(Call<Benefits> call, Response<Benefits> response) {
                Log.d(ApiViewModel.TAG, "fetchBenefits: " + response.body());
                if (response.body() != null) {
                    // Only a body resets the counter, so the limit counts consecutive failed
                    // attempts of any kind.
                    mBenefitsReTry=0;
                    benefits.postValue(response.body());
                } else {
                    // Null is posted before any retry, so observers can receive several nulls in a
                    // row before data arrives.
                    benefits.postValue(null);
                    // With the counter at 0, three empty replies retry at 0, 1 and 2. The fourth
                    // sees 3 and stops. That makes at most four requests, and the counter ends at
                    // 4.
                    if (mBenefitsReTry < 3) {
                        // A Retrofit Call can run only once, so clone makes a fresh call with the
                        // same request. Passing this reuses the callback, which sends the retry
                        // back through the same checks.
                        call.clone().enqueue(this);
                    }
                    mBenefitsReTry++;
                }
            }

            @Override
            public void onFailure(Call<Benefits> call, Throwable t) {
                benefits.postValue(null);
                // This shares mBenefitsReTry with the empty-body branch, so failures and empty
                // replies use up one combined budget.
                if (mBenefitsReTry < 3) {
                    // try the request again it failed
                    call.clone().enqueue(this);
                }
                mBenefitsReTry++;
                Log.d(ApiViewModel.TAG, "fetchBenefits error: "  + t.getLocalizedMessage() + " Re: " + mBenefitsReTry);
            }
        });
    }

    public void fetchCampaign(String id) {
        // Posts the single Campaign for the given id, or null.
        apiRepository.getApiEndPointInterface().getCampaign(id).enqueue(new Callback<Campaign>() {
            @Override
            public void onResponse(Call<Campaign> call, Response<Campaign> response) {
                if (response.body() != null) {
                    campaign.postValue(response.body());
                } else {
                    campaign.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<Campaign> call, Throwable t) {
                campaign.postValue(null);
            }
        });
    }

    /**
     * Only transport failures are retried here. An empty body posts null once, with no retry and
     * no change to the counter.
     */
    public void fetchCampaigns() {
        apiRepository.getApiEndPointInterface().getCampaigns().enqueue(new Callback<Campaigns>() {
            @Override
            public void onResponse(Call<Campaigns> call, Response<Campaigns> response) {
                if (response.body() != null) {
                    Log.d(ApiViewModel.TAG, "fetchCampaigns: " + response.body());
                    // Only a body resets the counter, so an empty reply leaves any earlier
                    // failures counted.
                    mCampaignsReTry = 0;
                    campaigns.postValue(response.body());
                } else {
                    campaigns.postValue(null);
                    Log.d(ApiViewModel.TAG, "refetch Campaigns");
                }

            }

            @Override
            public void onFailure(Call<Campaigns> call, Throwable t) {
                campaigns.postValue(null);
                // Starting from 0, three failures are retried, when the counter is 0, 1 and 2. A
                // fourth failure is not retried, so at most four attempts are made per run of
                // failures.
                if (mCampaignsReTry < 3) {
                    // Try request again it it failed
                    call.clone().enqueue(this);
                }
                mCampaignsReTry++;
                Log.d(ApiViewModel.TAG, "fetchCampaigns error: " + t.getLocalizedMessage() + " Re: " + mCampaignsReTry);
            }
        });
    }

    /**
     * Retries only on transport failures, with the same limit of three as fetchCampaigns.
     */
    public void fetchCategories() {
        apiRepository.getApiEndPointInterface().getCategories()
                .enqueue(new Callback<Categories>() {
                    @Override
                    public void onResponse(Call<Categories> call, Response<Categories> response) {
                        Log.d(ApiViewModel.TAG, "fetchCategories response body: " + response.body());
                        // The reset happens on any response, even an error status or an empty
                        // body. Such replies clear the failure count without starting a retry.
                        mCategoriesReTry = 0;
                        if (response.body() != null) {
                            categories.postValue(response.body());
                        } else {
                            categories.postValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<Categories> call, Throwable t) {
                        categories.postValue(null);
                        // Checks the value before the increment, so the counter reaches 4 after
                        // the fourth failure and no further retry is made.
                        if (mCategoriesReTry < 3) {
                            // Retry the request now
                            call.clone().enqueue(this);
                        }
                        mCategoriesReTry++;
                        Log.d(ApiViewModel.TAG, "fetchCategories error: " + t.getLocalizedMessage() + " Re: " + mCategoriesReTry);
                    }
                });
    }

    /**
     * Calls getVendorCompact with the chain id. The result goes to chain, not vendors, so the full
     * vendor list is left as it is.
     */
    public void fetchChain(String chainId) {
        apiRepository.getApiEndPointInterface().getVendorCompact(chainId).enqueue(new Callback<Vendors>() {
            @Override
            public void onResponse(Call<Vendors> call, Response<Vendors> response) {
                if (response.body() != null) {
                    chain.postValue(response.body());
                } else {
                    chain.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<Vendors> call, Throwable t) {
                chain.postValue(null);
            }
        });

    }

    /**
     * Loads the signed-in customer into userProfile, not customer, so observers of the login and
     * update results are not triggered.
     */
    public void fetchCustomer() {
        apiRepository.getApiEndPointInterface().getCustomer().enqueue(new Callback<Customer>() {
            @Override
            public void onResponse(Call<Customer> call, Response<Customer> response) {
                if (response.isSuccessful()) {
                    userProfile.postValue(response.body());
                } else {
                    userProfile.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<Customer> call, Throwable t) {
                userProfile.postValue(null);
            }
        });
    }

    /**
     * Loads the current favourites into the LiveData that addFavourite and removeFavourite also
     * write.
     */
    public void fetchFavourites() {
        apiRepository.getApiEndPointInterface().getFavourites().enqueue(new Callback<Favourites>() {
            @Override
            public void onResponse(Call<Favourites> call, Response<Favourites> response) {
                if (response.body() != null) {
                    favourites.postValue(response.body());
                } else {
                    favourites.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<Favourites> call, Throwable t) {
                favourites.postValue(null);
            }
        });
    }

    /**
     * Reads a Giftcards response for the uid but keeps only one entry from it.
     */
    public void fetchGiftcard(String uid) {
        apiRepository.getApiEndPointInterface().getGiftCard(uid).enqueue(new Callback<Giftcards>() {
            @Override
            public void onResponse(Call<Giftcards> call, Response<Giftcards> response) {
                // The && stops at a null body, so getGiftcards is not called on null when the
                // response is empty or an error.
                if (response.body() != null && !response.body().getGiftcards().isEmpty()) {
                    // Only the first entry is used; an empty list stores null.
                    giftcard.postValue(response.body().getGiftcards().get(0));
                } else {
                    giftcard.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<Giftcards> call, Throwable t) {
                giftcard.postValue(null);
            }
        });
    }

    /**
     * Unlike fetchCampaigns, this fetch makes no retry on failure, and a failure posts null once.
     */
    public void fetchGiftcards() {
        apiRepository.getApiEndPointInterface().getGiftcards().enqueue(new Callback<Giftcards>() {
            @Override
            public void onResponse(Call<Giftcards> call, Response<Giftcards> response) {
                if (response.body() != null) {
                    // Logs the number of gift cards before posting the whole Giftcards object.
                    Log.d(ApiViewModel.TAG, "fetchCampaigns: " + response.body().getGiftcards().size());
                    giftcards.postValue(response.body());
                } else {
                    giftcards.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<Giftcards> call, Throwable t) {
                giftcards.postValue(null);
                Log.d(ApiViewModel.TAG, "fetchCampaigns error: " + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Posts the ServiceStatus body on a 2xx status. An error status or a transport failure posts
     * null.
     */
    public void fetchServiceStatus() {
        apiRepository.getApiEndPointInterface().getServiceStatus().enqueue(new Callback<ServiceStatus>() {
            @Override
            public void onResponse(Call<ServiceStatus> call, Response<ServiceStatus> response) {
                if (response.isSuccessful()) {
                    serviceStatus.postValue(response.body());
                } else {
                    serviceStatus.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<ServiceStatus> call, Throwable t) {
                serviceStatus.postValue(null);
            }
        });
    }

    /**
     * Wraps the phone number in a Surrogate request and posts the returned UnionPage, or null.
     */
    public void fetchUnionPage(String phoneNumber) {
        Surrogate surrogate = new Surrogate(phoneNumber);
        apiRepository.getApiEndPointInterface().getUnionPage(surrogate).enqueue(new Callback<UnionPage>() {
            @Override
            public void onResponse(Call<UnionPage> call, Response<UnionPage> response) {
                if (response.body() != null) {
                    unionPage.postValue(response.body());
                } else {
                    unionPage.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<UnionPage> call, Throwable t) {
                unionPage.postValue(null);
            }
        });
    }

    /**
     * Retries only on transport failures, with a limit of three, like fetchCategories.
     */
    public void fetchVendors() {
        apiRepository.getApiEndPointInterface().getVendorsCompact()
                .enqueue(new Callback<Vendors>() {
                    @Override
                    public void onResponse(Call<Vendors> call, Response<Vendors> response) {
                        Log.d(ApiViewModel.TAG, "fetchVendors: " + response.body());
                        // The counter resets on any response, including an error status or an
                        // empty body, as in fetchCategories.
                        mVendorsReTry=0;
                        if (response.body() != null) {
                            vendors.postValue(response.body());
                        } else {
                            vendors.postValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<Vendors> call, Throwable t) {
                        vendors.postValue(null);
                        // With the counter at 0, failures are retried at 0, 1 and 2. The fourth
                        // failure is not retried.
                        if (mVendorsReTry < 3) {
                            // Retry the request now
                            call.clone().enqueue(this);
                        }
                        mVendorsReTry++;
                        Log.d(ApiViewModel.TAG, "fetchVendors error: " + t.getLocalizedMessage() + " Re: " + mVendorsReTry);
                    }
                });
    }

    /**
     * Wraps the code in a GiftcardRedeemCode and sends the result of its encrypt method along with
     * the uid.
     */
    public void redeemGiftcardCode(String uid, String code) {
        GiftcardRedeemCode giftcardRedeemCode = new GiftcardRedeemCode(code);
        // The server receives the value that encrypt returns, not the raw code. A Void response
        // means only the status decides the Boolean that is posted.
        apiRepository.getApiEndPointInterface().generateGiftCardCode(uid, giftcardRedeemCode.encrypt()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Any 2xx status posts true. The response carries no body to inspect.
                if (response.isSuccessful()) {
                    giftcardCodeGeneration.postValue(true);
                } else {
                    giftcardCodeGeneration.postValue(false);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                giftcardCodeGeneration.postValue(false);
            }
        });
    }

    /**
     * postBenefitRequest writes this value.
     */
    public LiveData getBenefitResponseLiveData() {
        return benefitResponse;
    }
    /**
     * fetchBenefits writes this value, and it can post null several times while retries are
     * running.
     */
    public LiveData getBenefitsLiveData() {
        return benefits;
    }

    /**
     * fetchCampaign writes this value with a single Campaign.
     */
    public LiveData getCampaignLiveData() {
        return campaign;
    }

    /**
     * fetchCampaigns and setCampaigns both write this value.
     */
    public LiveData getCampaignsLiveData() {
        return campaigns;
    }

    /**
     * fetchCategories writes this value.
     */
    public LiveData getCategoriesLiveData() {
        return categories;
    }

    /**
     * fetchChain writes this value with a Vendors result.
     */
    public LiveData getChainLiveData() {
        return chain;
    }

    /**
     * Four login and update methods share this value, so the last one to finish decides it.
     */
    public LiveData getCustomerLiveData() {
        return customer;
    }

    /**
     * fetchDecryptSurrogate writes this value.
     */
    public LiveData getDecryptSurrogateLiveData() {
        return decryptSurrogate;
    }

    /**
     * addFavourite, removeFavourite and fetchFavourites all write this value.
     */
    public LiveData getFavouritesLiveData() {
        return favourites;
    }

    /**
     * fetchGiftcard writes this value with one entry, or null.
     */
    public LiveData getGiftcardLiveData() {
        return giftcard;
    }

    /**
     * redeemGiftcardCode writes this value as a Boolean.
     */
    public LiveData getGiftcardCodeGenerationLiveData() {
        return giftcardCodeGeneration;
    }

    /**
     * fetchGiftcards writes this value with the whole Giftcards response.
     */
    public LiveData getGiftcardsLiveData() {
        return giftcards;
    }

    /**
     * changePassword writes this value.
     */
    public LiveData getPasswordLiveData() {
        return password;
    }

    /**
     * fetchProductCode and requestProductCodeWithLocation both write this value.
     */
    public LiveData getProductCodeWithPhoneNumberResponseLiveData() {
        return productCodeWithPhoneNumberResponse;
    }

    /**
     * fetchServiceStatus writes this value.
     */
    public LiveData getServiceStatusLiveData() {
        return serviceStatus;
    }

    /**
     * fetchUnionPage writes this value.
     */
    public LiveData getUnionPageLiveData() {
        return unionPage;
    }

    /**
     * clearUsedBenefits writes this value as a Boolean.
     */
    public LiveData getUsedBenefitsClearedLiveData() {
        return usedBenefitsCleared;
    }
}
