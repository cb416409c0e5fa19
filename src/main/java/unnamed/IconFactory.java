/*
 * Draws small bitmaps for the browser UI on ARGB_8888 canvases. It makes tinted icons on a white
 * rounded tile, framed number badges and coloured letter icons, with corner radii and text size
 * converted from dp by DisplayUtil.dpToPx. It also has helpers to pick a letter colour, set a view
 * background across API levels and blend two ARGB colours channel by channel. The methods are
 * static and share no state.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import gosu.litebrowser.proxybrowser.R;

public final class IconFactory {

    @NonNull
    public static Bitmap createRoundedIcon(Context context, @DrawableRes int drawableId, @ColorRes int tintColorId) {
        int tintColor = ContextCompat.getColor(context, tintColorId);
        Bitmap iconBitmap = BitmapLoader.loadBitmap(context, drawableId);
        Bitmap targetBitmap = Bitmap.createBitmap(iconBitmap.getWidth(), iconBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(targetBitmap);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // The radius is used both for the tile corners and as the inset of the icon. For example,
        // if dpToPx(2) returns 4, a 48×48 icon is drawn into (4,4)–(44,44).
        int edgeRadius = DisplayUtil.dpToPx(2.0f);
        RectF rect = new RectF(0.0F, 0.0F, (float)canvas.getWidth(), (float)canvas.getHeight());
        canvas.drawRoundRect(rect, (float)edgeRadius, (float)edgeRadius, paint);
        Rect rectSrc = new Rect(Math.round(rect.left + (float)edgeRadius), Math.round(rect.top + (float)edgeRadius), Math.round(rect.right - (float)edgeRadius), Math.round(rect.bottom - (float)edgeRadius));
        // SRC_IN replaces the colour of every icon pixel with the tint while keeping its alpha, so
        // only the icon's shape shows in the tint colour.
        paint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(iconBitmap, null, rectSrc, paint);
        return targetBitmap;
    }

    @NonNull
    public static Bitmap createBadge(int notificationCount, int width, int height, int primaryColor, int iconSize) {
        // Any count above 99 is shown as a single "∞" so that the text fits the badge.
        String notificationText = notificationCount > 99 ? "∞" : String.valueOf(notificationCount);
        Bitmap overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlayBitmap);
        Paint paint = new Paint();
        paint.setColor(primaryColor);
        Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        paint.setTypeface(typeface);
        paint.setTextSize(DisplayUtil.dpToPx(14.0F));
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        float edgeRadius = DisplayUtil.dpToPx(2.0f);
        RectF rect = new RectF((float)0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rect, (float)edgeRadius, (float)edgeRadius, paint);
        // CLEAR erases an inner rectangle inset by iconSize on every side, leaving a frame
        // iconSize pixels thick around a transparent centre.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        RectF rectFrameSquare = new RectF(iconSize, iconSize, canvas.getWidth() - iconSize, canvas.getHeight() - iconSize);
        canvas.drawRoundRect(rectFrameSquare, (float)(edgeRadius - 1), (float)(edgeRadius - 1), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        int textXPos = canvas.getWidth() / 2;
        // ascent is negative, so subtracting the average of descent and ascent moves the baseline
        // down to centre the glyphs. For example, with height 40, ascent -13 and descent 3, the
        // baseline is 20 + 5 = 25.
        int textYPos = (int)((float)(canvas.getHeight() / 2) - (paint.descent() + paint.ascent()) / 2.0F);
        canvas.drawText(String.valueOf(notificationText), (float)textXPos, (float)textYPos, paint);
        return overlayBitmap;
    }

    @NonNull
    public static Bitmap createLetterIcon(@NonNull Character letter, int width, int height, int primaryColor) {
        Bitmap iconBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(iconBitmap);
        Paint paint = new Paint();
        paint.setColor(primaryColor);
        Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        paint.setTypeface(typeface);
        paint.setTextSize(DisplayUtil.dpToPx(14.0F));
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        float edgeRadius = DisplayUtil.dpToPx(2.0f);
        RectF rect = new RectF(0.0F, 0.0F, (float)canvas.getWidth(), (float)canvas.getHeight());
        canvas.drawRoundRect(rect, (float)edgeRadius, (float)edgeRadius, paint);
        int textXPos = canvas.getWidth() / 2;
        int textYPos = (int)((float)(canvas.getHeight() / 2) - (paint.descent() + paint.ascent()) / 2.0F);
        // The tile is filled in primaryColor first, and the letter is then drawn in white on top
        // of it.
        paint.setColor(Color.WHITE);
        canvas.drawText(letter.toString(), (float)textXPos, (float)textYPos, paint);
        return iconBitmap;
    }

    @ColorInt
    public static int getLetterColor(@NonNull Character letter, @NonNull Application application) {
        // Character.getNumericValue gives 10–35 for the letters a–z in either case, 0–9 for digits
        // and a negative value for others. For example, 'A' gives 10 % 4 = 2 and letter_2, while a
        // symbol returning -1 gives abs(-1) = 1 and letter_1.
        switch(Math.abs(Character.getNumericValue(letter.charValue()) % 4)) {
            case 0:
                return ContextCompat.getColor(application, R.color.letter_0);
            case 1:
                return ContextCompat.getColor(application, R.color.letter_1);
            case 2:
                return ContextCompat.getColor(application, R.color.letter_2);
            case 3:
                return ContextCompat.getColor(application, R.color.letter_3);
            default:
                return Color.BLACK;
        }
    }

    public static void setBackgroundCompat(@NonNull View view, @Nullable Drawable drawable) {
        // setBackground exists from API 16. Older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }

    }

    /**
     * Interpolates each ARGB channel linearly, with ratio 0 giving startColor and 1 giving
     * endColor. Each step is truncated by the int cast. For example, blending black into white at
     * 0.5 gives 0 + (int) 127.5 = 127, so 0xFF7F7F7F.
     */
    public static int blendColors(float ratio, int startColor, int endColor) {
        int a = startColor >> 24 & 255;
        int r = startColor >> 16 & 255;
        int g = startColor >> 8 & 255;
        int b = startColor & 255;
        a += (int)(ratio * (float)((endColor >> 24 & 255) - a));
        r += (int)(ratio * (float)((endColor >> 16 & 255) - r));
        g += (int)(ratio * (float)((endColor >> 8 & 255) - g));
        b += (int)(ratio * (float)((endColor & 255) - b));
        return a << 24 | r << 16 | g << 8 | b;
    }
}
