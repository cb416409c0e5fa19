// Stand-in for rubikstudio's LuckyWheelView (library not served): a prize wheel. setData(List) sets
// the slices (ConfigItem: label, icon drawable id in `position`, colour in `style`), setRound(int)
// the number of full turns a spin makes, startLuckyWheelWithTargetIndex(int) spins so that slice
// lands under the top pointer, and the listener's LuckyRoundItemSelected(index) hears the slice
// once the wheel stops.
package rubikstudio.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConfigItem;

public class LuckyWheelView extends View {

    /** Told which slice the wheel stopped on. */
    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private List<ConfigItem> items = new ArrayList<>();
    private int rounds = 3;
    private boolean spinning = false;
    private LuckyRoundItemSelectedListener listener;

    public LuckyWheelView(Context context) {
        super(context);
    }

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the slices, drawn clockwise from the top. */
    public void setData(List<ConfigItem> items) {
        this.items = new ArrayList<>(items);
        invalidate();
    }

    /** Full turns made before stopping. */
    public void setRound(int rounds) {
        this.rounds = rounds;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Spins and stops with slice {@code index} under the pointer; ignored while spinning. */
    public void startLuckyWheelWithTargetIndex(final int index) {
        if (spinning || items.isEmpty() || index < 0 || index >= items.size()) {
            return;
        }
        spinning = true;
        float sweep = 360f / items.size();
        // slice i spans [i*sweep, (i+1)*sweep) clockwise from the top: its centre goes to 0 degrees
        float target = rounds * 360f + (360f - (index * sweep + sweep / 2f));
        setRotation(getRotation() % 360f);
        animate().rotation(target).setDuration(600L * Math.max(1, rounds))
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        spinning = false;
                        if (listener != null) {
                            listener.LuckyRoundItemSelected(index);
                        }
                    }
                }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) return;
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2f;
        arc.set(cx - r, cy - r, cx + r, cy + r);
        float sweep = 360f / items.size();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(r / 9f);
        for (int i = 0; i < items.size(); i++) {
            ConfigItem item = items.get(i);
            float start = -90f + i * sweep;
            paint.setColor(item.style);
            canvas.drawArc(arc, start, sweep, true, paint);
            double mid = Math.toRadians(start + sweep / 2f);
            float tx = cx + (float) (Math.cos(mid) * r * 0.7), ty = cy + (float) (Math.sin(mid) * r * 0.7);
            if (item.position != 0) {
                try {
                    Drawable icon = getContext().getResources().getDrawable(item.position);
                    int half = (int) (r / 10f);
                    float ix = cx + (float) (Math.cos(mid) * r * 0.45), iy = cy + (float) (Math.sin(mid) * r * 0.45);
                    icon.setBounds((int) ix - half, (int) iy - half, (int) ix + half, (int) iy + half);
                    icon.draw(canvas);
                } catch (Exception ignored) {
                    // a missing icon leaves the slice without one
                }
            }
            paint.setColor(Color.rgb(0x5D, 0x40, 0x37));
            if (item.label != null) canvas.drawText(item.label, tx, ty, paint);
        }
    }
}
