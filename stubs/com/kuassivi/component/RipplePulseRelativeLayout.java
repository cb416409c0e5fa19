// Stand-in for com.kuassivi.component.RipplePulseRelativeLayout (the ripple-pulse layout library,
// not served): a RelativeLayout that draws a ring growing out of its centre and fading, over and
// over, once startPulse() is called. Only the member the app calls is here.
package com.kuassivi.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RipplePulseRelativeLayout extends RelativeLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator pulse;
    private float fraction;

    public RipplePulseRelativeLayout(Context context) {
        this(context, null);
    }

    public RipplePulseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        setWillNotDraw(false);
    }

    /** Starts the endless pulse; a second call keeps the one already running. */
    public void startPulse() {
        if (pulse != null && pulse.isRunning()) {
            return;
        }
        pulse = ValueAnimator.ofFloat(0f, 1f);
        pulse.setDuration(1200);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.addUpdateListener(animation -> {
            fraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        pulse.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (pulse != null) {
            pulse.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (pulse != null) {
            float radius = Math.min(getWidth(), getHeight()) / 2f * fraction;
            paint.setAlpha((int) (160 * (1f - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
        super.dispatchDraw(canvas);
    }
}
