/*
 * Holds a container ViewGroup and a position that getPosition reports. attachPair and attachView
 * delegate to their At variants, passing 0 as the duration or the position.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class ViewGroupAttacher {
    private final ViewGroup container;
    private int position;

    public ViewGroupAttacher(@NonNull ViewGroup container) {
        this.container = container;
    }

    public void attachPair(@NonNull View view, @NonNull View adView, int position) {
        attachPairAt(view, adView, position, 0);
    }

    public void attachPairAt(@NonNull View view, @NonNull View adView, int position, int duration) {
        this.position = position;
    }

    /**
     * Returns the position last passed to attachPairAt. It is 0 after attachViewAt, and 0 before
     * any call.
     */
    public int getPosition () {
        return position;
    }

    public void attachView(@NonNull View view) {
        attachViewAt(view, 0);
    }

    public void attachViewAt(@NonNull View view, int position) {
        this.position = 0;
    }
}
