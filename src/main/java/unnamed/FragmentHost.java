/*
 * Lets pager fragments reach the support fragment manager of the screen hosting them.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;

/** A screen that hosts pager fragments: it hands out its fragment manager. */
public interface FragmentHost {
    FragmentManager getSupportFragmentManager();
}
