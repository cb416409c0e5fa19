/*
 * Reports whether a ViewGroup is a transition group.
 */
package unnamed;

import android.os.Build;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.R;
import androidx.core.view.ViewCompat;

public final class TransitionGroupCompat {
	public static boolean isTransitionGroup(@NonNull ViewGroup viewGroup) {
		if (Build.VERSION.SDK_INT >= 21) {
			return viewGroup.isTransitionGroup();
		}
		// Below API 21 the group counts as one when its tag is true, or when it has a background
		// or a transition name.
		Boolean tag = (Boolean) viewGroup.getTag(R.id.tag_transition_group);
		return (tag != null && tag)
				|| viewGroup.getBackground() != null
				|| ViewCompat.getTransitionName(viewGroup) != null;
	}
}
