/*
 * Provides a vertical pager whose endless cycling is handed to an InfiniteCycleHelper created in
 * the constructor. Many view setters are pinned to fixed values whatever the caller passes: no
 * clipping, no drawing cache, zero page margin, an offscreen limit of 2 and no overscroll. Every
 * child is inserted at index 0. Touch, focus and detach events go to the helper first, and both
 * the adapter and item positions are translated through it. Whenever the helper is still null,
 * such as during superclass construction before initCycleHelper has run, most overrides fall back
 * to plain pager behaviour.
 */
package ixbezo.bananaone.ui.widget.infinitecycleviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import unnamed.CyclePager;
import unnamed.InfiniteCycleHelper;

public class VerticalInfiniteCycleViewPager extends VerticalViewPager implements CyclePager {
    private InfiniteCycleHelper cycleHelper;

    public VerticalInfiniteCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCycleHelper(context, attrs);
    }

    private void initCycleHelper(Context context, AttributeSet attrs) {
        cycleHelper = new InfiniteCycleHelper(context, this, attrs);
    }

    /**
     * useSuperClass is ignored, so the reverse-drawing flag passed up is always false. The
     * caller's transformer is used only while the helper is null.
     */
    @Override
    public void setPageTransformer(boolean useSuperClass, ViewPager.PageTransformer transformer) {
        // The helper's transformer takes precedence over the given one
        ViewPager.PageTransformer pageTransformer = null;
        if (cycleHelper != null) {
            pageTransformer = cycleHelper.getPageListener();
        } else {
            pageTransformer = transformer;
        }
        super.setPageTransformer(false, pageTransformer);
    }

    /**
     * This setter and the ones after it ignore their argument and pass a fixed value, so neither
     * XML attributes nor callers can change these properties.
     */
    @Override
    protected void setChildrenDrawingOrderEnabled(boolean enable) {
        super.setChildrenDrawingOrderEnabled(false);
    }

    @Override
    public void setClipChildren(boolean enable) {
        super.setClipChildren(false);
    }

    @Override
    public void setDrawingCacheEnabled(boolean enable) {
        super.setDrawingCacheEnabled(false);
    }

    @Override
    protected void setChildrenDrawingCacheEnabled(boolean enable) {
        super.setChildrenDrawingCacheEnabled(false);
    }

    @Override
    public void setWillNotCacheDrawing(boolean willNotCacheDrawing) {
        super.setWillNotCacheDrawing(true);
    }

    @Override
    public void setPageMargin(int marginPixels) {
        super.setPageMargin(0);
    }

    /**
     * Two pages on each side stay alive whatever limit is requested.
     */
    @Override
    public void setOffscreenPageLimit(int limit) {
        super.setOffscreenPageLimit(2);
    }

    @Override
    public void setOverScrollMode(int mode) {
        super.setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        // Force every child to be added at the bottom
        return super.addViewInLayout(child, 0, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Force every child to be added at the bottom
        super.addView(child, 0, params);
    }

    /**
     * When the helper has an adapter, this returns the adapter that the helper wraps rather than
     * the wrapper itself. Otherwise it returns the pager's own adapter.
     */
    @Override
    public PagerAdapter getAdapter() {
        if (cycleHelper == null) {
            return super.getAdapter();
        }
        return cycleHelper.getAdapter() == null ? super.getAdapter() : cycleHelper.getAdapter().getRealAdapter();
    }

    /**
     * The helper sees the event first. Because of the short-circuit &&, the superclass only
     * receives the event when the helper returns true. An IllegalArgumentException from either one
     * is swallowed and the event is reported as consumed.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean value = false;
        try {
            if (cycleHelper == null) {
                value = super.onTouchEvent(event);
            } else {
                value = cycleHelper.onTouchEvent(event) && super.onTouchEvent(event);
            }
            return value;
        } catch (final IllegalArgumentException e) {
            value = true;
        }
        return value;
    }

    /**
     * Interception follows the same rule as onTouchEvent: the helper must return true before the
     * superclass is asked, and an IllegalArgumentException counts as intercepted.
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        boolean value = false;
        try {
            if (cycleHelper == null) {
                value = super.onInterceptTouchEvent(event);
            } else {
                value = cycleHelper.onInterceptTouchEvent(event) && super.onInterceptTouchEvent(event);
            }
            return value;
        } catch (final IllegalArgumentException e) {
            value = true;
        }
        return value;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (cycleHelper != null) {
            cycleHelper.onWindowFocusChanged(hasWindowFocus);
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * The helper is released before the superclass handles the detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (cycleHelper != null) {
            cycleHelper.release();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setCurrentItem(int item) {
        // Always use the smooth property to enforce proper callbacks.
        setCurrentItem(item, true);
    }

    /**
     * While the helper is null this call does nothing, so no page change happens before
     * construction has finished.
     */
    @Override
    public void setCurrentItem(final int item, final boolean smoothScroll) {
        // The position is mapped by the cycle helper; scrolling is always smooth
        if (cycleHelper != null) {
            super.setCurrentItem(cycleHelper.getRealPosition(item), true);
        }
    }
}
