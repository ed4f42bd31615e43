/*
 * Builds and holds the app's two Retrofit clients, one for the main API and one for analytics.
 * Both are created from ApiEndPointInterface and share one Gson setup that lowercases field names.
 * Each sits on an OkHttp client with basic logging and an interceptor that reads identity values
 * from SharedPrefManager and the API key from resources on every request and sets them as headers,
 * so a stored value that changes takes effect from the next request. The constructor does all the
 * setup, and the getters return the finished instances.
 */
package fi.brataza.androidapp.google.network;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import fi.brataza.androidapp.google.R;
import fi.brataza.androidapp.google.data.SharedPrefManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiRepository {
    private static final String TAG = "ApiRepository";
    private static final String DEBUG_BASE_URL = "https://api.example/";
    private static final String BASE_URL = "https://api.example/";
    private static final String ANALYTICS_URL = "https://analytics.example/";

    private final Context context;
    private final ApiEndPointInterface apiEndPointInterface;
    private final ApiEndPointInterface analyticsEndPointInterface;
    private final SharedPrefManager sharedPrefManager;

    public ApiRepository(Context context) {

        this.context = context;
        this.sharedPrefManager = new SharedPrefManager(context);

        // This interceptor is added before the header interceptor, so it sees each request before
        // the identity headers are set; at BASIC level it logs only the request and response
        // lines.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        FieldNamingStrategy fieldNamingStrategy = new FieldNamingStrategy() {
            @Override
            public String translateName(Field field) {
                // Serialization and parsing both use the lowercased name, so a field campaignId
                // maps to the JSON key campaignid. Locale.ROOT keeps the result the same whatever
                // the device language.
                return field.getName().toLowerCase(Locale.ROOT);
            }
        };

        Gson gson = new GsonBuilder()
                .setFieldNamingStrategy(fieldNamingStrategy)
                .create();

        ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_2)
                .build();

        List<ConnectionSpec> specs = new ArrayList<>();
        specs.add(spec);

        // Connect and read limits are five seconds for main API calls; the analytics client below
        // allows ten.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS)
                .connectTimeout(5, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {

                        Request request = chain.request();

                        // header() replaces any value already set under the same name. PhoneNumber
                        // is sent as an empty string when no number is stored. Method and body are
                        // copied from the original request, so only the headers change.
                        Request.Builder builder = request.newBuilder()
                                .header("User-Agent", getUserAgent())
                                .header("Content-Type", "application/json")
                                .header("DeviceId", sharedPrefManager.getString("DEVICE_ID"))
                                .header("UserId", sharedPrefManager.getString("USER_ID"))
                                .header("CustomerId", sharedPrefManager.getString("CUSTOMER_ID"))
                                .header("PhoneNumber", sharedPrefManager.hasPhoneNumber() ? sharedPrefManager.getString("PHONE_NUMBER") : "")
                                .header("X-Apikey", context.getString(R.string.api_key))
                                .method(request.method(), request.body());


                        // The rebuilt request is built by the instrumentation helper, not by
                        // builder.build(), before it is passed on.
                        return chain.proceed(builder instanceof Request.Builder ? OkHttp3Instrumentation.build((Request.Builder) builder) : builder.build());
                    }
                })
                .build();

        OkHttpClient analyticsClient = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {

                        Request request = chain.request();

                        // A smaller header set than the main client: no DeviceId, UserId or
                        // PhoneNumber.
                        Request.Builder builder = request.newBuilder()
                                .header("User-Agent", getUserAgent())
                                .header("Content-Type", "application/json")
                                .header("CustomerId", sharedPrefManager.getString("CUSTOMER_ID"))
                                .header("X-Apikey", context.getString(R.string.api_key))
                                .method(request.method(), request.body());

                        return chain.proceed(builder instanceof Request.Builder ? OkHttp3Instrumentation.build((Request.Builder) builder) : builder.build());
                    }
                })
                .build();

        // Retrofit requires the base URL, including any value from the api.analytics.url system
        // property, to end with a slash, because relative endpoint paths are appended after it.
        analyticsEndPointInterface = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.analytics.url", ANALYTICS_URL))
                .client(analyticsClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(ApiEndPointInterface.class);

        // When the api.base.url system property is set, it replaces the built-in base URL for
        // every main API call.
        apiEndPointInterface = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", BASE_URL))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(ApiEndPointInterface.class);

    }

    public ApiEndPointInterface getAnalyticsEndPointInterface() {
        return analyticsEndPointInterface;
    }

    public ApiEndPointInterface getApiEndPointInterface() {
        return apiEndPointInterface;
    }

    public final String getUserAgent() {
        try {
            // Builds "Android <versionCode> <versionName>", so versionCode 42 with versionName 1.3
            // gives "Android 42 1.3". Package info is looked up twice per call, and both
            // interceptors call this on every request.
            return "Android " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + " " +
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only when the app's own package cannot be found, in which case the caller
            // gets null.
            return null;
        }
    }
}
