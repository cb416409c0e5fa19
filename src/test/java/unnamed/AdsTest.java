/*
 * Robolectric tests for SmartApp's interstitial and rewarded flows and for AdTypeSelector's
 * weighted network order. storeSettings parses one AdSettings JSON with Gson and writes each part
 * to AppPrefs. BootTestApp clears the singletons before every test, so each starts from empty
 * stores. Facebook is enabled but its loads fail here, Google and in-house are off, and Unity
 * never reports ready. As a result every flow ends in a no-ad answer, and the tests check those
 * answers and their order in heard.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 8: interstitial and rewarded flows with the ad settings stored as the config fetch stores
 * them, and the weighted network choice. Facebook is on (its SDK cannot run here, so every load
 * fails), Google is off (no test reaches its servers), Unity is the stand-in that is never ready.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BootTestApp.class)
public class AdsTest {

    /**
     * The string holds per-network switches and ids. It also holds "among" weights for
     * interstitials (fb 3, gg 1, unity 1) and for rewards, an interval under "duration", and the
     * info switch.
     */
    private static final String SETTINGS = "{"
            + "\"network\":{\"fb\":{\"enable\":1,\"full\":\"fb-full\",\"reward\":\"fb-reward\"},"
            + "\"gg\":{\"enable\":0},\"unity\":{\"enable\":1,\"full\":\"unity-game\"},\"inhouse\":{\"enable\":0}},"
            + "\"among\":{\"in\":{\"enable\":1,\"fb\":3,\"gg\":1,\"unity\":1},\"reward\":{\"fb\":1,\"unity\":1}},"
            + "\"duration\":{\"in\":{\"duration\":1}},"
            + "\"info\":{\"enable\":1}}";

    private SmartApp app;
    private AppPrefs prefs;
    /**
     * Vector's synchronized add lets SDK callbacks on other threads append while the test thread
     * reads the list.
     */
    private final List<String> heard = new Vector<>();

    @Before
    public void setUp() {
        app = (SmartApp) RuntimeEnvironment.getApplication();
        // This is the same singleton the app reads, created fresh because BootTestApp cleared its
        // instance.
        prefs = AppPrefs.getInstance(app);
    }

    /** What SmartApp.applyConfig stores from a fetched AdSettings. */
    private void storeSettings() {
        AdSettings settings = new Gson().fromJson(SETTINGS, AdSettings.class);
        prefs.setFbConfig(settings.getNetwork().getFbConfig());
        prefs.setGoogleConfig(settings.getNetwork().getGgConfig());
        prefs.setUnityConfig(settings.getNetwork().getUnityConfig());
        prefs.setOwnerConfig(settings.getNetwork().getInhouseConfig());
        prefs.setAppConfig(settings.getMediation().getInHouse());
        prefs.setRewardConfig(settings.getMediation().getReward());
        prefs.setInterstitialInterval(settings.getDuration().getInHouse());
        prefs.setAppInfoConfig(settings.getInfo());
        // initDone marks the ad config as stored, as the app's own config step does last.
        prefs.setInitDone(true);
    }

    /**
     * Each answer is recorded as "name:isSuccess", so the asserts can compare both who answered
     * and in what order.
     */
    private ResultListener result(final String name) {
        return new ResultListener() {
            @Override
            public void onResult(boolean isSuccess) {
                heard.add(name + ":" + isSuccess);
            }
        };
    }

    /**
     * Each reward event is logged under a short tag, and the ready tag also carries the ad type.
     */
    private AdNetworkManager.RewardAdListener rewardListener() {
        return new AdNetworkManager.RewardAdListener() {
            public void onLoadRequested(AdType type) { heard.add("ready:" + type); }
            public void onRewardGranted(AdType type, int amount, String currency) { heard.add("reward"); }
            public void onNoAd() { heard.add("noAd"); }
            public void onAdStarted() { heard.add("started"); }
            public void onAdOpened() { heard.add("opened"); }
            public void onAdFinished() { heard.add("finished"); }
            public void onAdFailed() { heard.add("failed"); }
        };
    }

    @Test
    public void interstitialWithNoAdReadyAnswersFalse() throws Exception {
        storeSettings();
        // a screen starts the interstitial loads
        Robolectric.buildActivity(BootTestScreen.class).setup();

        app.showNextInterstitial(result("now"));
        app.showInterstitial(result("timed"));

        // Both false answers are already in the list right after the calls, with no waiting.
        assertEquals(Arrays.asList("now:false", "timed:false"), heard);
        assertFalse(app.isInterstitialShown());
    }

    @Test
    public void rewardedWithNoAdReadyReportsFailedThenNoAd() throws Exception {
        storeSettings();
        BootTestScreen screen = Robolectric.buildActivity(BootTestScreen.class).setup().get();

        app.startRewardedAds(screen);
        app.setRewardedListener(rewardListener());
        // asked again while the Facebook load is pending: nothing is ready yet
        app.reloadRewardedAds();
        // The test waits up to 10 s for onAdFailed, which arrives once the Facebook load fails.
        BootWait.until(() -> heard.contains("failed"), 10000);
        assertFalse(heard.contains("ready:" + AdType.TYPE_FB));
        assertFalse(app.isRewardedReady());

        heard.clear();
        // Showing with nothing loaded reports only onNoAd to the listener.
        AdNetworkManager.getInstance(app).onAdShown();
        assertEquals(Arrays.asList("noAd"), heard);
    }

    @Test
    public void loadRewardedAdAnswersFalseWhenNoRewardCanBeHad() throws Exception {
        BootTestScreen screen = Robolectric.buildActivity(BootTestScreen.class).setup().get();
        // The rewarded load needs a current activity to load in.
        app.setCurrentActivity(screen);

        // nothing set up to load
        app.loadRewardedAd(result("unset"));
        assertEquals(Arrays.asList("unset:false"), heard);

        storeSettings();
        app.loadRewardedAd(result("failed load"));
        BootWait.until(() -> heard.size() > 1, 10000);
        // a second answer, if any, would come in now
        Thread.sleep(200);
        BootWait.until(() -> true, 0);
        assertEquals(Arrays.asList("unset:false", "failed load:false"), heard);
    }

    @Test
    public void networkOrderFollowsTheWeightsAndTheShowsCounted() {
        storeSettings();
        // fb 3, gg 1, unity 1, in-house 0: in-house is left out
        assertEquals(Arrays.asList(AdType.TYPE_FB, AdType.TYPE_GG, AdType.TYPE_UNITY), AdTypeSelector.buildAdTypeList(app));

        // after 3 Facebook shows, Google and Unity are owed theirs (equal claims keep their order)
        prefs.setCountInType(AdType.TYPE_FB, 3);
        // Facebook has used its 3 shows, while Google and Unity are each owed 1 of 1, so they come
        // first in their listed order and Facebook goes last.
        assertEquals(Arrays.asList(AdType.TYPE_GG, AdType.TYPE_UNITY, AdType.TYPE_FB), AdTypeSelector.buildAdTypeList(app));

        prefs.setCountInType(AdType.TYPE_GG, 1);
        prefs.setCountInType(AdType.TYPE_UNITY, 1);
        // Once all counts match the weights (3, 1, 1), no network is behind, and Facebook leads
        // again.
        assertEquals(AdType.TYPE_FB, AdTypeSelector.buildAdTypeList(app).get(0));
    }

    @Test
    public void inHousePromoOpensItsScreenOnlyWhenOwnerAndRuleAllowIt() {
        app.tryShowPromo(result("off"));
        // With no owner config stored, the promo answers false and opens nothing.
        assertEquals(Arrays.asList("off:false"), heard);
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        prefs.setOwnerConfig(new Gson().fromJson("{\"enable\":1}", OwnerConfig.class));
        prefs.setAppConfig(new Gson().fromJson("{\"status\":1,\"inhouse\":2}", AppConfig.class));
        app.tryShowPromo(result("on"));

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("ixbezo.bananaone.ui.screen.owner.UtilizeActivity", opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("SOURCE", 0));
        // The screen is started from the application context, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(app.isInterstitialShown());
        // The "on" listener has not been called, because it waits for the promo screen to close.
        assertEquals(Arrays.asList("off:false"), heard);
    }
}
