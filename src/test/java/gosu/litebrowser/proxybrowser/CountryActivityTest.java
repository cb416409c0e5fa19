/*
 * Checks that CountryActivity builds a free tab and a premium tab from a stored config. It also
 * checks that pressing back while an interstitial is showing drops the proxy, and that a true ad
 * result afterwards reconnects to the stored server and finishes the activity.
 */
package gosu.litebrowser.proxybrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import unnamed.FreeServerFragment;
import unnamed.InterstitialAdManager;
import unnamed.PrefStore;
import unnamed.ProxyConnector;
import unnamed.SmartApp;

/** Job 5: free and premium tabs from the config; back clears the proxy while its ad shows. */
@RunWith(RobolectricTestRunner.class)
public class CountryActivityTest {

    /**
     * The test connects a proxy; clearing these properties keeps it from leaking into later tests
     * in the same process.
     */
    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void showsFreeAndPremiumTabsAndRestoresTheProxyAfterTheBackAd() throws Exception {
        // Three servers are stored. The assertions expect two pages, an adapter count of 3 on the
        // free page and one premium server.
        new ProxyConfig().server("Free US", "us", 8201, 0, 0, 1).server("Free DE", "de", 8202, 0, 0, 0)
                .server("VIP JP", "jp", 8203, 1, 0, 0).store();
        PrefStore.put("currentProxyHost", "127.0.0.1");
        PrefStore.put("currentProxyPort", 8202);
        CountryActivity activity = Robolectric.buildActivity(CountryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("PREMIUM SERVER", pager.getAdapter().getPageTitle(1));
        FreeServerFragment free = (FreeServerFragment) activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView freeList = free.getView().findViewById(R.id.server_recycler);
        assertEquals(3, freeList.getAdapter().getItemCount());
        assertEquals(1, activity.premiumServers.size());

        ProxyConnector.connect(activity, "127.0.0.1", 8202);
        SmartApp app = (SmartApp) activity.getApplication();
        // an interstitial is on screen: the ad manager (a process-wide instance) stays silent
        SmartApp adsApp = ReflectionHelpers.getField(InterstitialAdManager.getInstance(app), "context");
        adsApp.setInterstitialShown(true);
        activity.onBackPressed();
        // While the interstitial shows, back leaves the proxy property unset. The true result then
        // brings port 8202 back and the activity finishes.
        assertNull(System.getProperty("http.proxyHost"));
        adsApp.setInterstitialShown(false);
        app.getResultListener().onResult(true);
        assertEquals("8202", System.getProperty("http.proxyPort"));
        assertTrue(activity.isFinishing());
    }
}
