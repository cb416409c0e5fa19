/*
 * Wraps the platform PointerIcon as a plain Object so this class can be used on any API level;
 * getSystemIcon returns a wrapper holding null below API 24.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.PointerIcon;

import androidx.annotation.RestrictTo;

public final class CompatPointerIcon {
	/**
	 * Holds an android.view.PointerIcon on API 24 and later, otherwise null.
	 */
	private Object platformIcon;

	private CompatPointerIcon(Object platformIcon) {
		this.platformIcon = platformIcon;
	}

	@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
	public Object getPlatformIcon() {
		return platformIcon;
	}

	public static CompatPointerIcon getSystemIcon(Context context, int style) {
		if (Build.VERSION.SDK_INT >= 24) {
			return new CompatPointerIcon(PointerIcon.getSystemIcon(context, style));
		}
		return new CompatPointerIcon(null);
	}
}
