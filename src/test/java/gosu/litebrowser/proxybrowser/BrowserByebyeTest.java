/*
 * Builds ByebyeActivity, checks that its text is one of three farewells, presses back at once,
 * then advances virtual time to show the screen is still open 1.5 s after setup and finishing by
 * 2.1 s.
 */
package gosu.litebrowser.proxybrowser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 9: the farewell screen. */
@RunWith(RobolectricTestRunner.class)
public class BrowserByebyeTest {

    @Test
    public void showsOneFarewellIgnoresBackAndClosesAfterTwoSeconds() {
        ByebyeActivity activity = Robolectric.buildActivity(ByebyeActivity.class).setup().get();
        String shown = ((TextView) activity.findViewById(R.id.text)).getText().toString();
        // The shown text is the failure message, so a mismatch reports what appeared.
        assertTrue(shown, Arrays.asList("See you again.", "See you soon.", "Bye Bye").contains(shown));

        // Back comes first, so the open check at 1.5 s also proves that back did not close the
        // screen.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(activity.isFinishing());
    }
}
