/*
 * All values live in one private preferences file named after the package and held in a static
 * field; init must run before the first get or put, or they throw NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's key-value store; each value comes back with the boxed type it was put with. */
public class PrefStore {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        // The whole map is read and cast unchecked, so the default must have the type that put
        // stored: after put(k, 5), get(k, 0L) fails with ClassCastException where the result is
        // used.
        Object value = preferences.getAll().get(key);
        return value == null ? defaultValue : (T) value;
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types are stored as their toString; null removes the key, so get then returns
            // the default.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }
}
