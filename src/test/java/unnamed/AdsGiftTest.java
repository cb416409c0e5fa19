/*
 * Tests the gift icon and its dialog. The icon stays gone until the ad config is marked done. Once
 * it shows, it picks at random between a still image and a rotation animator set that starts at
 * once, so the test builds icons until one rocks. A click opens the gift dialog, whose box and lid
 * share one burst animation. Its end loads the ad slot; with no network the load fails, which
 * brings back the open button and the flash. Open then replays the same burst.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import gosu.litebrowser.proxybrowser.R;
import ixbezo.bananaone.ui.widget.GiftLayout;

@RunWith(RobolectricTestRunner.class)
public class AdsGiftTest {

    /** Runs a started view animation to its end, as drawing frames would. */
    private static void finish(Animation animation) {
        // The first getTransformation starts the animation at the current time, and the second
        // lands 10 s later, past its end. That runs its end callbacks without drawing.
        long now = AnimationUtils.currentAnimationTimeMillis();
        animation.getTransformation(now, new Transformation());
        animation.getTransformation(now + 10_000, new Transformation());
    }

    @Test
    public void theGiftShowsOnceTheAdConfigIsInRocksAndItsDialogBurstsIntoTheAdSlot() throws Exception {
        // With fresh prefs, init is not done, so a new icon is GONE.
        AppPrefs prefs = AdsTestSupport.freshPrefs();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(View.GONE, new GiftLayout(activity, null).getVisibility());

        // Once init is done, every new icon is VISIBLE, whether it turns out still or rocking.
        prefs.setInitDone(true);
        // the icon picks a still image or the rocking one at random: some of a few icons rock
        // (its rocking never ends, so the main looper is not run here)
        GiftLayout gift = null;
        // spinSet holds the rocking animator set and is null for a still icon.
        Field spin = GiftLayout.class.getDeclaredField("spinSet");
        spin.setAccessible(true);
        // Up to 40 icons are built, stopping at the first whose set is started and whose first
        // child rotates.
        for (int i = 0; i < 40 && gift == null; i++) {
            GiftLayout candidate = new GiftLayout(activity, null);
            assertEquals(View.VISIBLE, candidate.getVisibility());
            AnimatorSet rocking = (AnimatorSet) spin.get(candidate);
            if (rocking != null) {
                assertTrue(rocking.isStarted());
                ObjectAnimator rotation = (ObjectAnimator) rocking.getChildAnimations().get(0);
                assertEquals("rotation", rotation.getPropertyName());
                gift = candidate;
            }
        }
        assertTrue(gift != null);

        // The click shows a GiftDialog. Its open button and ad slot stay INVISIBLE while the burst
        // plays, and the box and lid carry the same Animation object.
        gift.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GiftDialog);
        GiftDialog dialog = (GiftDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View openButton = dialog.findViewById(R.id.btn_open);
        View adSlot = dialog.findViewById(R.id.native_ads_layout);
        View box = dialog.findViewById(R.id.gift_box);
        assertEquals(View.INVISIBLE, openButton.getVisibility());
        assertEquals(View.INVISIBLE, adSlot.getVisibility());
        Animation burst = box.getAnimation();
        assertSame(burst, dialog.findViewById(R.id.gift_lid).getAnimation());

        // the burst's end loads the slot; no ad network is set up, so it fails at once: the open
        // button comes back and the gift stays with its flash
        finish(burst);
        assertEquals(View.VISIBLE, openButton.getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.gift_flash).getVisibility());
        assertEquals(View.VISIBLE, adSlot.findViewById(R.id.placeholder_image).getVisibility());

        // open replays the burst
        openButton.performClick();
        assertEquals(View.INVISIBLE, openButton.getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.gift_flash).getVisibility());
        // The replay restarts the same Animation object, and the slot is not visible again until
        // the new burst ends.
        assertSame(burst, box.getAnimation());
        assertNotEquals(View.VISIBLE, adSlot.getVisibility());
    }
}
