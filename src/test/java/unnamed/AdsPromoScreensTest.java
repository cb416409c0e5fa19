/*
 * Robolectric tests for the in-house promo screens. Each test seeds AppPrefs with an owner config,
 * an app rule and a cached app list, then opens UtilizeActivity or DudeActivity and drives it
 * through its lifecycle. Every answer the ResultListener gives is collected in results, and the
 * tests check that exactly one answer arrives once the screen closes. The class-level shadow makes
 * UrlSafeCrypto return its input, which is what lets AdsTestSupport.CAMPAIGNS be read as plain
 * JSON.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import gosu.litebrowser.proxybrowser.R;
import ixbezo.bananaone.ui.screen.owner.DudeActivity;
import ixbezo.bananaone.ui.screen.owner.UtilizeActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdsPlainCacheShadow.class, instrumentedPackages = "unnamed.UrlSafeCrypto")
public class AdsPromoScreensTest {
    private Application app;
    private AppPrefs prefs;
    /**
     * Answers are kept in arrival order. Tests clear the list after earlier calls that answer
     * false, so the later asserts count only the screen's own report.
     */
    private final List<Boolean> results = new ArrayList<>();
    private final ResultListener listener = new ResultListener() {
        @Override
        public void onResult(boolean isSuccess) {
            results.add(isSuccess);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The AppPrefs singleton lives longer than each test's application, so it is emptied
        // before every test.
        prefs = AdsTestSupport.freshPrefs();
        // This registers Picasso's provider, so Picasso has a context when the cards load their
        // icons.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private static ViewPager pagerOf(Fragment fragment) {
        // This throws NullPointerException if the fragment has no view yet, so call it only after
        // setup() has built the activity.
        return fragment.getView().findViewById(R.id.owner_pager);
    }

    @Test
    public void thePromoShowsAnOwnerFragmentWithTheCachedAppsAndReportsWhenLeft() {
        prefs.setOwnerConfig(AdsTestSupport.config("{\"enable\":1}", OwnerConfig.class));
        // With the owner switch on and this app rule, tryShowPromo starts the promo screen instead
        // of answering false.
        prefs.setAppConfig(AdsTestSupport.config("{\"status\":1,\"inhouse\":2}", AppConfig.class));
        prefs.setToopMax(AdsTestSupport.CAMPAIGNS);
        SmartApp smartApp = (SmartApp) app;
        smartApp.tryShowPromo(listener);
        // getNextStartedActivity takes the intent that tryShowPromo started. Its SOURCE extra, 1,
        // later fills the link's source.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UtilizeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("SOURCE", 0));
        // The flag stays true while the promo screen is up, and it goes back to false once the
        // screen has reported (see the final assert).
        assertTrue(smartApp.isInterstitialShown());

        // the screen picks one of two fragments at random: open it until both were seen
        Set<Class<?>> seen = new HashSet<>();
        ActivityController<UtilizeActivity> controller = null;
        // The loop stops as soon as both fragment classes have been seen, and 30 openings put a
        // limit on the random search.
        for (int i = 0; i < 30 && seen.size() < 2; i++) {
            controller = Robolectric.buildActivity(UtilizeActivity.class, intent).setup();
            Fragment fragment = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            seen.add(fragment.getClass());
            // There is one campaign in the cache, so the pager has one page in either fragment.
            assertEquals(1, pagerOf(fragment).getAdapter().getCount());
            // The controller that showed the second class is kept open for the steps below, and
            // earlier ones are torn down.
            if (seen.size() < 2) {
                controller.pause().stop().destroy();
            }
        }
        assertEquals(2, seen.size());
        // Screens destroyed in the loop may already have reported, so the list is cleared to keep
        // only the last screen's answer.
        results.clear();

        // a card's button opens the app's link with the source and ad type filled in
        Fragment fragment = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        TextView title = pagerOf(fragment).findViewById(R.id.dude_title);
        assertEquals("Star Notes", title.getText().toString());
        pagerOf(fragment).findViewById(R.id.dude_button).performClick();
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The template's {SOURCE} and {ADS_TYPE} become 1 from the intent and "full" for this
        // full-screen ad, which turns s={SOURCE}&t={ADS_TYPE} into s=1&t=full.
        assertEquals("https://promo.example/go?s=1&t=full", link.getDataString());

        // coming back from the link closes the screen, which reports to the waiting listener
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
        controller.stop().destroy();
        // Exactly one answer has come in, and it is a success, by the time the screen is
        // destroyed.
        assertEquals(1, results.size());
        assertTrue(results.get(0));
        assertFalse(smartApp.isInterstitialShown());
    }

    @Test
    public void dudeActivityShowsTheCachedAppListAndReportsOnBack() {
        // This cache uses the "datas" list shape that DudeActivity reads, not the campaign list
        // used above.
        prefs.setAppsForApp("{\"datas\":[{\"title\":[\"Moon Maps\"],\"short_des\":[\"Maps\"],"
                + "\"action_button\":\"Open\",\"url\":\"https://promo.example/m\",\"rate\":4}]}");
        ((SmartApp) app).showNextInterstitial(listener);
        results.clear(); // it first asks for an interstitial: none here, false
        Intent intent = new Intent(app, DudeActivity.class).putExtra("SOURCE", 1);

        ActivityController<DudeActivity> controller = Robolectric.buildActivity(DudeActivity.class, intent).setup();
        Fragment fragment = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(fragment instanceof DudeFragment);
        assertEquals(1, pagerOf(fragment).getAdapter().getCount());
        TextView title = pagerOf(fragment).findViewById(R.id.dude_title);
        assertEquals("Moon Maps", title.getText().toString());

        // Pressing back finishes the screen and sends a single success.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        assertEquals(1, results.size());
        assertTrue(results.get(0));
    }

    @Test
    public void withNoReadableAppsTheScreenClosesAtOnceAndStillReports() {
        // no app cached (nor readable without the hidden key): nothing to show
        ((SmartApp) app).showNextInterstitial(listener);
        results.clear(); // it first asks for an interstitial: none here, false
        Intent intent = new Intent(app, UtilizeActivity.class).putExtra("SOURCE", 1);
        ActivityController<UtilizeActivity> controller = Robolectric.buildActivity(UtilizeActivity.class, intent).setup();
        // Running the main looper lets the posted close happen, since nothing could be read to
        // show.
        AdsTestSupport.idle();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        // Only the number of answers is checked here, not their value.
        assertEquals(1, results.size());
    }
}
