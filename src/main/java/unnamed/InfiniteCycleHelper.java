/*
 * Tracks the pager's adapter through a change listener that is registered at construction and
 * dropped by release. The other methods read that adapter to decide whether any pages exist. The
 * transformer moves pages vertically instead of horizontally. onWindowFocusChanged makes the pager
 * apply it again with an empty fake drag.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Works for VerticalInfiniteCycleViewPager: its page transformer (pages stacked vertically, the
 * ones beside the current page scaled down), the touch gate (no paging without pages) and the map
 * of any position onto the real pages, so that positions cycle.
 */
public class InfiniteCycleHelper {
    /**
     * The smallest scale a page gets, reached one page away and kept beyond that.
     */
    private static final float MIN_SCALE = 0.8f;

    private CyclePager pager;
    private CycleAdapter adapter;

    private final ViewPager.OnAdapterChangeListener adapterListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
            // The only place besides release that sets adapter, so it stays null until the pager
            // reports an adapter change after construction.
            adapter = newAdapter == null ? null : new CycleAdapter(newAdapter);
        }
    };

    private final ViewPager.PageTransformer pageListener = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(@NonNull View page, float position) {
            // -position times the width cancels the pager's own horizontal offset, and position
            // times the height moves the page vertically instead.
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(position * page.getHeight());
            // Shrinks by 0.2 per page of distance: position 0.5 gives 0.9 and position 1 gives
            // 0.8, while position 2 would give 0.6 and is held at 0.8.
            float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    };

    public InfiniteCycleHelper(Context context, CyclePager pager, AttributeSet attrs) {
        this.pager = pager;
        pager.addOnAdapterChangeListener(adapterListener);
    }

    public ViewPager.PageTransformer getPageListener() {
        return pageListener;
    }

    public CycleAdapter getAdapter() {
        return adapter;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return hasPages();
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        return hasPages();
    }

    /** Regaining focus re-runs the page transformer with a zero fake drag. */
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // A fake drag is tried only when pages exist and children are laid out, and endFakeDrag
        // runs only after beginFakeDrag succeeded.
        if (hasWindowFocus && pager != null && hasPages() && pager.getChildCount() > 0 && pager.beginFakeDrag()) {
            pager.fakeDragBy(0f);
            pager.endFakeDrag();
        }
    }

    public void release() {
        if (pager != null) {
            pager.removeOnAdapterChangeListener(adapterListener);
        }
        // Cleared so that later calls see no pager and no pages.
        pager = null;
        adapter = null;
    }

    /** Any position, also past either end, maps onto a real page; without pages it stays. */
    public int getRealPosition(int position) {
        if (!hasPages()) {
            return position;
        }
        int count = adapter.getRealAdapter().getCount();
        // Adding count before the second modulo keeps negatives in range: with 5 pages, -1 gives 4
        // and 7 gives 2.
        return ((position % count) + count) % count;
    }

    private boolean hasPages() {
        return adapter != null && adapter.getRealAdapter().getCount() > 0;
    }

    /** The adapter the pager was given, as the cycle sees it. */
    public static class CycleAdapter {
        private final PagerAdapter realAdapter;

        CycleAdapter(PagerAdapter realAdapter) {
            this.realAdapter = realAdapter;
        }

        public PagerAdapter getRealAdapter() {
            return realAdapter;
        }
    }
}
