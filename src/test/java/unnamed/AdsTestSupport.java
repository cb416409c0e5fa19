package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Seeds AppPrefs as the ad-settings fetch would, and lets the SDKs' callbacks arrive. */
final class AdsTestSupport {
    static final String CAMPAIGNS = "{\"status\":1,\"campaings\":[{\"title\":[\"Star Notes\"],"
            + "\"short_des\":[\"Notes that shine\"],\"small_icon\":\"http://127.0.0.1:9/icon.png\",\"large_banner\":\"\","
            + "\"action_button\":\"Get it\",\"package_name\":\"app.star.notes\",\"rate\":4.5,"
            + "\"url\":\"https://promo.example/go?s={SOURCE}&t={ADS_TYPE}\"}]}";

    private AdsTestSupport() {
    }

    static AppPrefs freshPrefs() throws Exception {
        Field instance = AppPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return AppPrefs.getInstance(RuntimeEnvironment.getApplication());
    }

    static <T> T config(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for about the given real time, letting other threads post to it. */
    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
