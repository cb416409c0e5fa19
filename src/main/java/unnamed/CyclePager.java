/*
 * The ViewPager calls InfiniteCycleHelper needs, so any pager implementing them can host it; the
 * helper fakes a drag only after beginFakeDrag returns true, then drags and ends.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager that InfiniteCycleHelper drives: the ViewPager calls it makes (fake drags to re-run the
 * page transformer, adapter change events).
 */
public interface CyclePager {
    boolean beginFakeDrag();

    void fakeDragBy(float xOffset);

    void endFakeDrag();

    int getChildCount();

    void addOnAdapterChangeListener(ViewPager.OnAdapterChangeListener listener);

    void removeOnAdapterChangeListener(ViewPager.OnAdapterChangeListener listener);
}
