/*
 * Lets CardScaleListener read card views and their count from the pager adapter without depending
 * on its class.
 */
package unnamed;

import androidx.cardview.widget.CardView;

/**
 * What CardScaleListener reads from the tab switcher's pager adapter: the cards' base elevation,
 * the card shown at a position (null until it is laid out) and the number of cards.
 */
public interface CardPagerSource {
    float getElevation();

    CardView getCardView(int position);

    int getCount();
}
