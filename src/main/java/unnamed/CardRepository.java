/*
 * Keeps the tabs in a list with an index for the current one, which is -1 until the first addCard.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The browser's open tabs in order, and which of them is shown.
 */
public class CardRepository {
    private final List<CardItem> cards = new ArrayList<>();
    private int currentIndex = -1;

    public List<CardItem> getCards() {
        // Returns a copy, so callers cannot add or remove tabs through it.
        return new ArrayList<>(cards);
    }

    /** Adds card as the last tab and makes it the current one. */
    public void addCard(CardItem card) {
        cards.add(card);
        currentIndex = cards.size() - 1;
    }

    public CardItem getCurrentCard() {
        // An index outside the list, including the starting -1, gives null instead of throwing.
        return currentIndex >= 0 && currentIndex < cards.size() ? cards.get(currentIndex) : null;
    }

    public int indexOf(CardItem card) {
        return cards.indexOf(card);
    }

    /**
     * The index is not checked; an out-of-range one makes getCurrentCard return null.
     */
    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    /** Closes the tab at index; the current tab stays current, or its right neighbour (the last tab at the end) takes over. */
    public void removeCard(int index) {
        cards.remove(index);
        // With [A, B, C] and C current (2), removing B leaves [A, C] at index 1, still C; removing
        // C itself leaves index 2, equal to the new size, so it drops to 1, now A's right
        // neighbour C is gone and A... the last tab.
        if (currentIndex > index || currentIndex == cards.size()) {
            currentIndex--;
        }
    }
}
