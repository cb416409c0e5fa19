/*
 * Robolectric tests of the app start. BrowserApp's onCreate sets up the preference stores and
 * schedules the config fetch. Without the key that fetch still ends with the config marked ready,
 * and the load callback gets onFailure. The last test uses BootTestApp and BootTestScreen to check
 * that showAdsIfAvailable waits for the fetch before it checks for an update.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import gosu.litebrowser.proxybrowser.BrowserApp;

/** Jobs 1, 2 and 7: the app start, the config fetch without the hidden key, and the screen's ad check. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartRunsToTheEndWithoutTheHiddenKeys() throws Exception {
        BrowserApp app = (BrowserApp) RuntimeEnvironment.getApplication();

        PrefStore.put("boot_probe", 3);
        // This round-trip shows that PrefStore was set up during the start. The 0 is the default
        // for an absent key.
        assertEquals(Integer.valueOf(3), PrefStore.get("boot_probe", 0));
        // A fresh start has an empty cached app list and no recorded install.
        assertEquals("", AppPrefs.getInstance(app).getAppsForApp());
        assertFalse(AppPrefs.getInstance(app).isInstallSuccess());
        // the config fetch is scheduled, not yet run
        assertFalse(app.isConfigReady());
        assertFalse(app.isConfigStale());

        // One second of main-looper time runs the scheduled fetch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(app.isConfigReady());
    }

    @Test
    public void configFetchWithoutTheKeyEndsInFinishLoadingThenOnFailure() {
        SmartApp app = (SmartApp) RuntimeEnvironment.getApplication();
        final int[] calls = new int[2];
        final boolean[] readyAtFailure = new boolean[1];
        // The callback is set before the fetch runs, so the fetch's single result reaches it.
        app.setLoadCallback(new SmartApp.LoadCallback() {
            @Override
            public void onSuccess() {
                calls[0]++;
            }

            @Override
            public void onFailure() {
                calls[1]++;
                // This records whether the ready flag was already set when onFailure arrived,
                // which the test expects to be true.
                readyAtFailure[0] = app.isConfigReady();
            }
        });

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(0, calls[0]);
        assertEquals(1, calls[1]);
        assertTrue(readyAtFailure[0]);
    }

    @Test
    @Config(application = BootTestApp.class)
    public void showAdsIfAvailableWaitsForTheFetchAndThenChecksForAnUpdate() {
        BootTestScreen screen = Robolectric.buildActivity(BootTestScreen.class).setup().get();
        assertFalse(screen.app.isConfigReady());

        // Called before the fetch, the check is deferred. It then runs exactly once after the
        // fetch, taking the count from 0 to 1.
        screen.showAdsIfAvailable();
        assertEquals(0, screen.updateChecks);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, screen.updateChecks);
        assertTrue(screen.app.isConfigReady());
    }
}
