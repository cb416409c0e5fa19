/*
 * Drives the message screen through its three states. With the proxy on but no data stamp it shows
 * the waiting panel. After a fresh DataUpdated stamp and a pause/resume it shows the connected
 * status. With the proxy off, Change IP must switch on the stored default server, set the JVM
 * proxy properties, open the server list and finish.
 */
package gosu.litebrowser.proxybrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import gosu.litebrowser.proxybrowser.message.MessageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.PrefStore;

/** Job 9: waiting or connected panel; Change IP turns on the default server and opens the list. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /**
     * Change IP writes the JVM-wide proxy properties; clearing them keeps them from leaking into
     * later tests in the same process.
     */
    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void showsThePanelOfTheProxyStateAndChangeIpConnectsTheDefault() {
        // The proxy is on but DataUpdated is unset, so the screen must still be waiting.
        PrefStore.put("useProxy", true);
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.waiting_layout777).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.connected_scroll_layout777).getVisibility());

        // The state is read again on resume, so stamping DataUpdated with the current time and
        // cycling pause/resume is what flips the panel to connected.
        PrefStore.put("DataUpdated", System.currentTimeMillis());
        controller.pause().resume();
        assertEquals(View.GONE, activity.findViewById(R.id.waiting_layout777).getVisibility());
        assertEquals(activity.getString(R.string.connected_status),
                ((TextView) activity.findViewById(R.id.status_text)).getText().toString());

        // With the proxy off, Change IP has to connect through DefaultHost and DefaultPort rather
        // than a server already in use.
        PrefStore.put("useProxy", false);
        PrefStore.put("DefaultHost", "127.0.0.1");
        PrefStore.put("DefaultPort", 8301);
        activity.findViewById(R.id.change_ip_button).performClick();
        // Running the posted work lets the click's connect step finish before its effects on
        // PrefStore and System are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrefStore.get("useProxy", false));
        assertEquals(8301, (int) PrefStore.get("useProxyPort", 0));
        assertEquals("8301", System.getProperty("http.proxyPort"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServerListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
