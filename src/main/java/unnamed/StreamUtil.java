/*
 * Static helpers with no shared state of their own; daysBetween uses the caller's Calendar as
 * scratch and leaves its time set to the from argument.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

/** Stream, date, network and flag-image helpers. */
public final class StreamUtil {

    private StreamUtil() {
    }

    public static String streamToString(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        // Reads to the end; the stream is not closed here, so the caller owns it.
        while ((read = stream.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        // Decoded once over all the bytes, so a multi-byte UTF-8 character split across two reads
        // stays whole.
        return out.toString("UTF-8");
    }

    /**
     * Calendar days from {@code from} to {@code to} (both in milliseconds), counted in the
     * calendar's time zone: 0 on the same day, 1 on the next day, negative when {@code to} is earlier.
     */
    public static int daysBetween(Calendar calendar, long from, long to) {
        return (int) (dayNumber(calendar, to) - dayNumber(calendar, from));
    }

    private static long dayNumber(Calendar calendar, long time) {
        calendar.setTimeInMillis(time);
        // Shifts UTC milliseconds by the zone and daylight offsets in force at that instant, so
        // every local midnight lands on a whole multiple of a day.
        long local = time + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        // floorDiv rounds down before the epoch, so -1 ms is day -1, not 0. Local 23:00 and 01:00
        // the next day give n and n+1, so daysBetween is 1 after two hours.
        return Math.floorDiv(local, 24L * 60 * 60 * 1000);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /** The flag image of a country code (drawable flag_<code>), or null when the app has none. */
    public static Bitmap loadBitmap(Context context, String code) {
        int id = context.getResources().getIdentifier("flag_" + code, "drawable", context.getPackageName());
        // getIdentifier gives 0 when no drawable has that name; resource names are lowercase, so
        // "US" finds nothing where "us" may.
        return id == 0 ? null : BitmapFactory.decodeResource(context.getResources(), id);
    }

    /** A page has loaded in the activity: the soft keyboard is put away so the page has the screen. */
    public static void onPageLoaded(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
