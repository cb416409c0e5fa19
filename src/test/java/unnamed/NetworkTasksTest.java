/*
 * Runs ConfigFetchTask and IpInfoTask against real sockets and waits on the main looper with
 * BootWait. Both listeners feed hear, which keeps the single answer and the looper it arrived on.
 * This lets each test check the outcome and that it came on the main thread. A MockWebServer acts
 * as the HTTP proxy the IP check goes through, set by the currentProxyHost and currentProxyPort
 * preferences.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 3 and 4: the server-list fetch with its URL hidden, and the IP check through the chosen proxy. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTasksTest {

    /**
     * Shut down after every test. The unreachable-proxy test shuts it down early to get a port
     * nothing listens on.
     */
    private final MockWebServer proxy = new MockWebServer();

    /** What a task's listener heard: "result:<body>" or "empty", and on which looper. */
    private String heard;
    private Looper heardOn;

    @After
    public void tearDown() throws Exception {
        proxy.shutdown();
    }

    @Test
    public void configFetchWithItsUrlHiddenEndsInOnEmptyOnTheMainThread() throws Exception {
        new ConfigFetchTask(RuntimeEnvironment.getApplication(), new ConfigFetchTask.ConfigResultListener() {
            @Override
            public void onResult(String ipData) {
                hear("result:" + ipData);
            }

            @Override
            public void onEmpty() {
                hear("empty");
            }
        }, "").execute();

        BootWait.until(() -> heard != null, 10000);
        assertEquals("empty", heard);
        assertSame(Looper.getMainLooper(), heardOn);
    }

    @Test
    public void ipCheckGoesThroughTheProxyAndHandsOnTheBody() throws Exception {
        proxy.enqueue(new MockResponse().setBody("{\"ip\":\"10.1.2.3\",\"country\":\"US\"}"));
        proxy.start();
        // The task reads the proxy and the target address from these preferences, and test_live is
        // the page asked for.
        PrefStore.put("currentProxyHost", "127.0.0.1");
        PrefStore.put("currentProxyPort", proxy.getPort());
        PrefStore.put("test_live", "http://ipinfo.test/json");

        runIpTask();

        // The body from the proxy is handed to onResult unchanged.
        assertEquals("result:{\"ip\":\"10.1.2.3\",\"country\":\"US\"}", heard);
        RecordedRequest request = proxy.takeRequest(1, TimeUnit.SECONDS);
        // a proxy gets the absolute address of the page asked for
        assertEquals("GET http://ipinfo.test/json HTTP/1.1", request.getRequestLine());
    }

    @Test
    public void ipCheckThroughAnUnreachableProxyEndsInOnEmpty() throws Exception {
        proxy.start();
        // Starting then shutting down the server yields a local port that nothing listens on.
        int closedPort = proxy.getPort();
        proxy.shutdown();
        PrefStore.put("currentProxyHost", "127.0.0.1");
        PrefStore.put("currentProxyPort", closedPort);
        PrefStore.put("test_live", "http://ipinfo.test/json");

        runIpTask();

        assertEquals("empty", heard);
        assertSame(Looper.getMainLooper(), heardOn);
    }

    private void runIpTask() throws Exception {
        new IpInfoTask(RuntimeEnvironment.getApplication(), new IpInfoTask.IpResultListener() {
            @Override
            public void onResult(String ipData) {
                hear("result:" + ipData);
            }

            @Override
            public void onEmpty() {
                hear("empty");
            }
        }, "").execute();
        BootWait.until(() -> heard != null, 20000);
    }

    private void hear(String what) {
        // A second listener call, such as onResult followed by onEmpty, fails the test here.
        assertNull("one answer only", heard);
        heard = what;
        // myLooper is the calling thread's looper, or null off any looper thread, so heardOn shows
        // whether the callback came on the main thread.
        heardOn = Looper.myLooper();
    }
}
