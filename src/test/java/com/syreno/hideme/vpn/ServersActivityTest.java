/*
 * Checks the server picker: two fragments, free and VIP, first show the servers cached through
 * RealmHelper, then replace both list and cache with the reply of the server-list API at
 * vpn_api_url once that API answers. A failed or empty reply leaves the cache and the rows alone
 * but still stops the refresh spinner, which waitForReply polls as the sign that a reply was
 * handled. Choosing a full free server is refused with a toast; otherwise its id is returned as
 * the activity result and saved as the default, which highlights its row the next time the screen
 * opens. The last test checks how ServerAdapter maps each load to a signal drawable.
 */
package com.syreno.hideme.vpn;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rushvpn.R;
import com.sun.net.httpserver.HttpServer;
import com.syreno.hideme.AppStart;
import com.syreno.hideme.Realm.RealmHelper;
import com.syreno.hideme.Realm.VPNServer;
import com.syreno.hideme.pref.Prefs;
import com.syreno.hideme.vpn.model.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServersActivityTest {

    private static AbstractServerFragment fragment(ServersActivity activity, int id) {
        // Both fragments are found by container id, so the layout must hold one under free_servers
        // and one under vip_servers.
        return (AbstractServerFragment) activity.getSupportFragmentManager().findFragmentById(id);
    }

    private static List<String> rows(AbstractServerFragment fragment) {
        List<String> rows = new ArrayList<>();
        for (Server server : fragment.servers) {
            // Rows are compared as country-city strings, e.g. France-Paris, taken from the
            // fragment's server list rather than from its views.
            rows.add(server.countryName + "-" + server.cityName);
        }
        return rows;
    }

    private static View row(AbstractServerFragment fragment, int position) {
        return fragment.serversRecycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void waitForReply(final AbstractServerFragment fragment) throws Exception {
        // The spinner turning off marks a finished request, whether it succeeded or failed.
        AppStart.runUntil(() -> !fragment.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void cachedServersShowFirstThenTheApiListRewritesCacheAndList() throws Exception {
        // The last argument puts the server in the free (false) or the VIP (true) list, as the two
        // fragments' rows show.
        RealmHelper.createServer(7, "fr", "France", "Paris", 10, false);
        RealmHelper.createServer(8, "se", "Sweden", "Stockholm", 10, true);
        ServersActivity activity = Robolectric.setupActivity(ServersActivity.class);
        AbstractServerFragment free = fragment(activity, R.id.free_servers);
        AbstractServerFragment vip = fragment(activity, R.id.vip_servers);
        assertEquals(Arrays.asList("France-Paris"), rows(free));
        assertEquals(Arrays.asList("Sweden-Stockholm"), rows(vip));

        // Nothing serves the API yet: the reply fails and the cached list stays.
        waitForReply(free);
        waitForReply(vip);
        assertEquals(Arrays.asList("France-Paris"), rows(free));

        // The server is stopped in finally, so a failed wait does not leave the port bound for
        // later tests.
        HttpServer api = AppStart.startServerApi();
        try {
            free.onRefresh();
            vip.onRefresh();
            waitForReply(free);
            waitForReply(vip);
        } finally {
            api.stop(0);
        }
        assertEquals(Arrays.asList("United States-New York", "Germany-Frankfurt", "Netherlands-Amsterdam"), rows(free));
        assertEquals(Arrays.asList("United Kingdom-London", "Japan-Tokyo"), rows(vip));
        List<Integer> cached = new ArrayList<>();
        for (VPNServer server : RealmHelper.getFreeServers()) {
            cached.add(server.getId());
        }
        for (VPNServer server : RealmHelper.getPaidServers()) {
            cached.add(-server.getId());
        }
        // Free ids are kept as they are and paid ids negated, so one list records both lists and
        // their order: free 1, 2, 3, then paid 11, 12; the cached 7 and 8 are gone.
        assertEquals(Arrays.asList(1, 2, 3, -11, -12), cached);

        // Idle so that the recycler binds the new rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("United States-New York", ((TextView) row(free, 0).findViewById(R.id.server_app_name)).getText());
        assertEquals(View.GONE, row(free, 0).findViewById(R.id.server_vip_label).getVisibility());
        assertEquals(View.VISIBLE, row(vip, 0).findViewById(R.id.server_vip_label).getVisibility());
        // The second VIP row uses the turbo drawable, which loadGivesBarsAtTheEdges ties to load
        // -1.
        assertEquals(R.drawable.server_signal_turbo, drawableOf(row(vip, 1)));
    }

    @Test
    public void anEmptyReplyKeepsTheListAndStopsTheSpinner() throws Exception {
        RealmHelper.createServer(7, "fr", "France", "Paris", 10, false);
        URI url = URI.create(RuntimeEnvironment.getApplication().getString(R.string.vpn_api_url));
        // Binds the host and port the app reads from vpn_api_url, so the app's request reaches
        // this server.
        HttpServer api = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        api.createContext("/", exchange -> {
            // Status 204 with length -1 sends no body, which is the empty reply this test is
            // about.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        api.start();
        try {
            ServersActivity activity = Robolectric.setupActivity(ServersActivity.class);
            AbstractServerFragment free = fragment(activity, R.id.free_servers);
            waitForReply(free);
            assertEquals(Arrays.asList("France-Paris"), rows(free));
            // The cache still holds its one free server, so the empty reply did not overwrite it.
            assertEquals(1, RealmHelper.getFreeServers().size());
        } finally {
            api.stop(0);
        }
    }

    @Test
    public void choosingAServerSavesItReturnsItsIdAndHighlightsIt() throws Exception {
        RealmHelper.createServer(7, "fr", "France", "Paris", 10, false);
        // Amsterdam at load 100 becomes row 1 and is refused as full below; Paris at load 10 is
        // row 0 and can be chosen.
        RealmHelper.createServer(9, "nl", "Netherlands", "Amsterdam", 100, false);
        RealmHelper.createServer(8, "se", "Sweden", "Stockholm", 100, true);
        ServersActivity activity = Robolectric.setupActivity(ServersActivity.class);
        AbstractServerFragment free = fragment(activity, R.id.free_servers);
        waitForReply(free);

        row(free, 1).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.full_server_message), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        row(free, 0).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The chosen id comes back under SERVER_ID and is also saved, with its country code, as
        // the default.
        assertEquals(7, shadowOf(activity).getResultIntent().getIntExtra("SERVER_ID", -1));
        assertEquals(7, Prefs.instance().getInt("DEFAULT_SERVER_ID", -1));
        assertEquals("fr", Prefs.instance().getString("DEFAULT_SERVER_COUNTRY_CODE", null));

        ServersActivity again = Robolectric.setupActivity(ServersActivity.class);
        AbstractServerFragment freeAgain = fragment(again, R.id.free_servers);
        waitForReply(freeAgain);
        int gray = ContextCompat.getColor(again, R.color.gray);
        // The default server's row gets a gray ColorDrawable background; the other rows have none.
        assertEquals(gray, ((ColorDrawable) row(freeAgain, 0).getBackground()).getColor());
        assertTrue(row(freeAgain, 1).getBackground() == null);
        // The default server's row, recycled for another server, loses the highlight.
        freeAgain.adapter.onBindViewHolder((ServerAdapter.ServerViewHolder) freeAgain.serversRecycler.findViewHolderForAdapterPosition(0), 1);
        assertTrue(row(freeAgain, 0).getBackground() == null);

        // A VIP server is returned whatever its load, and only its country is saved.
        AbstractServerFragment vip = fragment(again, R.id.vip_servers);
        row(vip, 0).performClick();
        // Stockholm has load 100, which is full for a free server, yet it is returned;
        // DEFAULT_SERVER_ID keeps 7.
        assertEquals(8, shadowOf(again).getResultIntent().getIntExtra("SERVER_ID", -1));
        assertEquals("se", Prefs.instance().getString("DEFAULT_SERVER_COUNTRY_CODE", null));
        assertEquals(7, Prefs.instance().getInt("DEFAULT_SERVER_ID", -1));
    }

    private static int drawableOf(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.server_status)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void loadGivesBarsAtTheEdges() {
        // Loads at and just below each edge: 100 gives 0 bars, 99 and 75 give 1, 74 and 50 give 2,
        // 49 and 25 give 3, 24 and 0 give 4, and -1 gives turbo; loads and bars are parallel
        // arrays.
        int[] loads = {100, 99, 75, 74, 50, 49, 25, 24, 0, -1};
        int[] bars = {R.drawable.server_signal_0, R.drawable.server_signal_1, R.drawable.server_signal_1,
                R.drawable.server_signal_2, R.drawable.server_signal_2, R.drawable.server_signal_3,
                R.drawable.server_signal_3, R.drawable.server_signal_4, R.drawable.server_signal_4,
                R.drawable.server_signal_turbo};
        List<Server> servers = new ArrayList<>();
        for (int load : loads) {
            servers.add(new Server(1, "us", "United States", "New York", load));
        }
        ServerAdapter adapter = new ServerAdapter(RuntimeEnvironment.getApplication(), servers, false);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < loads.length; i++) {
            // Each position gets a new holder from a bare FrameLayout parent, so no drawable is
            // carried over from the load bound before.
            ServerAdapter.ServerViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            // The message names the load, so a failure shows which edge broke.
            assertEquals("load " + loads[i], bars[i], drawableOf(holder.itemView));
        }
    }
}
