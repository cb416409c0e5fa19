/*
 * Runs one lucky-gold spin end to end. The test stores 1000 coins and a share timeout of 300, taps
 * spin and lets the looper run. It checks that the win lands in both total and today's coins and
 * that the share cooldown is set. After OK in the result dialog, the activity must finish with
 * RESULT_OK and the win as its message.
 */
package gosu.litebrowser.proxybrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import gosu.litebrowser.proxybrowser.coin.LuckyGoldActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PrefStore;

/** Job 7: a spin lands on a slice, pays 100 + 10 x index, starts the share cooldown, returns OK. */
@RunWith(RobolectricTestRunner.class)
public class LuckyGoldActivityTest {

    @Test
    public void spinPaysItsSliceAndReturnsOk() {
        PrefStore.put("total_coins", 1000L);
        PrefStore.put("coin_invite_timeout", 300L);
        LuckyGoldActivity activity = Robolectric.buildActivity(LuckyGoldActivity.class).setup().get();

        activity.findViewById(R.id.spinBtn).performClick();
        // Moving the paused main looper's clock on by 10 s runs the spin's delayed steps, so the
        // prize is paid before the checks read PrefStore.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        long won = PrefStore.get("total_coins", 0L) - 1000L;
        // The win is read as the growth over the stored 1000. A slice pays 100 + 10 × index, so
        // index 0 gives 100 and index 11 gives 210, always on a step of 10.
        assertTrue("won " + won, won >= 100 && won <= 210 && won % 10 == 0);
        assertEquals(won, (long) PrefStore.get("today_coins", 0L));
        // The stored 300 is expected back as 300000, that is 300 × 1000.
        assertEquals(300000L, (long) PrefStore.get("TimeShare", 0L));

        ShadowDialog.getLatestDialog().findViewById(R.id.common_dlg_ok_text).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("+" + won + " Coins", shadowOf(activity).getResultIntent().getStringExtra("MESSAGE"));
        assertTrue(activity.isFinishing());
    }
}
