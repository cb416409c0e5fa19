/*
 * Helpers shared by the ad tests: a cached campaign list in plain JSON, a reset for the AppPrefs
 * singleton, Gson parsing of config snippets, and main-looper draining so callbacks posted from
 * other threads get to run.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Seeds AppPrefs as the ad-settings fetch would, and lets the SDKs' callbacks arrive. */
final class AdsTestSupport {
    /**
     * One campaign whose url has {SOURCE} and {ADS_TYPE} placeholders. The app fills these in, for
     * example to s=1&t=native for a native slot.
     */
    static final String CAMPAIGNS = "{\"status\":1,\"campaings\":[{\"title\":[\"Star Notes\"],"
            + "\"short_des\":[\"Notes that shine\"],\"small_icon\":\"http://127.0.0.1:9/icon.png\",\"large_banner\":\"\","
            + "\"action_button\":\"Get it\",\"package_name\":\"app.star.notes\",\"rate\":4.5,"
            + "\"url\":\"https://promo.example/go?s={SOURCE}&t={ADS_TYPE}\"}]}";

    private AdsTestSupport() {
    }

    /** The app's AppPrefs (the one SmartApp holds), emptied: it outlives a test's application. */
    static AppPrefs freshPrefs() throws Exception {
        AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        // The private "preferences" field is read by reflection, and commit() writes the clear
        // synchronously before any test code runs.
        Field preferences = AppPrefs.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        ((SharedPreferences) preferences.get(prefs)).edit().clear().commit();
        return prefs;
    }

    static <T> T config(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, letting other threads post to it, until done or maxMillis pass. */
    static void settleUntil(BooleanSupplier done, long maxMillis) throws InterruptedException {
        // The loop always runs at least once. Each round runs the main looper and then sleeps 20
        // ms so other threads can post, which means a never-true condition with 1500 ms gives
        // about 75 rounds.
        long end = System.currentTimeMillis() + maxMillis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
        // A final idle runs anything posted after the last check.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
