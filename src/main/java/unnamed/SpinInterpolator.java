package unnamed;

import android.view.animation.Interpolator;

/** Eases the gift icon's rocking: slow at both ends of each swing, fast in the middle. */
public class SpinInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return (float) (Math.cos((input + 1) * Math.PI) / 2.0f) + 0.5f;
    }
}
