/*
 * Turns drawable resources into bitmaps. Both loadBitmap overloads fetch the drawable through
 * ContextCompat, and the second tints a mutated copy to suit the background. draw paints the
 * drawable onto a new ARGB_8888 bitmap at its intrinsic size.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import gosu.litebrowser.proxybrowser.R;

// Draws a drawable resource (bitmap, shape or vector) into a new bitmap.
public final class BitmapLoader {
    private BitmapLoader() {
    }

    public static Bitmap loadBitmap(Context context, @DrawableRes int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // A null drawable gives a null bitmap, since draw checks for it.
        return draw(drawable);
    }

    // The same, tinted for the background it will sit on: light icons for a dark one.
    public static Bitmap loadBitmap(Context context, @DrawableRes int drawableId, boolean darkBackground) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable == null) {
            return null;
        }
        // mutate gives this drawable its own state, so the tint doesn't spread to other users of
        // the same resource.
        drawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context,
                darkBackground ? R.color.icon_on_dark : R.color.icon_on_light));
        return draw(drawable);
    }

    // The drawable at its own size (at least 1 px each way); null for no drawable.
    static Bitmap draw(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // Some drawables report -1 for no intrinsic size, and createBitmap rejects sizes below 1,
        // so each side is clamped to at least 1 px.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A new drawable's bounds are empty and it would draw nothing, so they are set to the
        // whole bitmap.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
