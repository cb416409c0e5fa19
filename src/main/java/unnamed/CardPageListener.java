/*
 * Scales and lifts the ViewPager cards on either side of the scroll position, so the card moving
 * in grows and gains shadow while the outgoing card settles back. On construction it registers
 * itself as the pager's page-change listener, and it asks a CardProvider for the cards, their
 * count and the base elevation. Scaling happens only while focused is true, but elevation updates
 * on every scroll callback.
 */
package unnamed;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

public class CardPageListener implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    /**
     * When true, scrolling cards scale up to 1.1; setFocused animates the current card whenever
     * this changes.
     */
    private boolean focused;
    private ViewPager pager;
    private CardProvider cardProvider;
    /**
     * Offset from the previous callback; a smaller new offset means the swipe is heading back
     * toward the lower page.
     */
    private float lastOffset;

    public CardPageListener(ViewPager pager, CardProvider cardProvider) {
        this.pager = pager;
        this.pager.addOnPageChangeListener(this);
        this.cardProvider = cardProvider;
    }

    /**
     * Animates only when the state changes, so a repeated call with the same value only reassigns
     * the field. The current card grows to 1.1 on focus and returns to 1 on unfocus.
     */
    public void setFocused(boolean focused) {
        if (this.focused && !focused) {
            CardView cardView = cardProvider.getCardAt(pager.getCurrentItem());
            if (cardView != null) {
                cardView.animate().scaleY(1f);
                cardView.animate().scaleX(1f);
            }
        }
        //Animating from unfocused to focused state now
        else if (!this.focused && focused) {
            CardView cardView = cardProvider.getCardAt(pager.getCurrentItem());
            if (cardView != null) {
                cardView.animate().scaleY(1.1f);
                cardView.animate().scaleX(1.1f);
            }
        }

        this.focused = focused;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        float realOffset;
        int current;
        int next;

        float baseElevation = cardProvider.getBaseElevation();
        float currentElevation;
        float nextElevation;

        // Swiping backward: the card at position+1 is leaving and the card at position is
        // arriving, so the offset is inverted. Example: offset 0.3 after 0.5 gives
        // current=position+1, next=position and realOffset 0.7, which scales current to 1.03 and
        // next to 1.07.
        if (lastOffset > offset) {
            current = position + 1;
            next = position;
            realOffset = 1 - offset;
        } else {
            current = position;
            next = position + 1;
            realOffset = offset;
        }

        // Avoid crash on overscroll
        if (next > cardProvider.getCount() - 1 || current > cardProvider.getCount() - 1) {
            return;
        }

        // Toggle the shadow size between unfocused and focused cards

        CardView currentCard = cardProvider.getCardAt(current);

        if (currentCard != null) {

            if (focused) {
                currentCard.setScaleX((float) (1 + 0.1 * (1 - realOffset)));
                currentCard.setScaleY((float) (1 + 0.1 * (1 - realOffset)));
            }
            // Elevation falls from 8x base when the card is fully current to 1x base as realOffset
            // reaches 1. With base 2 and realOffset 0.25 it is 2*7*0.75+2 = 12.5.
            currentElevation = (baseElevation * 7 * (1 - realOffset) + baseElevation);

            currentCard.setCardElevation(currentElevation);
        }

        CardView nextCard = cardProvider.getCardAt(next);

        if (nextCard != null) {

            if (focused) {
                nextCard.setScaleX((float) (1 + 0.1 * (realOffset)));
                nextCard.setScaleY((float) (1 + 0.1 * (realOffset)));
            }

            // The reverse of the current card: the incoming card rises from 1x to 8x base, which
            // is the maximum elevation the adapter sets on every card.
            nextElevation = (baseElevation + 7 * baseElevation * (realOffset));

            nextCard.setCardElevation(nextElevation);
        }

        lastOffset = offset;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void transformPage(View page, float position) {

    }

    @Override
    public void onPageSelected(int state) {

    }
}
