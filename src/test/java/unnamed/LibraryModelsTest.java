/*
 * Tests of the browser's stores through their Rx results, each blocked on with blockingAwait or
 * blockingGet. HistoryModel and BookmarkModel keep one row per address on the Robolectric
 * application. CardRepository tracks which tab is current as tabs are removed. urls flattens a
 * result list to url|title; text for one-line comparisons.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryModelsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String urls(List<HistoryItem> items) {
        StringBuilder out = new StringBuilder();
        for (HistoryItem item : items) {
            out.append(item.getUrl()).append('|').append(item.getTitle()).append(';');
        }
        return out.toString();
    }

    @Test
    public void historyListsTheLatestVisitFirstOnceAndDeletesByAddress() {
        HistoryModel history = new HistoryModel(app);
        // The apostrophe checks that the address is stored, matched and deleted exactly as given.
        String quoted = "https://a.example/?q=it's";
        history.addEntry(quoted, "A").blockingAwait();
        history.addEntry("https://b.example/", null).blockingAwait();
        // Adding a listed address again keeps one row, now titled A again, and moves it to the top
        // as the latest visit.
        history.addEntry(quoted, "A again").blockingAwait();

        // A null title is listed as the address itself.
        assertEquals(quoted + "|A again;https://b.example/|https://b.example/;",
                urls(history.loadEntries().blockingGet()));

        history.deleteEntry(quoted).blockingAwait();
        assertEquals("https://b.example/|https://b.example/;", urls(history.loadEntries().blockingGet()));
    }

    @Test
    public void bookmarksKeepOneRowPerAddressAndRemoveOnlyTheOneGiven() {
        BookmarkModel bookmarks = new BookmarkModel(app);
        bookmarks.addBookmark(new HistoryItem("https://a.example/", "A")).blockingAwait();
        // An address containing SQL syntax is stored and returned verbatim.
        bookmarks.addBookmark(new HistoryItem("https://b.example/'); DROP TABLE bookmarks; --", "B")).blockingAwait();
        bookmarks.addBookmark(new HistoryItem("https://a.example/", "A renamed")).blockingAwait();

        assertEquals("https://a.example/|A renamed;https://b.example/'); DROP TABLE bookmarks; --|B;",
                urls(bookmarks.getBookmarks().blockingGet()));

        bookmarks.removeBookmark(new HistoryItem("https://a.example/", "A renamed")).blockingAwait();
        assertEquals("https://b.example/'); DROP TABLE bookmarks; --|B;", urls(bookmarks.getBookmarks().blockingGet()));
    }

    @Test
    public void closingATabKeepsTheCurrentOneOrHandsOverToItsNeighbour() {
        // Traced: adding a, b and c leaves c current, and current index 1 is b. Removing a keeps
        // b, and removing b, the current tab, hands over to c. Then a is added after c and removed
        // again, and c stays current at index 0.
        CardRepository tabs = new CardRepository();
        CardItem a = new CardItem("https://a.example/", "A");
        CardItem b = new CardItem("https://b.example/", "B");
        CardItem c = new CardItem("https://c.example/", "C");
        tabs.addCard(a);
        tabs.addCard(b);
        tabs.addCard(c);
        assertEquals(c, tabs.getCurrentCard());

        tabs.setCurrentIndex(1);
        tabs.removeCard(0);
        assertEquals(b, tabs.getCurrentCard());
        tabs.removeCard(0);
        assertEquals(c, tabs.getCurrentCard());
        tabs.addCard(a);
        tabs.removeCard(1);
        assertEquals(c, tabs.getCurrentCard());
        assertEquals(0, tabs.indexOf(c));
    }
}
