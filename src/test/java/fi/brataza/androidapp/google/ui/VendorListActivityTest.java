/*
 * Starts VendorListActivity under Robolectric with the BackendRule backend, waits on the main
 * looper until its lists fill, and checks what they show and what a tap starts. One test reads
 * both lists through rows it binds by hand. The other points the API at a closed port and follows
 * the error path to its retry control.
 */
package fi.brataza.androidapp.google.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fi.brataza.androidapp.google.BackendRule;
import fi.brataza.androidapp.google.R;
import fi.brataza.androidapp.google.data.PushData;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VendorListActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** A base URL where nothing listens. */
    static String closedUrl() throws Exception {
        // Port 0 lets the system pick a free port, and the socket closes when the try block ends,
        // so the returned URL names a port where nothing accepts connections.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /** The first view under root showing text, or null. */
    static View findText(View root, String text) {
        // The search is depth-first and pre-order: the root is tested before its children, and
        // children are tested in index order, so the first match in that order is returned. The
        // text must be exactly equal.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is created and bound instead of reading a laid-out child, so any position
        // can be read whatever the list has laid out. View type 0 is passed for every row, so this
        // fits only adapters with a single row type.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.vendorItemTitle)).getText().toString();
    }

    @Test
    public void listsCampaignsInTitleOrderAndOpensTappedOne() {
        VendorListActivity activity = Robolectric.buildActivity(VendorListActivity.class).setup().get();
        RecyclerView vendors = activity.findViewById(R.id.vendorList);
        // An adapter on the vendor list is taken as the sign that loading has ended; reading
        // either list earlier would find no adapter.
        BackendRule.idleUntil(() -> vendors.getAdapter() != null);

        RecyclerView titles = activity.findViewById(R.id.vendorTitleList);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < titles.getAdapter().getItemCount(); i++) {
            shown.add(title(titles, i));
        }
        // The expected titles are in alphabetical order.
        assertEquals(Arrays.asList("Coffee and bun", "Dinner table for two", "Lunch deal at Harbour Kitchen",
                "Museum evening ticket", "Spring sale -20%"), shown);
        assertEquals(View.VISIBLE, vendors.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.vendorListProgress).getVisibility());
        assertEquals("Coffee and bun", title(vendors, 0));

        // Position 0 is "Coffee and bun", so the intent started by the tap must carry its id, 102,
        // as a string extra.
        row(vendors, 0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CampaignActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("102", started.getStringExtra(PushData.CAMPAIGNID));
    }

    @Test
    public void offersRetryWhenCampaignsDoNotCome() throws Exception {
        // The property is set before the activity is built, so the requests it makes during setup
        // go to the closed port.
        System.setProperty("api.base.url", closedUrl());
        VendorListActivity activity = Robolectric.buildActivity(VendorListActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        String retry = activity.getString(R.string.try_again);
        // The test waits until the retry text appears anywhere in the window, and then checks that
        // the not-fetched message is shown alongside it.
        BackendRule.idleUntil(() -> findText(root, retry) != null);
        assertNotNull(findText(root, activity.getString(R.string.campaigns_not_fetched)));

        findText(root, retry).performClick();
        assertEquals(activity.getString(R.string.vendors_loading), ShadowToast.getTextOfLatestToast());
    }
}
