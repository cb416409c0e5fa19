/*
 * Animates the cards of a ViewPager as the user swipes, reading card views, the page count and the
 * base elevation through CardPagerSource. onPageScrolled works out which card is leaving and which
 * is arriving. It then blends their scale between 1 and 1.1, when expanded, and their elevation
 * between base and 8 × base. setExpanded grows or shrinks the current card when the mode changes.
 * The constructor registers the listener on the pager. The page-transformer and other callbacks do
 * nothing.
 */
package unnamed;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

public class CardScaleListener implements ViewPager.PageTransformer, ViewPager.OnPageChangeListener {
    private ViewPager pager;
    private CardPagerSource adapter;
    private boolean expanded;
    /**
     * The positionOffset from the previous scroll callback, used to tell swipe direction.
     * Callbacks that exit early do not update it.
     */
    private float lastOffset;

    public CardScaleListener(ViewPager pager, CardPagerSource adapter) {
        this.pager = pager;
        this.pager.addOnPageChangeListener(this);
        this.adapter = adapter;
    }

    public void setExpanded(boolean expanded) {
        // The current card is animated only when the mode actually changes. A repeated call with
        // the same value only stores it.
        if (this.expanded && !expanded) {
            CardView currentCard = this.adapter.getCardView(this.pager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1f);
                currentCard.animate().scaleX(1f);
            }
        }
        else if (!this.expanded && expanded) {
            CardView currentCard = this.adapter.getCardView(this.pager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1.1f);
                currentCard.animate().scaleX(1.1f);
            }
        }

        this.expanded = expanded;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float realOffset;
        int leftPosition;
        // A smaller offset than last time means the swipe is moving back toward the lower index.
        boolean goingLeft = lastOffset > positionOffset;

        float elevation = this.adapter.getElevation();

        // The card at leftPosition shrinks as realOffset grows, the card at position grows
        if (goingLeft) {
            // When going left, the card at position + 1 is the one being left, and realOffset
            // counts up as the offset falls. For example, an offset of 0.75 gives realOffset 0.25.
            leftPosition = position + 1;
            realOffset = 1 - positionOffset;
        } else {
            realOffset = positionOffset;
            leftPosition = position;
            position += 1;
        }

        // Stops when either index is past the last page, such as while scrolling on the final
        // page.
        if (position > this.adapter.getCount() - 1 || leftPosition > this.adapter.getCount() - 1) {
            return;
        }

        CardView left = this.adapter.getCardView(leftPosition);

        if (left != null) {
            if(expanded) {
                // For example, moving right from position 2 at an offset of 0.25 scales card 2 to
                // 1.075 and card 3 to 1.025. The two scales always sum to 2.1.
                left.setScaleX((float) (1 + 0.1 * (1 - realOffset)));
                left.setScaleY((float) (1 + 0.1 * (1 - realOffset)));
            }
            // Elevation runs from base, at realOffset 1, to 8 × base, at 0. This matches the
            // maximum elevation that CardPagerAdapter sets. With base 2 and realOffset 0.25, the
            // value is 2 + 14 × 0.75 = 12.5.
            left.setCardElevation(elevation + 7.0F * elevation * (1 - realOffset));
        }

        CardView right = this.adapter.getCardView(position);

        if (right != null) {
            if (expanded) {
                right.setScaleX((float) (1 + 0.1 * (realOffset)));
                right.setScaleY((float) (1 + 0.1 * (realOffset)));
            }
            right.setCardElevation(elevation + 7.0F * elevation * (realOffset));
        }

        lastOffset = positionOffset;
    }

    @Override
    public void transformPage(View view, float v) {

    }


    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int position) {

    }
}
