package unnamed;

import android.app.Application;

import javax.inject.Provider;

/**
 * The app's object graph, written by hand: it hands the screens the objects they are injected
 * with. BrowserApp makes one at start (BrowserApp.appComponent).
 */
public class AppComponent {

    private final Provider<ContextHelper> contextHelperProvider;
    private final HistoryModel historyModel;

    public AppComponent(Application application) {
        contextHelperProvider = ContextHelperFactory.of(() -> application);
        historyModel = new HistoryModel(application);
    }

    public void inject(BrowserActivity activity) {
        activity.settings = contextHelperProvider.get();
        activity.historyModel = historyModel;
    }
}
