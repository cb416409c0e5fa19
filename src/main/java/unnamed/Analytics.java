/*
 * Writes each event name as an info log line under the tag Analytics; nothing is stored or sent.
 */
package unnamed;

import android.util.Log;

/** Records a named app event (screen starts, taps) in the log. */
public final class Analytics {

    private Analytics() {
    }

    public static void logEvent(String name) {
        Log.i("Analytics", name);
    }
}
