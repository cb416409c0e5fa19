/*
 * Exercises the coins screen: the total shown from total_coins, the daily check-in with its
 * server-time check and streak payout, the rewarded-ad callback and the share tile. A test sets
 * the server time by storing current_time, in seconds, before the check-in tap. claim measures a
 * payout as the change in total_coins caused by one press, so each assertion is about a difference
 * and not an absolute total.
 */
package gosu.litebrowser.proxybrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import gosu.litebrowser.proxybrowser.coin.CoinsActivity;
import gosu.litebrowser.proxybrowser.coin.LuckyGoldActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AdNetworkManager;
import unnamed.AdType;
import unnamed.DailyCheckInDialog;
import unnamed.PrefStore;
import unnamed.SmartApp;

/** Job 6: totals, the daily check-in, the rewarded video and the share wheel. */
@RunWith(RobolectricTestRunner.class)
public class CoinsActivityTest {
    /**
     * One day in milliseconds, 86 400 000; divided by 1000 it gives the offset in seconds used for
     * server times.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Drains the main looper after setup, so work posted while the activity is created, such as
     * filling in the total, has run.
     */
    private CoinsActivity start() {
        CoinsActivity activity = Robolectric.buildActivity(CoinsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Taps check-in with the server time given in seconds; returns the dialog that opened. */
    private static Dialog checkIn(CoinsActivity activity, long serverSeconds) {
        // The value is in seconds; callers pass System.currentTimeMillis() / 1000.
        PrefStore.put("current_time", serverSeconds);
        activity.findViewById(R.id.checkInLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the coins one press of the claim button adds; 0 means the press paid nothing.
     */
    private static long claim(Dialog dialog) {
        long before = PrefStore.get("total_coins", 0L);
        dialog.findViewById(R.id.getCoinsByDailyCheckIn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return PrefStore.get("total_coins", 0L) - before;
    }

    @Test
    public void checkInNeedsTheServerTimeAndPaysByStreakOnceADay() throws Exception {
        PrefStore.put("total_coins", 40L);
        CoinsActivity activity = start();
        assertEquals("40", ((TextView) activity.findViewById(R.id.totalCoinsText)).getText().toString());

        // no key: the server time cannot be fetched
        activity.findViewById(R.id.checkInLayout).performClick();
        // The failure is reported asynchronously, so the loop polls up to 100 times at 20 ms,
        // about 2 s, until a dialog with a message view appears.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.common_dlg_ok_icon_text) != null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.no_connection), text(ShadowDialog.getLatestDialog(), R.id.common_dlg_ok_icon_text));

        long now = System.currentTimeMillis() / 1000;
        // A server time one day behind the device clock shows the time-cheat hint instead of the
        // check-in dialog.
        Dialog ahead = checkIn(activity, now - DAY / 1000);
        assertEquals(activity.getString(R.string.time_cheat_hint), text(ahead, R.id.common_dlg_ok_icon_text));

        Dialog first = checkIn(activity, now);
        assertTrue(first instanceof DailyCheckInDialog);
        // The first check-in of the day pays 100, and an immediate second check-in pays 0.
        assertEquals(100, claim(first));
        assertEquals(0, claim(checkIn(activity, now)));

        // Moving the last check-in back one day, with a stored streak of 2, makes this the third
        // day in a row. It pays 300, against 100 on the first day, and the streak rises to 3.
        PrefStore.put("TimeCheckIn", System.currentTimeMillis() - DAY);
        PrefStore.put("checkin_day", 2);
        assertEquals(300, claim(checkIn(activity, now)));
        assertEquals(3, (int) PrefStore.get("checkin_day", 0));
    }

    @Test
    public void rewardedVideoPaysAtMostOnceAMinuteAndShareOpensTheWheel() {
        PrefStore.put("coin_watch_video", 120L);
        CoinsActivity activity = start();
        // The listener is read from the ad manager's private field by reflection, so the test can
        // fire reward callbacks directly.
        AdNetworkManager.RewardAdListener listener = ReflectionHelpers.getField(
                AdNetworkManager.getInstance((SmartApp) activity.getApplication()), "listener");

        // Two grants in a row credit only once: the total is 120 (coin_watch_video), not 240.
        listener.onRewardGranted(AdType.TYPE_GG, 1, "coins");
        listener.onRewardGranted(AdType.TYPE_GG, 1, "coins");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(120L, (long) PrefStore.get("total_coins", 0L));
        assertEquals("120", ((TextView) activity.findViewById(R.id.totalCoinsText)).getText().toString());

        // The share tile starts LuckyGoldActivity for a result, and the coins screen stays open.
        activity.findViewById(R.id.shareLayout).performClick();
        ShadowActivity.IntentForResult wheel = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LuckyGoldActivity.class.getName(), wheel.intent.getComponent().getClassName());
        assertFalse(activity.isFinishing());
    }
}
