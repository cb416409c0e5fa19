package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * One Handler bound to the main looper, so work posted to it runs on the main thread.
 */
public final class MainThreadHandler {
    public static final MainThreadHandler INSTANCE = new MainThreadHandler();
    public static final Handler mainHandler;

    private MainThreadHandler() {
    }

    static {
        // make sure a main looper exists before binding the handler to it
        if (Looper.getMainLooper() == null) {
            Looper.prepareMainLooper();
        }

        mainHandler = new Handler(Looper.getMainLooper());
    }
}
