/*
 * Robolectric tests for the native ad slots. They fill AppPrefs with network configs, place a
 * NativeAdsLayout in a plain activity and call refreshAds. They then check which of the shimmer,
 * placeholder and content views is visible, and how many times the slot's ActionCallback reported.
 * Where SDK callbacks come from other threads, the tests use AdsTestSupport.settleUntil to drain
 * the main looper. The last test checks which slot and template layouts an AdStyle selects, with
 * no ads loaded at all.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import gosu.litebrowser.proxybrowser.R;
import ixbezo.bananaone.ui.widget.medium.AdaptiveNativeAdsLayout;
import ixbezo.bananaone.ui.widget.medium.BaseNativeAdsLayout;
import ixbezo.bananaone.ui.widget.medium.NativeAdsLayout;

@RunWith(RobolectricTestRunner.class)
public class AdsSlotTest {
    private Activity activity;
    private AppPrefs prefs;
    /**
     * results[0] counts onSuccess and results[1] counts onFailure. Every slot in a test shares
     * these counters, so the counts add up across slots, for example to 2 failures in the switches
     * test.
     */
    private final int[] results = new int[2];

    @Before
    public void setUp() throws Exception {
        prefs = AdsTestSupport.freshPrefs();
        Robolectric.setupContentProvider(PicassoProvider.class);
        // A started activity gives the slots a themed context and a window to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private NativeAdsLayout slotInLayout() {
        NativeAdsLayout slot = new NativeAdsLayout(activity, Robolectric.buildAttributeSet().build());
        // Setting the slot as the content view attaches it, as an on-screen slot would be.
        activity.setContentView(slot);
        return listened(slot);
    }

    private NativeAdsLayout listened(NativeAdsLayout slot) {
        slot.setAdsListener(new ActionCallback() {
            @Override
            public void onSuccess() {
                results[0]++;
            }

            @Override
            public void onFailure() {
                results[1]++;
            }
        });
        return slot;
    }

    @Test
    public void withNoAdDeliveredTheSlotTriesBothNetworksThenShowsItsPlaceholderAndFails() throws Exception {
        // Both networks get a native id and the info switch is on, so the slot tries each network
        // before it gives up.
        prefs.setFbConfig(AdsTestSupport.config("{\"enable\":1,\"native\":\"fb-native\"}", FbAdConfig.class));
        prefs.setGoogleConfig(AdsTestSupport.config("{\"enable\":1,\"native\":\"gg-native\"}", GgAdConfig.class));
        prefs.setAppInfoConfig(AdsTestSupport.config("{\"enable\":1}", AppInfoConfig.class));
        // the owner network is on and a campaign list is cached, but without the hidden key the
        // cache can't be read, so the owner card is not queued
        prefs.setOwnerConfig(AdsTestSupport.config("{\"enable\":1,\"max_count\":3}", OwnerConfig.class));
        // No shadow is active in this test, so this value goes through the real decoder and yields
        // no campaign.
        prefs.setToopMax("c29tZXRoaW5nIGVuY29kZWQ=");
        // initDone marks the ad config as stored, which the slot needs before it queues the owner
        // card.
        prefs.setInitDone(true);

        NativeAdsLayout slot = slotInLayout();
        slot.refreshAds();

        // Just after refreshAds the slot shows its loading shimmer, and the placeholder stays
        // hidden.
        assertEquals(View.VISIBLE, slot.findViewById(R.id.shimmer_layout).getVisibility());
        assertEquals(View.GONE, slot.findViewById(R.id.placeholder_image).getVisibility());
        // Facebook fails within a moment, Google after its 60 s timeout, in either order
        for (int round = 0; round < 4 && results[1] == 0; round++) {
            // The condition is never true, so this always waits the full 1500 ms.
            AdsTestSupport.settleUntil(() -> false, 1500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            AdsTestSupport.settleUntil(() -> results[1] > 0, 1500);
        }

        assertEquals(0, results[0]);
        // Both networks fail, yet the slot reports a single failure, only after every source has
        // been tried.
        assertEquals(1, results[1]);
        assertEquals(View.VISIBLE, slot.findViewById(R.id.placeholder_image).getVisibility());
        assertEquals(View.INVISIBLE, slot.findViewById(R.id.shimmer_layout).getVisibility());
        // Nothing loaded, so the content area stays empty.
        assertEquals(0, ((ViewGroup) slot.findViewById(R.id.content_layout)).getChildCount());
    }

    @Test
    @Config(shadows = AdsPlainCacheShadow.class, instrumentedPackages = "unnamed.UrlSafeCrypto")
    public void withTheOwnerConfigAndACachedCampaignTheOwnerCardShowsAndItsTapOpensTheClickUrl() throws Exception {
        prefs.setOwnerConfig(AdsTestSupport.config("{\"enable\":1,\"max_count\":3}", OwnerConfig.class));
        prefs.setToopMax(AdsTestSupport.CAMPAIGNS);
        prefs.setInitDone(true);

        NativeAdsLayout slot = slotInLayout();
        slot.refreshAds();
        // The test waits up to 10 s for either answer.
        AdsTestSupport.settleUntil(() -> results[0] + results[1] > 0, 10_000);

        assertEquals(1, results[0]);
        assertEquals(0, results[1]);
        assertEquals(View.INVISIBLE, slot.findViewById(R.id.shimmer_layout).getVisibility());
        ViewGroup content = slot.findViewById(R.id.content_layout);
        assertEquals(1, content.getChildCount());
        TextView title = content.findViewById(R.id.ad_title);
        assertEquals("Star Notes", title.getText().toString());

        content.findViewById(R.id.ad_call_to_action).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Here {ADS_TYPE} becomes "native", where the promo screen put "full", and {SOURCE}
        // becomes 1.
        assertEquals("https://promo.example/go?s=1&t=native", opened.getDataString());
    }

    @Test
    public void aSlotWhoseNetworksAreOffFailsAtOnceWithoutLoading() {
        prefs.setFbConfig(AdsTestSupport.config("{\"enable\":1,\"native\":\"fb-native\"}", FbAdConfig.class));
        prefs.setGoogleConfig(AdsTestSupport.config("{\"enable\":1,\"native\":\"gg-native\"}", GgAdConfig.class));
        // the info block's switch is off: no network is tried
        prefs.setAppInfoConfig(AdsTestSupport.config("{\"enable\":0}", AppInfoConfig.class));
        NativeAdsLayout slot = slotInLayout();
        slot.refreshAds();
        // The failure is counted inside refreshAds itself, with no looper run needed.
        assertEquals(1, results[1]);
        assertEquals(View.VISIBLE, slot.findViewById(R.id.placeholder_image).getVisibility());
        assertEquals(View.INVISIBLE, slot.findViewById(R.id.shimmer_layout).getVisibility());

        // switch on, but a banner slot takes Facebook only with its native banner id, and the
        // owner card only once the ad config is in
        prefs.setAppInfoConfig(AdsTestSupport.config("{\"enable\":1}", AppInfoConfig.class));
        // Setting the Google config to null leaves only Facebook and the owner card as possible
        // sources.
        prefs.setGoogleConfig(null);
        prefs.setOwnerConfig(AdsTestSupport.config("{\"enable\":1,\"max_count\":3}", OwnerConfig.class));
        AdStyle banner = new AdStyle();
        banner.setType(AdLayoutType.Banner);
        // This slot is not attached to the activity. It fails at once because the Facebook config
        // has only a native id and initDone was cleared by freshPrefs, which takes the failure
        // count from 1 to 2.
        listened(new NativeAdsLayout(activity, banner)).refreshAds();
        assertEquals(2, results[1]);
        assertEquals(0, results[0]);
    }

    @Test
    public void theStylePicksTheSlotAndTemplateLayouts() {
        AdStyle banner = new AdStyle();
        banner.setType(AdLayoutType.Banner);
        // An AdStyle with no type set is treated as the medium style in the checks below.
        AdStyle medium = new AdStyle();

        // banner: the small slot (wraps its height) holding the small template (no media)
        BaseNativeAdsLayout adaptiveBanner = new AdaptiveNativeAdsLayout(activity, banner);
        // The banner slot wraps its height and holds the small template, which has an icon frame
        // and no media container.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, adaptiveBanner.findViewById(R.id.media_container).getLayoutParams().height);
        assertNull(adaptiveBanner.findViewById(R.id.ad_media_container));
        assertNotNull(adaptiveBanner.findViewById(R.id.ad_icon_frame));
        // medium: the full slot holding the full template (media fills the free height)
        BaseNativeAdsLayout adaptiveMedium = new AdaptiveNativeAdsLayout(activity, medium);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, adaptiveMedium.findViewById(R.id.media_container).getLayoutParams().height);
        // A weight of 1 lets the media view take up the slot's free height.
        assertEquals(1f, ((LinearLayout.LayoutParams) adaptiveMedium.findViewById(R.id.childView5).getLayoutParams()).weight, 0f);

        // NativeAdsLayout: medium template (fixed media height) or the small one
        assertEquals(160 * activity.getResources().getDisplayMetrics().density,
                new NativeAdsLayout(activity, medium).findViewById(R.id.childView5).getLayoutParams().height, 1f);
        assertNull(new NativeAdsLayout(activity, banner).findViewById(R.id.ad_media_container));

        // a custom layout replaces the small template
        banner.setCustomLayoutId(R.layout.template_medium);
        assertNotNull(new AdaptiveNativeAdsLayout(activity, banner).findViewById(R.id.ad_media_container));
    }
}
