/*
 * Tests ProxyConnectDialog against a LocalHttpProxy and an IpInfoResponder, both on ports the
 * system picks. The dialog reads the proxy from the currentProxyHost and currentProxyPort
 * preferences and the check address from test_live, so these are set before it is built. Each test
 * then waits until the progress view is gone and checks what the dialog shows and stores. The
 * listener receives 1 for accept and 0 for reject, and the dismiss listener records that the
 * dialog closed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import gosu.litebrowser.proxybrowser.ProxyConfig;
import gosu.litebrowser.proxybrowser.R;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import localproxy.IpInfoResponder;
import localproxy.LocalHttpProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 10: the connect dialog checks the new proxy through the local stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ProxyConnectDialogTest {
    private LocalHttpProxy proxy;
    private IpInfoResponder responder;
    private Activity activity;
    private final List<Integer> results = new ArrayList<>();
    private boolean dismissed;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which getPort reads back.
        proxy = new LocalHttpProxy(0);
        responder = new IpInfoResponder(0, "DE", "Berlin");
        // Points the connect check at the local responder, which reports DE and Berlin.
        PrefStore.put("test_live", responder.getUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        proxy.close();
        responder.close();
        ProxyConnector.connect(activity, "", 0);
    }

    private ProxyConnectDialog showDialog(int port) {
        PrefStore.put("currentProxyHost", "127.0.0.1");
        PrefStore.put("currentProxyPort", port);
        ProxyConnectDialog dialog = new ProxyConnectDialog(activity);
        dialog.show();
        // The listeners are set after show, which is in time because a result only comes from a
        // button clicked later.
        dialog.setOnDismissListener(d -> dismissed = true);
        dialog.setListener(results::add);
        return dialog;
    }

    @Test
    public void reportsTheAddressSeenThroughTheProxyAndTheAcceptance() throws Exception {
        ProxyConnectDialog dialog = showDialog(proxy.getPort());
        ProxyConfig.idleUntilGone(dialog.findViewById(R.id.proxy_connect_progress));

        assertEquals(1, proxy.getRequestCount());
        // Both servers run on this machine, so the address shown is the loopback one.
        assertEquals("127.0.0.1", ((TextView) dialog.findViewById(R.id.proxy_connect_ip)).getText().toString());
        assertEquals("Berlin", ((TextView) dialog.findViewById(R.id.proxy_connect_city)).getText().toString());
        // The check also stores the country and the address as CountryProxyServer and
        // IpProxyServer.
        assertEquals("DE", PrefStore.get("CountryProxyServer", ""));
        assertEquals("127.0.0.1", PrefStore.get("IpProxyServer", ""));

        dialog.findViewById(R.id.proxy_connect_accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, (int) results.get(0));
        assertFalse(dialog.isShowing());
        assertTrue(dismissed);
    }

    @Test
    public void aProxyThatDoesNotAnswerOffersOnlyRejection() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket leaves a free port with nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ProxyConnectDialog dialog = showDialog(closedPort);
        ProxyConfig.idleUntilGone(dialog.findViewById(R.id.proxy_connect_progress));

        assertEquals(activity.getString(R.string.proxy_check_failed),
                ((TextView) dialog.findViewById(R.id.proxy_connect_status)).getText().toString());
        // On failure the status shows proxy_check_failed and accept is hidden, leaving only
        // reject.
        assertEquals(View.GONE, dialog.findViewById(R.id.proxy_connect_accept).getVisibility());
        dialog.findViewById(R.id.proxy_connect_reject).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, (int) results.get(0));
        assertTrue(dismissed);
    }
}
