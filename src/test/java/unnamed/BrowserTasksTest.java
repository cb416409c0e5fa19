/*
 * Robolectric tests of three helpers. MoreAppsTask runs on the thread pool, and its listener calls
 * are recorded in order in results. LoadingDialog is driven by the LoadDone preference and the
 * main looper's clock. ProxyService is started through a ServiceController, and a receiver catches
 * its countdown broadcasts and reads the remaining time from PrefStore.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gosu.litebrowser.proxybrowser.R;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The browser's helpers: the more-apps request, the game loading dialog, the background countdown. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTasksTest {

    /**
     * Collects listener calls as "result:<body>", "empty" or "cancel", in the order they arrive,
     * across all runs in one test.
     */
    private final List<String> results = new ArrayList<>();

    private MoreAppsTask task() {
        return new MoreAppsTask(RuntimeEnvironment.getApplication(), new MoreAppsTask.Listener() {
            @Override public void onResult(String data) { results.add("result:" + data); }
            @Override public void onEmpty() { results.add("empty"); }
            @Override public void onCancel() { results.add("cancel"); }
        });
    }

    /**
     * get() blocks until the background work is done. The main looper is then idled so that
     * whatever the task posted there, such as its listener call, runs before the caller asserts.
     */
    private void run(MoreAppsTask task, String... params) throws Exception {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void moreAppsPostsTheBodyAndEndsInOnEmptyWithoutUrlOrAnswer() throws Exception {
        run(task());
        try (MockWebServer server = new MockWebServer()) {
            // Two queued answers, served in order: a 200 with a body for the first run, then a 500
            // for the second run.
            server.enqueue(new MockResponse().setBody("{\"data\":\"x\"}"));
            server.enqueue(new MockResponse().setResponseCode(500));
            run(task(), server.url("/more").toString(), "encoded");
            // The second parameter is sent as the form field datas in the request body.
            assertEquals("datas=encoded", server.takeRequest().getBody().readUtf8());
            // The 500 answer leads to onEmpty, not onResult, so a failing status is treated like
            // no answer.
            run(task(), server.url("/more").toString(), "encoded");
        }
        assertEquals(Arrays.asList("empty", "result:{\"data\":\"x\"}", "empty"), results);
    }

    @Test
    public void loadingDialogShowsProgressAndClosesItselfWhenThePageIsDone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrefStore.put("LoadDone", false);
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        dialog.setProgress(40);
        assertEquals("40%", ((TextView) dialog.findViewById(R.id.loading_text)).getText().toString());
        // A second of looper time with LoadDone still false leaves the dialog showing, so the
        // dialog closes on the flag, not on a timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(dialog.isShowing());

        PrefStore.put("LoadDone", true);
        // Setting the flag alone closes the dialog within 250 ms of looper time, so the dialog
        // checks the flag at least that often.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void countdownServiceTakesASecondPerTickBroadcastsAndStopsAtZero() {
        List<Long> seen = new ArrayList<>();
        Context app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                // The receiver reads the remaining time from PrefStore, so each value seen is what
                // the service stored before that tick's broadcast.
                seen.add(PrefStore.get("time_per_section_timeout", -1L));
            }
        }, new IntentFilter(ProxyService.ACTION_COUNTDOWN), Context.RECEIVER_NOT_EXPORTED);
        PrefStore.put("time_per_section_timeout", 2500L);
        // Starting the command sets CountDownTimerStart at once, before any tick.
        ServiceController<ProxyService> service = Robolectric.buildService(ProxyService.class).create().startCommand(0, 1);
        assertEquals(Boolean.TRUE, PrefStore.get("CountDownTimerStart", false));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // 2500 ms less 1000 per tick gives 1500, then 500. The third tick would fall below zero,
        // so it stores 0 instead. After that the service stops itself, and no fourth broadcast
        // comes within the five seconds.
        assertEquals(Arrays.asList(1500L, 500L, 0L), seen);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
