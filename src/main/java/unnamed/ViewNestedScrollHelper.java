/*
 * Implements the child side of nested scrolling for one view: it finds an ancestor willing to
 * cooperate, remembers that ancestor per scroll type, and forwards scroll, pre-scroll and fling
 * events to it through ViewParentCompat. Touch scrolls (type 0) and non-touch scrolls (type 1)
 * keep separate parents in touchParent and nonTouchParent, so both can be active at once.
 * startNestedScroll must come before any dispatch and stopNestedScroll after it; dispatch returns
 * false while scrolling is disabled or no parent is recorded. Every overload without a type
 * argument uses type 0.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewParentCompat;

public class ViewNestedScrollHelper {
    private final View view;
    private ViewParent touchParent;
    private ViewParent nonTouchParent;
    private boolean nestedScrollingEnabled;
    /**
     * Scratch array reused for pre-scroll when the caller passes no consumed array, which avoids
     * allocating one per event.
     */
    private int[] tempConsumed;

    public ViewNestedScrollHelper(@NonNull View view) {
        this.view = view;
    }

    /**
     * When scrolling is currently enabled, asks the view to stop its nested scroll before the flag
     * changes, even if the new value is also true.
     */
    public void setNestedScrollingEnabled(boolean enabled) {
        if (nestedScrollingEnabled) {
            ViewCompat.stopNestedScroll(view);
        }
        nestedScrollingEnabled = enabled;
    }

    public boolean isNestedScrollingEnabled() {
        return nestedScrollingEnabled;
    }

    public boolean hasNestedScrollingParent() {
        return hasNestedScrollingParent(0);
    }

    public boolean hasNestedScrollingParent(int type) {
        return getNestedParent(type) != null;
    }

    public boolean startNestedScroll(int axes) {
        return startNestedScroll(axes, 0);
    }

    public boolean startNestedScroll(int axes, int type) {
        // An already recorded parent for this type counts as success, and the ancestors are not
        // asked again.
        if (hasNestedScrollingParent(type)) {
            return true;
        }
        if (isNestedScrollingEnabled()) {
            // Walks up the hierarchy, with child tracking the direct child of p on the path to
            // view, because the parent callbacks expect that direct child as their first argument.
            ViewParent p = view.getParent();
            View child = view;
            while (p != null) {
                if (ViewParentCompat.onStartNestedScroll(p, child, view, axes, type)) {
                    setNestedParent(type, p);
                    // The first ancestor that agrees becomes the parent, and ancestors higher up
                    // are not asked.
                    ViewParentCompat.onNestedScrollAccepted(p, child, view, axes, type);
                    return true;
                }
                // A parent that is not a View, such as the view root, leaves child unchanged as
                // the walk continues.
                if (p instanceof View) {
                    child = (View) p;
                }
                p = p.getParent();
            }
        }
        return false;
    }

    public void stopNestedScroll() {
        stopNestedScroll(0);
    }

    public void stopNestedScroll(int type) {
        // When no parent is recorded for the type this does nothing, so a second call has no
        // effect.
        ViewParent p = getNestedParent(type);
        if (p != null) {
            ViewParentCompat.onStopNestedScroll(p, view, type);
            setNestedParent(type, null);
        }
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        @Nullable int[] offsetInWindow) {
        return dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow,
                0);
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        @Nullable int[] offsetInWindow, int type) {
        if (isNestedScrollingEnabled()) {
            final ViewParent parent = getNestedParent(type);
            if (parent == null) {
                return false;
            }

            // Only nonzero movement is forwarded; an all-zero call just resets offsetInWindow and
            // returns false.
            if (dxConsumed != 0 || dyConsumed != 0 || dxUnconsumed != 0 || dyUnconsumed != 0) {
                int startX = 0;
                int startY = 0;
                // offsetInWindow is filled with the view's window position before and after the
                // parent call, then turned into the shift the parent caused; for example, y of 300
                // before and 250 after gives -50.
                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }

                ViewParentCompat.onNestedScroll(parent, view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                        type);

                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }
                return true;
            } else if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }
        return false;
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed,
                                           @Nullable int[] offsetInWindow) {
        return dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, 0);
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed,
                                           @Nullable int[] offsetInWindow, int type) {
        if (isNestedScrollingEnabled()) {
            final ViewParent parent = getNestedParent(type);
            if (parent == null) {
                return false;
            }

            if (dx != 0 || dy != 0) {
                int startX = 0;
                int startY = 0;
                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }

                // Without a caller array, tempConsumed receives the parent's consumption, so the
                // return value can still be computed.
                if (consumed == null) {
                    if (tempConsumed == null) {
                        tempConsumed = new int[2];
                    }
                    consumed = tempConsumed;
                }
                // Cleared first so the result reflects only what this parent consumed.
                consumed[0] = 0;
                consumed[1] = 0;
                ViewParentCompat.onNestedPreScroll(parent, view, dx, dy, consumed, type);

                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }
                // Returns true when the parent took any part of dx or dy; for example, dy of 40
                // with consumed[1] of 15 returns true and leaves 25 for the view.
                return consumed[0] != 0 || consumed[1] != 0;
            } else if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }
        return false;
    }

    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        if (isNestedScrollingEnabled()) {
            // Flings always go to the touch parent of type 0, regardless of which scroll type
            // started.
            final ViewParent parent = getNestedParent(0);
            if (parent != null) {
                return ViewParentCompat.onNestedFling(parent, view, velocityX, velocityY, consumed);
            }
        }
        return false;
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        if (isNestedScrollingEnabled()) {
            final ViewParent parent = getNestedParent(0);
            if (parent != null) {
                return ViewParentCompat.onNestedPreFling(parent, view, velocityX, velocityY);
            }
        }
        return false;
    }

    // type 0 is touch scrolling, type 1 is non-touch scrolling
    private ViewParent getNestedParent(int type) {
        switch (type) {
            case 0:
                return touchParent;
            case 1:
                return nonTouchParent;
            // Any other type finds no parent, and setNestedParent ignores it as well, so a scroll
            // of such a type is never recorded and its dispatches return false.
            default:
                return null;
        }
    }

    private void setNestedParent(int type, ViewParent p) {
        switch (type) {
            case 0:
                touchParent = p;
                break;
            case 1:
                nonTouchParent = p;
                break;
        }
    }

}
