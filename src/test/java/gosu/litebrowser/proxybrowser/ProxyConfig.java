/*
 * Builds a server config in the JSON shape the app reads from PrefStore "datas", so screen tests
 * can start from a known list. Calls to server chain onto one builder, and store writes the whole
 * config at once; nothing reaches PrefStore before store is called.
 */
package gosu.litebrowser.proxybrowser;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PrefStore;

/** Test config in the shape the config fetch stores in PrefStore "datas" (NOTES.md §4). */
public final class ProxyConfig {
    /**
     * Servers in the order they were added; that order is each server's index in the stored list.
     */
    private final JSONArray list = new JSONArray();

    /** Adds a server; its index in the list is the order of the calls. */
    ProxyConfig server(String title, String code, int port, int vip, int coins, int isDefault) throws JSONException {
        list.put(new JSONObject().put("flag", "").put("host", "127.0.0.1").put("country", title)
                .put("port", port).put("pass", "").put("is_vip", vip).put("title", title).put("code", code)
                .put("default", isDefault).put("coin_unlock_item", coins));
        return this;
    }

    void store() throws JSONException {
        // A time_per_section of 30 is the session length that the ServerListActivityTest checks
        // compare against as 30 × 60 × 1000 ms.
        JSONObject dataApps = new JSONObject().put("list", list).put("time_per_section", 30)
                .put("show_go", 0).put("ver", 12);
        PrefStore.put("datas", new JSONObject().put("data_apps", dataApps).toString());
    }

    /** Runs the main looper until the view is gone (a background check ended), at most 5 s. */
    public static void idleUntilGone(View view) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 s. The sleep gives the background check real time
        // to run, and idle then runs whatever it posted to the main thread.
        for (int i = 0; i < 200 && view.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
