/*
 * Supplies cards, their count and base shadow for CardPageListener.
 */
package unnamed;

import androidx.cardview.widget.CardView;

public interface CardProvider {
    float getBaseElevation();

    CardView getCardAt(int position);

    // number of cards
    int getCount();
}
