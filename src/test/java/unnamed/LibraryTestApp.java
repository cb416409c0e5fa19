package unnamed;

import java.lang.reflect.Field;

import gosu.litebrowser.proxybrowser.BrowserApp;

/**
 * Starts like BrowserApp, with the ad singletons of earlier tests cleared first (they would
 * still hold the application those tests ran with).
 */
public class LibraryTestApp extends SmartApp {

    @Override
    public void onCreate() {
        try {
            for (Class<?> type : new Class<?>[]{AppPrefs.class, InterstitialAdManager.class, AdNetworkManager.class}) {
                Field field = type.getDeclaredField("instance");
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        PrefStore.init(this);
        BrowserApp.setAppComponent(new AppComponent(this));
        super.onCreate();
    }
}
