/*
 * Holds an avatar's optional bitmap and text label, and supplies a shared default logo bitmap
 * whenever no bitmap has been set. resolveBitmap returns the instance bitmap if there is one;
 * otherwise it asks the nested loader, which loads the logo once per background variant and keeps
 * it in one of two static fields. Those caches belong to the class, so every instance reuses them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import gosu.litebrowser.proxybrowser.R;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AvatarImage {
    /**
     * Shared loader instance passed to bitmapFor; the null marker only selects the public
     * constructor.
     */
    public static final DefaultBitmapLoader companion = new DefaultBitmapLoader(null);
    /**
     * Default for the dark-background variant; cachedSecondary holds the other variant.
     */
    private static Bitmap cachedPrimary;
    private static Bitmap cachedSecondary;
    private Bitmap bitmap;
    private String label;
    private final Context context;

    public AvatarImage(Context context) {
        this.context = context;
        // The label starts as the placeholder string resource until setLabel replaces it.
        label = this.context.getString(R.string.placeholder);
    }

    public static final Bitmap getCachedPrimary() {
        return cachedPrimary;
    }

    public static final void setCachedPrimary(Bitmap bitmap) {
        cachedPrimary = bitmap;
    }

    public static final Bitmap getCachedSecondary() {
        return cachedSecondary;
    }

    public static final void setCachedSecondary(Bitmap bitmap) {
        cachedSecondary = bitmap;
    }

    public final void setBitmap(Bitmap bitmap) {
        // Null clears the bitmap so resolveBitmap falls back to the default; any other bitmap is
        // stored as returned by DisplayUtil.scaleBitmap rather than as passed.
        if (bitmap == null) {
            this.bitmap = null;
        } else {
            this.bitmap = DisplayUtil.scaleBitmap(bitmap);
        }
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String value) {
        // Null is stored as an empty string, so getLabel does not return null after any setLabel
        // call.
        if (value == null) {
            value = "";
        }
        label = value;
    }

    public final Bitmap resolveBitmap(boolean useDarkBackground) {
        // Example: with no bitmap set, resolveBitmap(true) loads ic_logo with true on the first
        // call, and every later call from any instance returns cachedPrimary.
        Bitmap current = bitmap;
        if (current == null) {
            current = DefaultBitmapLoader.bitmapFor(companion, context, useDarkBackground);
        }
        return current;
    }

    public static final class DefaultBitmapLoader {
        private DefaultBitmapLoader() {
        }

        public DefaultBitmapLoader(DefaultConstructorMarker marker) {
            this();
        }

        public static final Bitmap bitmapFor(DefaultBitmapLoader loader, Context context, boolean useDarkBackground) {
            return loader.loadDefaultBitmap(context, useDarkBackground);
        }

        // loads the default bitmap once per variant and caches it
        private Bitmap loadDefaultBitmap(Context context, boolean useDarkBackground) {
            Bitmap bitmap;
            // The flag picks both the cache slot and the argument passed to BitmapLoader, so the
            // two variants load and cache independently.
            if (useDarkBackground) {
                bitmap = getCachedPrimary();
                // A null slot means not yet loaded; if loadBitmap returns null the slot stays null
                // and the next call tries again.
                if (bitmap == null) {
                    bitmap = BitmapLoader.loadBitmap(context, R.drawable.ic_logo, true);
                    setCachedPrimary(bitmap);
                }
            } else {
                bitmap = getCachedSecondary();
                if (bitmap == null) {
                    bitmap = BitmapLoader.loadBitmap(context, R.drawable.ic_logo, false);
                    setCachedSecondary(bitmap);
                }
            }
            return bitmap;
        }
    }
}
