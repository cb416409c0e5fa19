/*
 * SmartApp is extended so that its onCreate first nulls the static "instance" field of four
 * singleton classes by reflection, then initializes PrefStore with this application, and only then
 * runs the normal start.
 */
package unnamed;

import java.lang.reflect.Field;

/**
 * The app start with the process-wide singletons cleared first, so that a test does not see the
 * stores and ad managers of the test that ran before it (Robolectric makes a new application
 * for every test, the static instances would outlive it). Otherwise it starts like BrowserApp.
 */
public class BootTestApp extends SmartApp {

    @Override
    public void onCreate() {
        // Every class listed must declare a static field named "instance"; if one is missing,
        // clear throws AssertionError and the test fails.
        clear(AppPrefs.class, InterstitialAdManager.class, AdNetworkManager.class, UpdateDialog.class);
        PrefStore.init(this);
        super.onCreate();
    }

    static void clear(Class<?>... types) {
        try {
            for (Class<?> type : types) {
                Field field = type.getDeclaredField("instance");
                field.setAccessible(true);
                // A null target is allowed only for static fields, which is why each field has to
                // be static.
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
