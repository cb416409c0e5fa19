/*
 * Supplies the vertical layout and puts the adapter it is given on the pager found by id
 * owner_pager, which that layout must contain; otherwise findViewById returns null and setAdapter
 * throws.
 */
package unnamed;

import android.view.View;

import gosu.litebrowser.proxybrowser.R;
import ixbezo.bananaone.ui.widget.infinitecycleviewpager.VerticalInfiniteCycleViewPager;

/** Owner apps as cards stacked on the vertical cycling pager. */
public class VerticalOwnerFragment extends BaseOwnerFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_owner_b;
    }

    @Override
    protected void showCards(View view, DudeCardAdapter adapter) {
        VerticalInfiniteCycleViewPager pager = view.findViewById(R.id.owner_pager);
        pager.setAdapter(adapter);
        // the pager takes its cycle helper's transformer (stacked, scaled cards) in place of the one given
        pager.setPageTransformer(false, null);
    }
}
