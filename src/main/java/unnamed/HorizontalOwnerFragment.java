/*
 * Shows BaseOwnerFragment's cards on a ViewPager that keeps extra pages alive, so the cards beside
 * the current one are already built.
 */
package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import gosu.litebrowser.proxybrowser.R;

/** Owner apps as cards side by side on a horizontal pager, the neighbours peeking in. */
public class HorizontalOwnerFragment extends BaseOwnerFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_owner_a;
    }

    @Override
    protected void showCards(View view, DudeCardAdapter adapter) {
        ViewPager pager = view.findViewById(R.id.owner_pager);
        pager.setAdapter(adapter);
        // Keeps three pages on each side of the current one attached, instead of the default one.
        pager.setOffscreenPageLimit(3);
        // the focused card's shadow grows as it comes in (the adapter's cards allow up to 8x)
        new CardPageListener(pager, adapter);
    }
}
