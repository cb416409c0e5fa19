package gosu.litebrowser.proxybrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import java.net.ServerSocket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PrefStore;
import unnamed.ProxyConnectDialog;

/** Job 4: the incognito window's server list, in its own config shape. */
@RunWith(RobolectricTestRunner.class)
public class ServerProxyActivityTest {

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static void tap(ServerProxyActivity activity, int row) {
        activity.recyclerView.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsNoProxyAndItsServersLockedRowsNeedUnlockAndNoProxyClosesTheScreen() throws Exception {
        JSONArray list = new JSONArray()
                .put(new JSONObject().put("flag", "").put("h", "127.0.0.1").put("p", 8101).put("lock", 0).put("title", "Open"))
                .put(new JSONObject().put("flag", "").put("h", "127.0.0.1").put("p", 8102).put("lock", 1).put("title", "Locked"));
        PrefStore.put("datas", new JSONObject().put("data_apps", list).toString());
        try (ServerSocket closed = new ServerSocket(0)) {
            PrefStore.put("test_live", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        ServerProxyActivity activity = Robolectric.buildActivity(ServerProxyActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, activity.recyclerView.getAdapter().getItemCount());
        assertEquals("No Proxy", ((TextView) activity.recyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.server_list_name)).getText().toString());

        tap(activity, 2);
        AlertDialog locked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.watchVideoToUnlock), shadowOf(locked).getMessage().toString());
        assertEquals(0, (int) PrefStore.get("currentProxyPort", 0));

        tap(activity, 1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProxyConnectDialog);
        ProxyConfig.idleUntilGone(ShadowDialog.getLatestDialog().findViewById(R.id.proxy_connect_progress));
        assertEquals("8101", System.getProperty("http.proxyPort"));
        assertTrue(PrefStore.get("useProxy", false));

        PrefStore.put("unlock", true);
        tap(activity, 2);
        assertEquals(8102, (int) PrefStore.get("currentProxyPort", 0));
        ProxyConfig.idleUntilGone(ShadowDialog.getLatestDialog().findViewById(R.id.proxy_connect_progress));

        tap(activity, 0);
        assertFalse(PrefStore.get("useProxy", true));
        assertNull(System.getProperty("http.proxyHost"));
        assertTrue(activity.isFinishing());
    }
}
