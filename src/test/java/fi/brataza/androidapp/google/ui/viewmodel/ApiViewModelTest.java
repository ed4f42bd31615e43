/*
 * Drives ApiViewModel against the BackendRule server. Each test calls a fetch or post method and
 * reads the value its LiveData receives next through await. Customer identity is stored through
 * SharedPrefManager before calls that act for a customer, and fire-and-forget calls are checked on
 * the server's recorded state. The last tests swap in a hand-written socket server through serve
 * and reply. They repoint the api.base.url property and reinitialise the repository, so they can
 * count retries and return bodies the backend does not give.
 */
package fi.brataza.androidapp.google.ui.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.gson.JsonObject;

import fi.brataza.androidapp.google.BackendRule;
import fi.brataza.androidapp.google.data.BenefitRequest;
import fi.brataza.androidapp.google.data.Benefit;
import fi.brataza.androidapp.google.data.Benefits;
import fi.brataza.androidapp.google.data.Campaign;
import fi.brataza.androidapp.google.data.Campaigns;
import fi.brataza.androidapp.google.data.Categories;
import fi.brataza.androidapp.google.data.Customer;
import fi.brataza.androidapp.google.data.DecryptSurrogate;
import fi.brataza.androidapp.google.data.Favourite;
import fi.brataza.androidapp.google.data.Favourites;
import fi.brataza.androidapp.google.data.GiftCardRedeemedResponse;
import fi.brataza.androidapp.google.data.Giftcard;
import fi.brataza.androidapp.google.data.Giftcards;
import fi.brataza.androidapp.google.data.LocationData;
import fi.brataza.androidapp.google.data.LogBenefitsEvent;
import fi.brataza.androidapp.google.data.ProductCodeWithPhoneNumberResponse;
import fi.brataza.androidapp.google.data.ServiceStatus;
import fi.brataza.androidapp.google.data.SharedPrefManager;
import fi.brataza.androidapp.google.data.SwitchPassword;
import fi.brataza.androidapp.google.data.UnionPage;
import fi.brataza.androidapp.google.data.Vendor;
import fi.brataza.androidapp.google.data.Vendors;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiViewModelTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private ApiViewModel vm;

    @Before
    public void setUp() {
        // Every test gets a view model on the Robolectric application with its repository
        // initialised. serve() calls initRepository again after changing the base URL.
        vm = new ApiViewModel(RuntimeEnvironment.getApplication());
        vm.initRepository();
    }

    private void customer(String id) {
        // The id is stored under CUSTOMER_ID in the app's shared preferences. Tests that act as a
        // customer call this before the view model call.
        new SharedPrefManager(RuntimeEnvironment.getApplication()).putString(SharedPrefManager.CUSTOMER_ID, id);
    }

    /** Runs the call and returns the next value the LiveData receives. */
    @SuppressWarnings("unchecked")
    private static <T> T await(LiveData data, Runnable call) {
        // observeForever needs no lifecycle owner, and LiveData hands an observer its current
        // value on registration. The count is therefore read after registering, so only a value
        // that arrives after call.run counts. The observer is removed afterwards, so repeated
        // awaits on one LiveData do not pile up observers.
        List<Object> seen = new ArrayList<>();
        Observer<Object> observer = seen::add;
        data.observeForever(observer);
        int before = seen.size();
        call.run();
        BackendRule.idleUntil(() -> seen.size() > before);
        data.removeObserver(observer);
        // If several values arrive while the looper idles, the newest is returned.
        return (T) seen.get(seen.size() - 1);
    }

    private static List<Integer> favouriteIds(Favourites f) {
        return f.getFavourites().stream().map(Favourite::getCampaignId).collect(Collectors.toList());
    }

    @Test
    public void campaignsAndOneCampaign() {
        // The generic return type is inferred from the assignment, so a wrong LiveData here fails
        // with a ClassCastException.
        Campaigns all = await(vm.getCampaignsLiveData(), vm::fetchCampaigns);
        assertEquals(5, all.getCampaigns().size());
        Campaign one = await(vm.getCampaignLiveData(), () -> vm.fetchCampaign("103"));
        assertEquals(103, one.getId());
        assertEquals(20, one.getChainId());
        // Because await waits for a new delivery, this passes only if an unknown id posts null
        // rather than leaving the LiveData untouched.
        assertNull(await(vm.getCampaignLiveData(), () -> vm.fetchCampaign("999")));
    }

    @Test
    public void categoriesVendorsAndChain() {
        Categories categories = await(vm.getCategoriesLiveData(), vm::fetchCategories);
        assertEquals("http://127.0.0.1/icons/cafe.png", categories.getUrlForIds("3,1"));
        Vendors vendors = await(vm.getVendorsLiveData(), vm::fetchVendors);
        assertEquals(6, vendors.getVendors().size());
        Vendors chain = await(vm.getChainLiveData(), () -> vm.fetchChain("20"));
        // Chain 20 yields exactly vendors 21 and 22, in that order.
        assertEquals(List.of(21, 22), chain.getVendors().stream().map(Vendor::getId).collect(Collectors.toList()));
    }

    @Test
    public void benefitUsedThenCleared() {
        customer("C-1002");
        Benefits benefits = await(vm.getBenefitsLiveData(), () -> vm.fetchBenefits("101"));
        assertEquals(4, benefits.getBenefits().size());
        assertFalse(benefits.getBenefits().stream().anyMatch(Benefit::isUsed));
        // Posting a benefit request for campaign 101 must return a response. The refetch then
        // shows the benefit with order 2 as used and every other benefit as unused.
        assertNotNull(await(vm.getBenefitResponseLiveData(),
                () -> vm.postBenefitRequest(new BenefitRequest(101, 1, 60.17, 24.95, 2))));
        benefits = await(vm.getBenefitsLiveData(), () -> vm.fetchBenefits("101"));
        for (Benefit b : benefits.getBenefits()) {
            assertEquals(b.getOrder() == 2, b.isUsed());
        }
        // Clearing by this customer's phone number resets every used flag, which the next fetch
        // confirms.
        assertEquals(true, await(vm.getUsedBenefitsClearedLiveData(), () -> vm.clearUsedBenefits("+358407654321")));
        benefits = await(vm.getBenefitsLiveData(), () -> vm.fetchBenefits("101"));
        assertFalse(benefits.getBenefits().stream().anyMatch(Benefit::isUsed));
    }

    @Test
    public void favouritesAddRemoveFetch() {
        customer("C-1001");
        LiveData live = vm.getFavouritesLiveData();
        // The request's key stays campaignid under a Turkish locale too (no dotless i).
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            // Customer C-1001 starts with favourite 101. Adding 103 gives [101, 103], removing 101
            // gives [103], and a plain fetch confirms the server kept that state.
            assertEquals(List.of(101, 103), favouriteIds(await(live, () -> vm.addFavourite(103))));
        } finally {
            // The default locale is restored in finally, so a failing assert cannot leave the
            // Turkish default set for later tests.
            Locale.setDefault(locale);
        }
        assertEquals(List.of(103), favouriteIds(await(live, () -> vm.removeFavourite(101))));
        assertEquals(List.of(103), favouriteIds(await(live, vm::fetchFavourites)));
    }

    @Test
    public void customerCreateLoginUpdateFetchAndPassword() {
        Customer created = await(vm.getCustomerLiveData(), () -> vm.createCustomer("+358409999999"));
        assertNotNull(backend.server.customer(created.getCustomerId()));

        // Credentials with an empty first argument and "ML-1002" resolve to the existing customer
        // C-1002 instead of creating a new one.
        Customer login = await(vm.getCustomerLiveData(), () -> vm.createCustomerWithCredentials("", "ML-1002"));
        assertEquals("C-1002", login.getCustomerId());

        customer("C-1002");
        Customer profile = await(vm.getUserProfileLiveData(), vm::fetchCustomer);
        assertEquals("+358407654321", profile.getPhoneNumber());
        // The email is changed on the fetched object and sent back. A second fetch proves the
        // server stored the change, not just the returned copy.
        profile.setEmail("new@example.invalid");
        Customer updated = await(vm.getCustomerLiveData(), () -> vm.updateCustomer(profile));
        assertEquals("new@example.invalid", updated.getEmail());
        Customer fetched = await(vm.getUserProfileLiveData(), vm::fetchCustomer);
        assertEquals("new@example.invalid", fetched.getEmail());

        SwitchPassword password = await(vm.getPasswordLiveData(), () -> vm.changePassword(new SwitchPassword("s3cret", "C-1002")));
        assertEquals("s3cret", password.getPassword());
        // The new password is checked in the server's own customer record as well as in the
        // response.
        assertEquals("s3cret", backend.server.customer("C-1002").get("password").getAsString());
    }

    @Test
    public void serviceStatusUnionPageAndSurrogate() {
        ServiceStatus status = await(vm.getServiceStatusLiveData(), vm::fetchServiceStatus);
        assertEquals(0, status.getStatus());
        UnionPage page = await(vm.getUnionPageLiveData(), () -> vm.fetchUnionPage("SG-1001"));
        assertEquals("http://127.0.0.1/union/1", page.getLink1());
        DecryptSurrogate plain = await(vm.getDecryptSurrogateLiveData(), () -> vm.fetchDecryptSurrogate("ENC-SG-1001"));
        assertEquals("SG-1001", plain.getSurrogate());
    }

    @Test
    public void productCodeCheckAndConsume() {
        LiveData live = vm.getProductCodeWithPhoneNumberResponseLiveData();
        // All three calls post to one LiveData. The first fetch hands out PC-1001, and consuming
        // it with a location returns an in-app code. The next fetch then hands out PC-1002, so a
        // consumed code is not offered again.
        ProductCodeWithPhoneNumberResponse r = await(live, () -> vm.fetchProductCode("+358401234567"));
        assertEquals("PC-1001", r.getProductCode());
        r = await(live, () -> vm.requestProductCodeWithLocation(new LocationData("60.17", "24.94"), "+358401234567", "PC-1001"));
        assertEquals("INAPP-1001", r.getInAppCode());
        r = await(live, () -> vm.fetchProductCode("+358401234567"));
        assertEquals("PC-1002", r.getProductCode());
    }

    @Test
    public void giftcardsListOneRedeemAndGenerateCode() {
        Giftcards cards = await(vm.getGiftcardsLiveData(), vm::fetchGiftcards);
        assertEquals(3, cards.getGiftcards().size());
        // Redeeming card 502 returns its id as a string. The card fetched afterwards reports
        // hasRedeemed.
        GiftCardRedeemedResponse redeemed = await(vm.getGiftcardRedeemedResponseLiveData(), () -> vm.redeemGiftcard(502, "ABCD"));
        assertEquals("502", redeemed.getId());
        Giftcard card = await(vm.getGiftcardLiveData(), () -> vm.fetchGiftcard("502"));
        assertEquals(502, card.getId());
        assertTrue(card.hasRedeemed());

        assertEquals(true, await(vm.getGiftcardCodeGenerationLiveData(), () -> vm.redeemGiftcardCode("503", "WXYZ")));
        // RSA with the app's 1024-bit key: 128 bytes, Base64 encoded.
        assertEquals(128, Base64.decode(backend.server.generatedCodes().get("503"), Base64.DEFAULT).length);
    }

    @Test
    public void locationAndAnalyticsEventsReachServer() {
        customer("C-1001");
        // These calls post no LiveData value, so the test polls the server until four events and a
        // location have been recorded.
        vm.updateLocation(new LocationData("60.17", "24.94"));
        vm.logAppEvent("app_open", "start");
        vm.logFocusedEvent("103", "impression");
        vm.logBenefitsEvent(new LogBenefitsEvent(1031, 103, 21, "used"));
        vm.logPushEvent("102", "opened");
        BackendRule.idleUntil(() -> backend.server.events().size() == 4 && backend.server.lastLocation() != null);

        assertEquals("60.17", backend.server.lastLocation().get("lat").getAsString());
        List<String> paths = new ArrayList<>();
        for (JsonObject e : backend.server.events()) {
            paths.add(e.get("path").getAsString());
            assertEquals("C-1001", e.get("customerid").getAsString());
        }
        // Sorting makes the check independent of the order in which the requests reached the
        // server.
        paths.sort(null);
        assertEquals(List.of("/api/1.0/logappevent", "/api/1.0/logbenefitevent", "/api/1.0/logfocusedevent",
                "/api/1.0/logpushevent"), paths);
    }

    /**
     * Points the view model at a socket on this machine that reads each request and answers it with
     * the reply (empty: closes the connection unanswered); returns the count of requests.
     */
    private AtomicInteger serve(ServerSocket socket, String reply) {
        // One daemon thread serves connections one at a time and counts each before reading it.
        // Any exception ends the thread: accept throwing once the test closes the ServerSocket, or
        // readLine returning null at end of stream. Being a daemon, it cannot keep the JVM alive.
        AtomicInteger connections = new AtomicInteger();
        Thread acceptor = new Thread(() -> {
            while (true) {
                try (Socket s = socket.accept()) {
                    connections.incrementAndGet();
                    BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                    // Header lines are consumed up to the blank line that ends them. The reply is
                    // not written before that point.
                    while (!request.readLine().isEmpty()) {
                        // the request's head; its GET has no body
                    }
                    // An empty reply writes nothing. The socket is then closed by
                    // try-with-resources, so the client sees the connection drop without a
                    // response.
                    s.getOutputStream().write(reply.getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    return;
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
        // The property is set before initRepository, so the rebuilt repository targets this port.
        System.setProperty("api.base.url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        vm.initRepository();
        return connections;
    }

    private static String reply(String status, String json) {
        // Content-Length uses the String length, which equals the byte count only for ASCII bodies
        // like the ones used here. Connection: close makes each request open a new connection, so
        // the connection counter in serve equals the request count.
        return "HTTP/1.1 " + status + "\r\nContent-Type: application/json\r\nContent-Length: " + json.length()
                + "\r\nConnection: close\r\n\r\n" + json;
    }

    @Test
    public void fetchCampaignsRetriesThreeTimesThenStops() throws Exception {
        try (ServerSocket down = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            AtomicInteger connections = serve(down, "");
            vm.fetchCampaigns();
            // 1 attempt + 3 retries = 4 connections. OkHttp's retryOnConnectionFailure adds none: after
            // a failed exchange on a fresh connection it only tries another route, and 127.0.0.1 has one.
            BackendRule.idleUntil(() -> connections.get() >= 4);
            // The pause gives a fifth attempt time to arrive before the count is checked for
            // exactly 4.
            Thread.sleep(500);
            assertEquals(4, connections.get());
        }
    }

    @Test
    public void fetchBenefitsStopsAfterThreeRetriesOfAnErrorStatus() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            // A 404 with an empty body is also retried three times, for four requests in all.
            AtomicInteger requests = serve(server, reply("404 Not Found", ""));
            vm.fetchBenefits("999");
            BackendRule.idleUntil(() -> requests.get() >= 4);
            Thread.sleep(500);
            assertEquals(4, requests.get());
        }
    }

    @Test
    public void anEmptyGiftcardListGivesNull() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            serve(server, reply("200 OK", "{\"giftcards\":[]}"));
            // A 200 response whose giftcards array is empty must post null for the single card.
            assertNull(await(vm.getGiftcardLiveData(), () -> vm.fetchGiftcard("999")));
        }
    }
}
