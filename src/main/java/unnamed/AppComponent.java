/*
 * A hand-written injector. The constructor builds the shared objects once per application, and
 * each inject overload copies them into the fields of one screen type, so a screen must be
 * injected before it uses those fields.
 */
package unnamed;

import android.app.Application;

import javax.inject.Provider;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's object graph, written by hand: it hands the screens the objects they are injected
 * with. BrowserApp makes one at start (BrowserApp.appComponent).
 */
public class AppComponent {

    private final Provider<BrowserSettings> settingsProvider;
    private final HistoryModel historyModel;
    private final Application application;
    private final BookmarkModel bookmarkModel;
    // one thread for the bookmark and history databases
    private final Scheduler databaseScheduler = Schedulers.single();

    public AppComponent(Application application) {
        // Settings come from this provider at each BrowserActivity injection. The history and
        // bookmark models and the scheduler are single instances shared by every screen.
        settingsProvider = BrowserSettingsFactory.of(() -> application);
        historyModel = new HistoryModel(application);
        this.application = application;
        bookmarkModel = new BookmarkModel(application);
    }

    public void inject(BrowserActivity activity) {
        activity.settings = settingsProvider.get();
        activity.historyModel = historyModel;
        activity.bookmarkModel = bookmarkModel;
        activity.databaseScheduler = databaseScheduler;
    }

    public void inject(BookmarkFragment fragment) {
        fragment.bookmarkModel = bookmarkModel;
        fragment.databaseScheduler = databaseScheduler;
        fragment.application = application;
    }

    public void inject(HistoryFragment fragment) {
        fragment.historyModel = historyModel;
        fragment.databaseScheduler = databaseScheduler;
        fragment.application = application;
    }
}
