/*
 * Lets the Robolectric main looper run while waiting for a condition. Each round advances the
 * looper by 20 ms of its clock, then checks the condition. It then sleeps 20 ms of real time so
 * background threads can post back. It throws AssertionError only after a failed check once the
 * real-time deadline has passed.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Runs the main looper, its clock moving on with real time, until a condition holds (work done on
 * background threads and delayed callbacks post back to it).
 */
final class BootWait {

    private BootWait() {
    }

    static void until(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }
}
