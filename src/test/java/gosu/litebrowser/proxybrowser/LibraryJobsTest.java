/*
 * Drives the tab picker, bookmark, share and history features of MainActivity and the
 * MenuGroupActivity library screen that shows the bookmark and history pages. visit loads a URL
 * and fires onPageFinished by hand, because the shadow WebView loads nothing. await polls the
 * looper until an expected count shows up before asserting. row lays out a RecyclerView at a fixed
 * 480 × 800 so that view holders exist to click, and actionModeOf reads a fragment's private
 * actionMode to drive the delete menu.
 */
package gosu.litebrowser.proxybrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import gosu.litebrowser.proxybrowser.GroupMenu.MenuGroupActivity;
import unnamed.BookmarkModel;
import unnamed.BrowserActivity;
import unnamed.CardPickerDialog;
import unnamed.BookmarkFragment;
import unnamed.HistoryFragment;
import unnamed.HistoryItem;
import unnamed.HistoryModel;
import unnamed.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {

    /** Runs the main looper until done holds (the databases answer on their own thread). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 rounds of 10 ms, about 3 s; the final assertTrue fails the test if the
        // condition never held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static ActivityController<MainActivity> browser() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Takes a BrowserActivity, so the same helper serves both MainActivity and IncognitoActivity
     * through the shared WebView id.
     */
    static void visit(BrowserActivity main, String url) {
        main.searchTheWeb(url);
        WebView web = main.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
    }

    static String lastLoaded(MainActivity main) {
        return shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /**
     * The int extra "type" chooses the opening page: the tests check 0 for bookmarks and 2 for
     * history.
     */
    static MenuGroupActivity library(Intent intent) {
        return Robolectric.buildActivity(MenuGroupActivity.class, intent).setup().get();
    }

    /**
     * Returns the first attached fragment of the given type, or fails with that type's name if the
     * library added none.
     */
    static <T extends Fragment> T page(MenuGroupActivity library, Class<T> type) {
        for (Fragment fragment : library.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getName());
    }

    /** The row at position, laid out. */
    static View row(RecyclerView list, int position) {
        // Without a measure and layout pass the list has created no view holders, and
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String urls(List<HistoryItem> items) {
        StringBuilder out = new StringBuilder();
        for (HistoryItem item : items) {
            out.append(item.getUrl()).append(' ');
        }
        return out.toString().trim();
    }

    static ActionMode actionModeOf(Fragment fragment) throws Exception {
        // getDeclaredField looks only at the fragment's own class and throws if that class does
        // not declare actionMode.
        Field field = fragment.getClass().getDeclaredField("actionMode");
        field.setAccessible(true);
        return (ActionMode) field.get(fragment);
    }

    @Test
    public void tabs_twoOpenTabsAreListedWithTitlesATapSelectsOneAndTheTrashRemovesOne() {
        MainActivity main = browser().get();
        visit(main, "https://a.example/");
        shadowOf(main).clickMenuItem(android.R.id.home);
        CardPickerDialog picker = (CardPickerDialog) ShadowDialog.getLatestDialog();
        // Tapping the picker's neutral button adds a card, so the next visit fills a second tab.
        picker.findViewById(R.id.neutralButton).performClick();
        visit(main, "https://b.example/");

        shadowOf(main).clickMenuItem(android.R.id.home);
        picker = (CardPickerDialog) ShadowDialog.getLatestDialog();
        // Idling lets the pager create its child pages before the titles are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = picker.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            titles.add(((TextView) pager.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        assertTrue(titles.contains("https://a.example/") && titles.contains("https://b.example/"));

        // Child order need not match adapter order, so the card is found by its title.
        pager.getChildAt(titles.indexOf("https://a.example/")).findViewById(R.id.card).performClick();
        assertFalse(picker.isShowing());
        assertEquals("https://a.example/", lastLoaded(main));
        // Choosing card a makes it current at index 0 and loads its URL again.
        assertEquals(0, main.getCardRepository().indexOf(main.getCardRepository().getCurrentCard()));

        shadowOf(main).clickMenuItem(android.R.id.home);
        picker = (CardPickerDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        pager = picker.findViewById(R.id.viewPager);
        // Trashing one card leaves one in both the repository and the pager adapter.
        pager.getChildAt(0).findViewById(R.id.trashButton).performClick();
        assertEquals(1, main.getCardRepository().getCards().size());
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void bookmarks_theCurrentPageIsSavedListedOnPageOneOpenedInTheBrowserAndDeleted_andShareSendsTheUrl() throws Exception {
        ActivityController<MainActivity> controller = browser();
        MainActivity main = controller.get();
        visit(main, "https://a.example/");
        // Page a is bookmarked, but share happens on page b, so EXTRA_TEXT must carry the current
        // page.
        shadowOf(main).clickMenuItem(R.id.action_add_bookmark);
        visit(main, "https://b.example/");
        shadowOf(main).clickMenuItem(R.id.action_share);
        // Share starts a chooser, so the real intent is found in its EXTRA_INTENT extra.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://b.example/", share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(main).clickMenuItem(R.id.action_bookmarks);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(0, intent.getIntExtra("type", -1));

        MenuGroupActivity library = library(intent);
        BookmarkFragment bookmarks = page(library, BookmarkFragment.class);
        await(() -> bookmarks.adapter.getItemCount() == 1);
        assertEquals("https://a.example/", bookmarks.adapter.getItem(0).getUrl());
        // Tapping a bookmark finishes the library, and the browser shows that URL after a pause
        // and resume.
        row(bookmarks.listView, 0).performClick();
        assertTrue(library.isFinishing());
        controller.pause().resume();
        assertEquals("https://a.example/", lastLoaded(main));

        library = library(intent);
        BookmarkFragment again = page(library, BookmarkFragment.class);
        await(() -> again.adapter.getItemCount() == 1);
        // A long press starts the action mode. Its delete item removes the row, shows the empty
        // view and finally empties the stored bookmarks.
        row(again.listView, 0).performLongClick();
        actionModeOf(again).getMenu().performIdentifierAction(R.id.item_delete, 0);
        assertEquals(0, again.adapter.getItemCount());
        assertEquals(View.VISIBLE, again.getEmptyView().getVisibility());
        BookmarkModel store = new BookmarkModel(RuntimeEnvironment.getApplication());
        await(() -> store.getBookmarks().blockingGet().isEmpty());
    }

    @Test
    public void history_visitedPagesButNotIncognitoOnesAreListedOnPageThreeAndDeleted() throws Exception {
        MainActivity main = browser().get();
        HistoryModel store = new HistoryModel(RuntimeEnvironment.getApplication());
        visit(main, "https://a.example/");
        // Awaiting between visits makes b land after a, matching the newest-first order checked
        // below.
        await(() -> store.loadEntries().blockingGet().size() == 1);
        visit(main, "https://b.example/");
        await(() -> store.loadEntries().blockingGet().size() == 2);
        // The incognito visit must not add a third entry.
        visit(Robolectric.buildActivity(IncognitoActivity.class).setup().get(), "https://private.example/");

        MenuGroupActivity library = library(new Intent(main, MenuGroupActivity.class).putExtra("type", 2));
        // A type of 2 opens the library on its third page, history.
        assertEquals(2, ((ViewPager) library.findViewById(R.id.viewPager)).getCurrentItem());
        HistoryFragment history = page(library, HistoryFragment.class);
        await(() -> history.adapter.getItemCount() == 2);
        assertEquals("https://b.example/ https://a.example/", urls(history.adapter.getItems()));

        // Long-pressing row 1, the older visit a, starts selection with the count "1" as title.
        // Deleting leaves only b, first in the adapter and then in the store.
        row(history.listView, 1).performLongClick();
        ActionMode mode = actionModeOf(history);
        assertEquals("1", mode.getTitle().toString());
        mode.getMenu().performIdentifierAction(R.id.item_delete, 0);
        assertEquals("https://b.example/", urls(history.adapter.getItems()));
        await(() -> urls(store.loadEntries().blockingGet()).equals("https://b.example/"));
    }
}
