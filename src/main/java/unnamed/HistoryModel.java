/*
 * A SQLite helper whose operations come as RxJava types: writes as Completable, reads as Single.
 * None of them touches the database until subscribed. The url column is the key, so each address
 * has one row, and the list order comes from the time stored at each visit.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * The pages visited in the browser, kept in SQLite; a page visited again moves to the top with
 * its latest title.
 */
public class HistoryModel extends SQLiteOpenHelper {

    public HistoryModel(Context context) {
        // Opens the file "history.db" at schema version 1.
        super(context, "history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history (url TEXT PRIMARY KEY, title TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Records a visit of url with its title. */
    public Completable addEntry(final String url, final String title) {
        return Completable.fromAction(() -> {
            ContentValues values = new ContentValues();
            values.put("url", url);
            // A null title falls back to the address, so every row has text to show.
            values.put("title", title == null ? url : title);
            values.put("time", System.currentTimeMillis());
            // REPLACE deletes the old row for the same url and inserts a new one, with the new
            // time and title and a new rowid.
            getWritableDatabase().insertWithOnConflict("history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        });
    }

    /** Every visited page, the latest visit first. */
    public Single<List<HistoryItem>> loadEntries() {
        return Single.fromCallable(() -> readItems(getReadableDatabase(), "history"));
    }

    /** The rows of a table with url, title and time columns, the latest first (also the bookmarks'). */
    static List<HistoryItem> readItems(SQLiteDatabase db, String table) {
        List<HistoryItem> items = new ArrayList<>();
        // The cursor is closed by try-with-resources. rowid breaks ties between visits in the same
        // millisecond, putting the later insert first.
        try (Cursor cursor = db.query(table, new String[]{"url", "title"},
                null, null, null, null, "time DESC, rowid DESC")) {
            while (cursor.moveToNext()) {
                items.add(new HistoryItem(cursor.getString(0), cursor.getString(1)));
            }
        }
        return items;
    }

    public Completable deleteEntry(final String url) {
        // Matches the exact address; an unknown one deletes nothing and still completes.
        return Completable.fromAction(() ->
                getWritableDatabase().delete("history", "url = ?", new String[]{url}));
    }
}
