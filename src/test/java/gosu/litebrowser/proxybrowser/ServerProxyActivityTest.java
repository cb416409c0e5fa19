/*
 * Tests the incognito window's server list. A No Proxy row comes first, followed by the stored
 * servers. A VIP row needs unlocking before it connects. An open row connects after one check
 * through a real local proxy. No Proxy turns the proxy off and closes the screen.
 */
package gosu.litebrowser.proxybrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import localproxy.IpInfoResponder;
import localproxy.LocalHttpProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PrefStore;
import unnamed.ProxyConnectDialog;

/** Job 4: the incognito window's server list, from the config the fetch stores. */
@RunWith(RobolectricTestRunner.class)
public class ServerProxyActivityTest {
    private LocalHttpProxy proxy;
    private IpInfoResponder responder;

    @Before
    public void setUp() throws Exception {
        // The open server uses this local proxy, and the responder answers the check with DE,
        // Berlin.
        proxy = new LocalHttpProxy(0);
        responder = new IpInfoResponder(0, "DE", "Berlin");
        PrefStore.put("test_live", responder.getUrl());
    }

    @After
    public void tearDown() throws Exception {
        proxy.close();
        responder.close();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static void tap(ServerProxyActivity activity, int row) {
        activity.recyclerView.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsNoProxyAndItsServersLockedRowsNeedUnlockAndNoProxyClosesTheScreen() throws Exception {
        // Only "Open" has a proxy listening behind it. "Locked" is VIP on 8102 and "Other" is on
        // 8103.
        new ProxyConfig().server("Open", "de", proxy.getPort(), 0, 0, 1)
                .server("Locked", "jp", 8102, 1, 0, 0)
                .server("Other", "us", 8103, 0, 0, 0).store();
        ServerProxyActivity activity = Robolectric.buildActivity(ServerProxyActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Three servers plus the No Proxy row make four, so row n shows server n − 1.
        assertEquals(4, activity.recyclerView.getAdapter().getItemCount());
        assertEquals("No Proxy", ((TextView) activity.recyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.server_list_name)).getText().toString());

        // Row 2 is the VIP server. Without unlock it offers the watch-video message and leaves
        // currentProxyPort at 0.
        tap(activity, 2);
        AlertDialog locked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.watchVideoToUnlock), shadowOf(locked).getMessage().toString());
        assertEquals(0, (int) PrefStore.get("currentProxyPort", 0));

        // Row 1 connects through the connect dialog. Exactly one request passes through the local
        // proxy for the check, and the JVM port is set.
        tap(activity, 1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProxyConnectDialog);
        ProxyConfig.idleUntilGone(ShadowDialog.getLatestDialog().findViewById(R.id.proxy_connect_progress));
        assertEquals(1, proxy.getRequestCount());
        assertEquals(String.valueOf(proxy.getPort()), System.getProperty("http.proxyPort"));
        assertTrue(PrefStore.get("useProxy", false));

        // With unlock set, the VIP row connects at once: currentProxyPort is 8102 before its check
        // ends. Waiting for the check keeps it from running into the next step.
        PrefStore.put("unlock", true);
        tap(activity, 2);
        assertEquals(8102, (int) PrefStore.get("currentProxyPort", 0));
        ProxyConfig.idleUntilGone(ShadowDialog.getLatestDialog().findViewById(R.id.proxy_connect_progress));

        // Row 0 turns the proxy off, clears the JVM host and finishes the screen.
        tap(activity, 0);
        assertFalse(PrefStore.get("useProxy", true));
        assertNull(System.getProperty("http.proxyHost"));
        assertTrue(activity.isFinishing());
    }
}
