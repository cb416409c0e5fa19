/*
 * Converts dp to pixels with the system display density and builds on that. Icon bitmaps are
 * brought to a fixed pixel square, and drawables are turned into bitmaps. A WebView's proxy is set
 * by walking from its context to the owning activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;

// Display helpers: density conversion and bitmap sizing.
public final class DisplayUtil {
    // The side, in dp, of the square that stored avatar/favicon bitmaps are scaled to.
    private static final float ICON_SIZE_DP = 24.0f;

    private DisplayUtil() {
    }

    // dp to whole pixels on the current display, rounded.
    public static int dpToPx(float dp) {
        // Uses the system resources' density, not a given context's; for example 24 dp at density
        // 2.625 gives 63 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    // Scales a bitmap to the icon square; one already that size is returned as it is.
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        int size = dpToPx(ICON_SIZE_DP);
        // The same instance comes back when the size already matches, so callers can't count on
        // getting a copy.
        if (bitmap.getWidth() == size && bitmap.getHeight() == size) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    // The bitmap a drawable shows (a page snapshot for the tab switcher); null when it has no size.
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size, such as a plain colour drawable reporting -1, gives
        // null.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        return BitmapLoader.draw(drawable);
    }

    // Points the WebView's loads at host:port; an empty host or port 0 loads directly. WebView
    // proxies are per process, so this sets the app's proxy through the WebView's activity.
    public static void setProxy(WebView webView, String host, int port) {
        Context context = webView.getContext();
        // Walks down the ContextWrapper base contexts, since a WebView's context may wrap the
        // activity; when no activity is found the call does nothing.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ProxyConnector.connect((Activity) context, host, port);
        }
    }
}
