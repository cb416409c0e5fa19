/*
 * Exposes loadDone to page JavaScript. A call logs the activity's class and sets the PrefStore
 * flag that LoadingDialog polls.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * The object a game page reaches as window.JSInterface: the page reports that it has finished
 * loading, which ends the game screen's loading dialog (PrefStore "LoadDone").
 */
public class JsBridge {

    private final Activity activity;
    private final String tag;

    public JsBridge(Activity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    /**
     * From API 17 on, only methods with this annotation can be called from page JavaScript.
     */
    @JavascriptInterface
    public void loadDone() {
        Log.d(tag, "page loaded in " + activity.getClass().getSimpleName());
        PrefStore.put("LoadDone", true);
    }
}
