/*
 * A contract for views that apply their own tint: a ColorStateList plus a PorterDuff blend mode,
 * both of which may be null.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import androidx.annotation.Nullable;

public interface TintAware {
	void setSupportTintList(@Nullable ColorStateList tintList);

	void setSupportTintMode(@Nullable PorterDuff.Mode tintMode);

	@Nullable
	PorterDuff.Mode getSupportTintMode();

	@Nullable
	ColorStateList getSupportTintList();
}
