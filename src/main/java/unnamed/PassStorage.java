/*
 * Stores and reads one string in a private SharedPreferences file. The file and the key inside it
 * are both named "KEY_PASS".
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PassStorage  {
    public static String getKeyPass(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(
                "KEY_PASS", Context.MODE_PRIVATE);
        // Returns "" when nothing has been saved yet.
        return prefs.getString("KEY_PASS", "");
    }
    public static void saveKeyPass(Context ctx, String passFromService) {
        // Save the key pass to SharedPreferences
        SharedPreferences userDetails = ctx.getSharedPreferences(
                "KEY_PASS", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        edit.putString("KEY_PASS", passFromService);
        // commit writes synchronously, so a getKeyPass call made right after this returns the new
        // value.
        edit.commit();
    }


}
