/*
 * Subclasses supply the pages; only the page in front is resumed, and the others stay at most
 * started.
 */
package unnamed;

import androidx.fragment.app.FragmentPagerAdapter;

/** A pager adapter of fragments, made from the screen that hosts them. */
public abstract class PagerFragmentAdapter extends FragmentPagerAdapter {

    public PagerFragmentAdapter(FragmentHost host) {
        super(host.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }
}
