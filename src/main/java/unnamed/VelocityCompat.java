/*
 * Returns the tracker's Y velocity for one pointer by calling getYVelocity directly.
 */
package unnamed;

import android.view.VelocityTracker;

@Deprecated
public final class VelocityCompat {
	@Deprecated
	public static float getYVelocityCompat(VelocityTracker tracker, int pointerId) {
		return tracker.getYVelocity(pointerId);
	}
}
