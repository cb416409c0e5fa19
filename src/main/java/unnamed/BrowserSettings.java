/*
 * Reads the two cookie switches from a private SharedPreferences file; nothing here writes them,
 * so the defaults hold until the keys are written.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The browser's preferences: whether pages may keep cookies, in normal and in incognito windows.
 * Made by BrowserSettingsFactory; BrowserActivity gets it through AppComponent.
 */
public class BrowserSettings {

    private final SharedPreferences preferences;

    public BrowserSettings(Context context) {
        // Every instance opens the same "browser_settings" file, so separate instances read the
        // same values.
        preferences = context.getSharedPreferences("browser_settings", Context.MODE_PRIVATE);
    }

    /** Cookies in normal windows: on unless the user turned them off. */
    public boolean getCookiesEnabled() {
        return preferences.getBoolean("cookies", true);
    }

    /** Cookies in incognito windows: off unless the user turned them on. */
    public boolean isIncognitoCookiesEnabled() {
        return preferences.getBoolean("incognito_cookies", false);
    }
}
