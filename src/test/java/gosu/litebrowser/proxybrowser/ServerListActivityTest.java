/*
 * Covers the server list. It checks coin and row badges, the proxy switch, picking free, VIP and
 * paid servers, buying coins or watching a video for a server that costs too much, and the
 * per-second session countdown. Each test starts from one stored config: a default free server, a
 * paid one and a VIP one, with 500 coins and the proxy already on the free server. The paid and
 * VIP servers sit on real local proxies, so the connect dialog's check can reach the IP responder
 * through them.
 */
package gosu.litebrowser.proxybrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;

import gosu.litebrowser.proxybrowser.coin.CoinsActivity;

import java.time.Duration;

import localproxy.IpInfoResponder;
import localproxy.LocalHttpProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AdNetworkManager;
import unnamed.AdType;
import unnamed.AppPrefs;
import unnamed.ProxyConnectDialog;
import unnamed.PrefStore;
import unnamed.RewardConfig;
import unnamed.SmartApp;

/** Jobs 1-3: the server list, picking a server and the session countdown. */
@RunWith(RobolectricTestRunner.class)
public class ServerListActivityTest {
    /**
     * Port of the default free server. No local proxy is opened on it; the tests only compare it
     * with what the app stores and sets.
     */
    private static final int FREE = 8001;
    private LocalHttpProxy paidProxy;
    private LocalHttpProxy vipProxy;
    private IpInfoResponder responder;
    private ActivityController<ServerListActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets each local proxy take any free port; the config below reads the ports back.
        paidProxy = new LocalHttpProxy(0);
        vipProxy = new LocalHttpProxy(0);
        responder = new IpInfoResponder(0, "JP", "Tokyo");
        // Points the app's connection check at the local responder, which answers JP, Tokyo.
        PrefStore.put("test_live", responder.getUrl());
        // Row order here is server index: 0 free default, 1 paid at 200 coins, 2 VIP.
        new ProxyConfig().server("Free US", "us", FREE, 0, 0, 1)
                .server("Paid DE", "de", paidProxy.getPort(), 0, 200, 0)
                .server("VIP JP", "jp", vipProxy.getPort(), 1, 0, 0).store();
        // With 500 coins the paid server is affordable, and useProxy with FREE makes row 0 the
        // active session.
        PrefStore.put("total_coins", 500L);
        PrefStore.put("useProxy", true);
        PrefStore.put("useProxyHost", "127.0.0.1");
        PrefStore.put("useProxyPort", FREE);
    }

    /**
     * Closes the listening sockets and clears the JVM proxy properties the screen sets, so no test
     * sees another's connection.
     */
    @After
    public void tearDown() throws Exception {
        paidProxy.close();
        vipProxy.close();
        responder.close();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * setup runs create, start and resume. The extra idle runs work posted during them, including
     * the countdown's first tick.
     */
    private ServerListActivity start() {
        controller = Robolectric.buildActivity(ServerListActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Only works for a row the RecyclerView has laid out; for any other row the view holder is
     * null.
     */
    private static String badge(ServerListActivity activity, int row) {
        return ((TextView) activity.recyclerView.findViewHolderForAdapterPosition(row).itemView
                .findViewById(R.id.badge_text_view)).getText().toString();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row and answers the connect dialog. */
    private static void pick(ServerListActivity activity, int row, int answerId) throws Exception {
        activity.recyclerView.findViewHolderForAdapterPosition(row).itemView.performClick();
        answer(answerId);
    }

    /** Answers the connect dialog once its check through the proxy ended. */
    private static void answer(int answerId) throws Exception {
        ProxyConnectDialog dialog = (ProxyConnectDialog) ShadowDialog.getLatestDialog();
        ProxyConfig.idleUntilGone(dialog.findViewById(R.id.proxy_connect_progress));
        click(dialog, answerId);
    }

    @Test
    public void listsPricesAndTheActiveSessionAndSwitchesTheProxy() {
        // A stored 61000 loses one tick of 1000 when the screen starts, leaving 60000, which row 0
        // shows as 01:00.
        PrefStore.put("time_per_section_timeout", 61000L);
        ServerListActivity activity = start();

        // Row 1 shows its price of 200 coins, and the VIP row 2 reads Free.
        assertEquals("500", ((TextView) activity.findViewById(R.id.coinsHeader)).getText().toString());
        assertEquals("01:00", badge(activity, 0));
        assertEquals("200", badge(activity, 1));
        assertEquals("Free", badge(activity, 2));

        // Turning the switch off asks first; only OK in the common dialog turns off the proxy and
        // clears the JVM host.
        activity.findViewById(R.id.proxySwitch).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.common_dlg_ok_text);
        assertFalse(PrefStore.get("useProxy", true));
        assertEquals("No Proxy", ((TextView) activity.findViewById(R.id.proxyStatusText)).getText().toString());
        assertNull(System.getProperty("http.proxyHost"));

        // Turning it back on connects with no dialog to the stored free port. It also starts a new
        // session of about 30 minutes; the 1000 of slack allows for one tick already taken.
        activity.findViewById(R.id.proxySwitch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrefStore.get("useProxy", false));
        assertEquals(String.valueOf(FREE), System.getProperty("http.proxyPort"));
        assertTrue(PrefStore.get("time_per_section_timeout", 0L) >= 30 * 60 * 1000L - 1000);
    }

    @Test
    public void vipConnectsFreeAndPaidChargesOnAcceptWhileRejectRollsBack() throws Exception {
        ServerListActivity activity = start();

        // The VIP server connects on accept without any charge, so the coins stay at 500 and a
        // fresh session of nearly 30 minutes starts.
        pick(activity, 2, R.id.proxy_connect_accept);
        assertEquals(vipProxy.getPort(), (int) PrefStore.get("useProxyPort", 0));
        assertEquals(500L, (long) PrefStore.get("total_coins", 0L));
        assertTrue(PrefStore.get("time_per_section_timeout", 0L) > 29 * 60 * 1000L);

        // Rejecting the check of the paid server restores the VIP connection in both PrefStore and
        // the JVM property, and charges nothing.
        pick(activity, 1, R.id.proxy_connect_reject);
        assertEquals(vipProxy.getPort(), (int) PrefStore.get("currentProxyPort", 0));
        assertEquals(String.valueOf(vipProxy.getPort()), System.getProperty("http.proxyPort"));
        assertEquals(500L, (long) PrefStore.get("total_coins", 0L));

        // Accepting the paid server charges its price, so 500 − 200 = 300, and the coins header
        // refreshes to match.
        pick(activity, 1, R.id.proxy_connect_accept);
        assertEquals(paidProxy.getPort(), (int) PrefStore.get("useProxyPort", 0));
        assertEquals(300L, (long) PrefStore.get("total_coins", 0L));
        assertEquals("300", ((TextView) activity.findViewById(R.id.coinsHeader)).getText().toString());
    }

    @Test
    public void tooFewCoinsOpensTheCoinsScreenAndComingBackWithEnoughConnects() throws Exception {
        // 100 coins are fewer than the paid server's 200, so a tap on row 1 brings up the common
        // dialog instead of the connect dialog.
        PrefStore.put("total_coins", 100L);
        ServerListActivity activity = start();

        activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Cancel in that dialog opens the coins screen for a result, with the tapped server index
        // in idserver.
        click(ShadowDialog.getLatestDialog(), R.id.common_dlg_cancel_text);
        ShadowActivity.IntentForResult coins = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CoinsActivity.class.getName(), coins.intent.getComponent().getClassName());
        assertEquals(1, coins.intent.getIntExtra("idserver", -1));

        // Back with 1000 coins and serverconnect 1, the list reopens the connect dialog for that
        // server. Accepting it leaves 1000 − 200 = 800.
        PrefStore.put("total_coins", 1000L);
        shadowOf(activity).receiveResult(coins.intent, Activity.RESULT_OK, new Intent().putExtra("serverconnect", 1));
        answer(R.id.proxy_connect_accept);
        assertEquals(800L, (long) PrefStore.get("total_coins", 0L));
        assertEquals(paidProxy.getPort(), (int) PrefStore.get("useProxyPort", 0));
    }

    @Test
    public void aRewardedVideoConnectsAServerTooDearAndStartsItsSessionCountdown() {
        // Again too few coins for row 1. isLoadingReward marks a rewarded ad as already loading.
        PrefStore.put("total_coins", 100L);
        // a rewarded ad is being loaded, as the coins screen leaves it
        PrefStore.put("isLoadingReward", 1);
        ServerListActivity activity = start();
        SmartApp app = (SmartApp) activity.getApplication();
        // A reward config with unity set to 1 selects Unity as the rewarded network.
        AppPrefs.getInstance(app).setRewardConfig(new Gson().fromJson("{\"unity\":1}", RewardConfig.class));

        activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // OK in the common dialog is the watch-a-video choice.
        click(ShadowDialog.getLatestDialog(), R.id.common_dlg_ok_text);
        // The ad manager's listener is read by reflection and its reward callback is called
        // directly. That connects the paid server without taking any coins.
        AdNetworkManager.RewardAdListener listener = ReflectionHelpers.getField(AdNetworkManager.getInstance(app), "listener");
        listener.onRewardGranted(AdType.TYPE_UNITY, 20, "Coins");
        assertEquals(paidProxy.getPort(), (int) PrefStore.get("useProxyPort", 0));
        assertEquals(100L, (long) PrefStore.get("total_coins", 0L));

        // After 2 s of looper time the new session has ticked, so its time left is below 30
        // minutes minus one tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        long left = PrefStore.get("time_per_section_timeout", 0L);
        assertTrue(left > 0 && left < 30 * 60 * 1000L - 1000);
    }

    @Test
    public void aDefaultServerAfterTheAdRowIsTheOneTurnedOn() throws Exception {
        // Six free servers on ports 8300 to 8305, and only the last is flagged default. Turning
        // the switch on from off must pick that one, port 8305.
        ProxyConfig config = new ProxyConfig();
        for (int i = 0; i < 6; i++) {
            config.server("S" + i, "us", 8300 + i, 0, 0, i == 5 ? 1 : 0);
        }
        config.store();
        PrefStore.put("useProxy", false);
        ServerListActivity activity = start();

        activity.findViewById(R.id.proxySwitch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("8305", System.getProperty("http.proxyPort"));
    }

    @Test
    public void theCountdownTakesASecondPerTickAndEndsTheSession() {
        // The first tick comes at start-up, so 5000 is already 4000 when start returns. Each
        // further second of looper time takes another 1000.
        PrefStore.put("time_per_section_timeout", 5000L);
        ServerListActivity activity = start();
        assertEquals(4000L, (long) PrefStore.get("time_per_section_timeout", 0L));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3000L, (long) PrefStore.get("time_per_section_timeout", 0L));

        // Two more seconds end the session: the timeout reads 0, the proxy is off and the timeout
        // message is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0L, (long) PrefStore.get("time_per_section_timeout", -1L));
        assertFalse(PrefStore.get("useProxy", true));
        assertEquals(activity.getString(R.string.connect_to_proxy_timeout),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_dlg_ok_icon_text)).getText().toString());
    }
}
