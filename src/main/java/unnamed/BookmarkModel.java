/*
 * Stores bookmarks in a SQLite table through SQLiteOpenHelper and exposes each operation as an
 * RxJava Completable or Single. The database work runs only when one is subscribed, on whatever
 * scheduler the caller picks. The url column is the primary key, so saving an address that is
 * already there replaces its row.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * The user's bookmarks, kept in SQLite, one per address; the newest is listed first.
 */
public class BookmarkModel extends SQLiteOpenHelper {

    public BookmarkModel(Context context) {
        // Database version 1, so onCreate builds the table when the file is first opened.
        super(context, "bookmarks.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE bookmarks (url TEXT PRIMARY KEY, title TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Saves item as a bookmark; a page already bookmarked takes the new title. */
    public Completable addBookmark(final HistoryItem item) {
        return Completable.fromAction(() -> {
            ContentValues values = new ContentValues();
            values.put("url", item.getUrl());
            // A bookmark without a title shows its address instead, e.g. a null title for a page
            // is stored as that page's URL.
            values.put("title", item.getTitle() == null ? item.getUrl() : item.getTitle());
            // The time is when the bookmark was saved, in milliseconds.
            values.put("time", System.currentTimeMillis());
            getWritableDatabase().insertWithOnConflict("bookmarks", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        });
    }

    public Single<List<HistoryItem>> getBookmarks() {
        // Reading is handed to HistoryModel.readItems with this table's name.
        return Single.fromCallable(() -> HistoryModel.readItems(getReadableDatabase(), "bookmarks"));
    }

    /**
     * Deletes by address with a bound argument; an address with no row changes nothing.
     */
    public Completable removeBookmark(final HistoryItem item) {
        return Completable.fromAction(() ->
                getWritableDatabase().delete("bookmarks", "url = ?", new String[]{item.getUrl()}));
    }
}
