/*
 * Keeps the progress in a field and shows it once the views exist. Closing is driven by a
 * main-thread poll of the PrefStore flag, started in onStart and stopped in onStop.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import gosu.litebrowser.proxybrowser.R;

/**
 * The game screen's loading dialog: shows the page's progress and closes itself once the page
 * reports it is done (PrefStore "LoadDone", set by the page's callbacks or at 100 %).
 */
public class LoadingDialog extends Dialog {

    /**
     * Uses the main looper, so watch runs on the UI thread where dismiss may be called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressBar progressBar;
    private TextView progressText;
    private int progress;

    private final Runnable watch = new Runnable() {
        @Override
        public void run() {
            if (PrefStore.get("LoadDone", false)) {
                dismiss();
            } else {
                // Checks again every 200 ms until the flag reads true; an unset flag reads false.
                handler.postDelayed(this, 200);
            }
        }
    };

    public LoadingDialog(Context context) {
        super(context);
        // Back presses and touches outside don't close it.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_game_loading);
        progressBar = findViewById(R.id.loading_progress);
        progressText = findViewById(R.id.loading_text);
        // Applies progress set before the views existed: setProgress(40) before show stores 40,
        // and this line then shows "40%".
        setProgress(progress);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (progressBar != null) {
            progressBar.setProgress(progress);
            progressText.setText(progress + "%");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        handler.post(watch);
    }

    @Override
    protected void onStop() {
        // Removes the pending poll, so no dismiss is attempted after the dialog stops.
        handler.removeCallbacks(watch);
        super.onStop();
    }
}
