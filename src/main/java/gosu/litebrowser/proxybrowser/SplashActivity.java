/*
 * Runs a splash progress bar for 50 ticks 50 ms apart, about 2.5 seconds, while a ConfigFetchTask
 * fetches configuration in the background, and then opens MainActivity. A result that parses as
 * JSON is stored as the raw string under "datas", with the time under "DataUpdated";
 * ServerProxyActivity builds its list from it. The switch to MainActivity happens when the ticker
 * runs out, whether or not the fetch has finished.
 */
package gosu.litebrowser.proxybrowser;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.ConfigFetchTask;
import unnamed.PrefStore;

public class SplashActivity extends BaseActivity implements Application.ActivityLifecycleCallbacks {
    RoundCornerProgressBar progressBar;
    /**
     * Counts down from maxTicks to 0, dropping by one on each tick.
     */
    private int remainingTicks = 50;
    private int maxTicks = 50;
    private final int totalTicks = 50;
    private Handler handler = new Handler();
    private Runnable progressTicker;
    Boolean dataLoaded;
    Boolean animationDone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setProgress(0);
        progressBar.setProgressColor(Color.parseColor("#82e6f8"));
        dataLoaded = false;
        animationDone = false;

        progressTicker = new Runnable() {
            public void run() {
                // Progress equals (maxTicks - remainingTicks + 1) * 2: 50 left gives 2, 25 left
                // gives 52, and from 3 left the value of 96 or more is capped at 95, so only the
                // final tick shows 100.
                long processValue = (maxTicks - remainingTicks + 1) * 2;
                if (processValue > 95) processValue = 95;
                progressBar.setProgress(processValue);
                remainingTicks--;
                if (remainingTicks <= 0) {
                    long dataTime = (long) PrefStore.get("DataUpdated", 0L);

                    animationDone = true;
                    progressBar.setProgress(100);
                    PrefStore.put("ShowingAds", false);
                    // openMain finishes this activity, so the ticker ends here.
                    openMain();
                    handler.removeCallbacks(progressTicker);
                } else {
                    handler.postDelayed(progressTicker, 50);
                }


            }
        };
        startProgress(maxTicks);
        fetchConfig();
    }

    private void fetchConfig() {

        ConfigFetchTask configTask = new ConfigFetchTask(SplashActivity.this, new ConfigFetchTask.ConfigResultListener() {
            @Override
            public void onEmpty() {
                dataLoaded = true;
            }

            @Override
            public void onResult(String string) {

                dataLoaded = true;
                try {
                    // Parsing only checks that the text is JSON; on a JSONException nothing is
                    // stored and any earlier "datas" stays.
                    JSONObject rootObject = new JSONObject(string);
                    PrefStore.put("datas", string);
                    PrefStore.put("DataUpdated", System.currentTimeMillis());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "test");
        // Runs on the shared thread pool instead of the default serial executor, so it does not
        // wait behind other AsyncTasks.
        configTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void startProgress(int ticks) {
        // Clamps the requested count to maxTicks; the first tick runs 50 ms later.
        if (ticks <= maxTicks) {
            remainingTicks = ticks;
        } else {
            remainingTicks = maxTicks;
        }
        handler.postDelayed(progressTicker, 50);
    }


    private void openMain() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so back from MainActivity does not
        // return here.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a pending tick so that openMain cannot run after the activity is destroyed.
        handler.removeCallbacks(progressTicker);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

}
