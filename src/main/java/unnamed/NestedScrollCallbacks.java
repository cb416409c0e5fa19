/*
 * Contract for a parent that takes part in nested scrolling. The parent decides whether to join a
 * child's scroll, is told when it has been accepted and when the scroll stops, and receives scroll
 * and fling amounts both before and after the child uses them.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

public interface NestedScrollCallbacks {
    boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int nestedScrollAxes);

    void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int nestedScrollAxes);

    void onStopNestedScroll(@NonNull View target);

    void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                        int dyUnconsumed);

    /**
     * The parent writes the parts of dx and dy it takes into consumed[0] and consumed[1].
     */
    void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed);

    boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed);

    boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY);
}
