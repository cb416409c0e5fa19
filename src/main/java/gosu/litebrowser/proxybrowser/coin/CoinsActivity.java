/*
 * Runs the coin rewards screen, where the user earns coins by a daily check-in, by a share flow in
 * LuckyGoldActivity and by watching a rewarded video. Coin totals, cooldowns and server time live
 * in PrefStore and are reread and rewritten by the click handlers, the ad callbacks and the result
 * handler. Server time is fetched through ConfigFetchTask, and canCheckIn compares it with the
 * device clock before the check-in dialog opens. The share cooldown is a millisecond count in
 * "TimeShare" that a one-second Timer counts down. That Timer is started from onCreate or from
 * onActivityResult, and the back path returns a result to the server screen when a server id was
 * passed in.
 */
package gosu.litebrowser.proxybrowser.coin;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import gosu.litebrowser.proxybrowser.MainActivity;
import gosu.litebrowser.proxybrowser.R;
import gosu.litebrowser.proxybrowser.ServerListActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import ixbezo.bananaone.ui.widget.medium.NativeAdsLayout;

import unnamed.StreamUtil;
import unnamed.ConfigFetchTask;
import unnamed.PrefStore;
import unnamed.DailyCheckInDialog;
import unnamed.DialogListener;
import unnamed.ConfirmDialog;
import unnamed.ActionCallback;
import unnamed.AdType;
import unnamed.ResultListener;
import unnamed.BaseActivity;
import unnamed.AdNetworkManager;
import unnamed.Analytics;

public class CoinsActivity extends BaseActivity {
    ImageView backButton;
    TextView totalCoinsText;
    TextView watchVideoCoinsText;
    TextView watchAdsCoinsText;
    TextView closeButton;
    TextView todayCoinsText;
    TextView checkInCoinsText;
    RelativeLayout shareLayout;
    RelativeLayout watchVideoLayout;
    RelativeLayout checkInLayout;
    TextView countdownText;
    Timer countdownTimer;
    ProgressBar progressBar;
    /**
     * Set to true only by the rewarded listener's onLoadRequested; showNoVideoIfNotLoaded reads it
     * eight seconds after onCreate.
     */
    Boolean rewardLoaded;
    NativeAdsLayout adsLayout;
    ProgressDialog progressDialog;

    /**
     * Per-action coin amounts read from PrefStore in onCreate, with defaults of 100, or 50 for
     * watching ads, when no value is stored.
     */
    long checkInCoins;
    long totalCoins;
    long todayCoins;
    long inviteCoins;
    long watchAdsCoins;
    long watchVideoCoins;

    /**
     * Passed to startActivityForResult for LuckyGoldActivity so onActivityResult can tell that
     * screen's result from others.
     */
    int requestCode = 10002;
    /**
     * Becomes 1 when the share screen opens, which makes further share clicks return at once.
     * onResume, onDestroy and the rewarded-ad callbacks set it back to 0.
     */
    int pendingAction = 0;
    /**
     * Stays -1 when the intent has no extras. Values of 0 or more make onBackPressed return a
     * result for that server, and -1 makes the close button also open ServerListActivity.
     */
    int serverId = -1;
    /**
     * Coin amount compared with total_coins in onBackPressed to choose RESULT_OK or
     * RESULT_CANCELED.
     */
    long serverCoins = 0;
    /**
     * Reads the optional server extras, resets per-day and expired cooldown values, loads the coin
     * amounts into the views and wires the click handlers. It then starts the rewarded video load
     * and the server time fetch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.coins_screen);
        Analytics.logEvent("CointActivity_Start");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so extras without "idserver" make
            // serverId 0, not -1.
            serverId = bundle.getInt("idserver");
            serverCoins = bundle.getLong("coin_server",0);
        }
        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        pendingAction = 0;
        // Zeroing current_time before the fetch means a check-in tap made before syncServerTime
        // finishes sees 0 and fetches the time itself.
        PrefStore.put("current_time", Long.valueOf(0));
        syncServerTime();
        progressBar = findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);
        rewardLoaded = false;

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Checking Time");
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        adsLayout = findViewById(R.id.native_ads_layout);
        adsLayout.setAdsListener(new ActionCallback() {
            @Override
            public void onSuccess() {
                adsLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure() {
                adsLayout.setVisibility(View.GONE);
            }
        });
        // The listener is set before refreshAds, so the layout is shown on success and hidden on
        // failure.
        adsLayout.refreshAds();


        TimeZone tz = TimeZone.getDefault();
        System.out.println("TimeZone   " + tz.getDisplayName(false, TimeZone.SHORT) + " Timezon id :: " + tz.getID());
        long lastTime = (Long) PrefStore.get("time_today_coins", Long.valueOf(0));
        Calendar c = Calendar.getInstance();
        // When StreamUtil.daysBetween reports at least one day since the last coin award stamp in
        // time_today_coins, the daily counter is reset before it is read into todayCoins below.
        if (StreamUtil.daysBetween(c, lastTime, System.currentTimeMillis()) >= 1)
        {
            PrefStore.put("today_coins", Long.valueOf(0));
        }


        long timeShare = (Long) PrefStore.get("TimeShare", Long.valueOf(0));
        long timeShareStart = (Long) PrefStore.get("TimeShareStart", Long.valueOf(0));
        long duration = System.currentTimeMillis() - timeShareStart;
        // An expired share cooldown is zeroed here. restoreShareCountdown then recomputes the
        // remaining time from coin_invite_timeout.
        if (duration >= timeShare)
        {
            timeShare = 0;
            PrefStore.put("TimeShare", timeShare);
        }
        restoreShareCountdown();

        long timeOutWatchVideo = (Long) PrefStore.get("TimeOutWatchVideo", Long.valueOf(0));
        long timeWatchVideoStart = (Long) PrefStore.get("TimeWatchVideoStart", Long.valueOf(0));
        duration = System.currentTimeMillis() - timeWatchVideoStart;
        // Same expiry rule as the share cooldown: once the elapsed time since TimeWatchVideoStart
        // reaches the stored timeout, the timeout is stored as 0.
        if (duration >= timeOutWatchVideo)
        {
            timeOutWatchVideo = 0;
            PrefStore.put("TimeOutWatchVideo", timeOutWatchVideo);
        }

        totalCoinsText = findViewById(R.id.totalCoinsText);
        todayCoinsText = findViewById(R.id.todayCoinsText);
        checkInCoinsText = findViewById(R.id.checkinCoinsText);
        countdownText = findViewById(R.id.countdownText);
        watchVideoCoinsText = findViewById(R.id.watchVideoCoinsTxt);
        watchAdsCoinsText = findViewById(R.id.watchadsCoinsTxt);

        // The Long casts require PrefStore to hand back Long objects for these keys, so the
        // defaults are Longs too.
        checkInCoins = (Long) PrefStore.get("coin_checkin", 100L);
        totalCoins = (Long) PrefStore.get("total_coins", Long.valueOf(0));
        todayCoins = (Long) PrefStore.get("today_coins", Long.valueOf(0));
        inviteCoins = (Long)PrefStore.get("coin_invite", 100L);
        watchVideoCoins = (Long)PrefStore.get("coin_watch_video", 100L);
        watchAdsCoins = (Long)PrefStore.get("coin_watch_ads", 50L);

        totalCoinsText.setText(Long.toString(totalCoins));
        todayCoinsText.setText(Long.toString(todayCoins));
        watchVideoCoinsText.setText("+" + Long.toString(watchVideoCoins) + " Coins");
        watchAdsCoinsText.setText("+" + Long.toString(watchAdsCoins) + " Coins");

        checkInLayout = findViewById(R.id.checkInLayout);
        checkInLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StreamUtil.isNetworkAvailable(CoinsActivity.this)) {
                    // A stored 0 means no server time is known yet, so fetchTimeAndCheckIn shows a
                    // progress dialog and checks in after the fetch. Otherwise the stored time is
                    // validated at once.
                    Long time = (long) PrefStore.get("current_time", Long.valueOf(0));
                    if (time == 0)
                    {
                        fetchTimeAndCheckIn();
                    } else{
                        if (canCheckIn())
                            showCheckInDialog();
                    }
                } else {
                    ConfirmDialog confirmDialog = new ConfirmDialog(CoinsActivity.this, getString(R.string.no_connection), getString(R.string.internet_connect_request), "", 0);
                    confirmDialog.setListener(new DialogListener() {
                        @Override
                        public void onResult(int nResult) {
                        }
                    });
                    confirmDialog.show();

                }
            }
        });
        shareLayout = findViewById(R.id.shareLayout);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while the share screen is already open, so two LuckyGoldActivity
                // instances are not started.
                if (pendingAction > 0)
                    return;
                Analytics.logEvent("Coin_Share");
                if (StreamUtil.isNetworkAvailable(CoinsActivity.this)) {
                    // A positive TimeShare means the cooldown countdown is still running, so the
                    // tap does nothing.
                    long timeShare = (Long) PrefStore.get("TimeShare", Long.valueOf(0));
                    if (timeShare > 0)
                    {
                        return;
                    }
                    openLuckyGold();
                } else {
                    ConfirmDialog confirmDialog = new ConfirmDialog(CoinsActivity.this, getString(R.string.no_connection), getString(R.string.internet_connect_request), "", 0);
                    confirmDialog.setListener(new DialogListener() {
                        @Override
                        public void onResult(int nResult) {
                        }
                    });
                    confirmDialog.show();
                }

            }
        });
        closeButton = findViewById(R.id.closeBtn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every branch finishes the screen, and only -1, the value when no server was
                // passed, also opens the server list.
                if (serverId == -2)
                    finish();
                else if (serverId == -1) {
                    finish();
                    Intent intent = new Intent(CoinsActivity.this, ServerListActivity.class);
                    startActivity(intent);
                }
                else finish();
            }
        });

        watchVideoLayout = findViewById(R.id.watchVideoLayout);
        watchVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("Coin_WatchVideo");
                if (StreamUtil.isNetworkAvailable(CoinsActivity.this)) {
                    // At most one reward per 60 seconds: a tap within 60000 ms of the last granted
                    // reward only shows the load-failed toast. onRewardGranted repeats the same
                    // 60-second check.
                    long timeStart = (Long) PrefStore.get("rewarded_time", Long.valueOf(0));
                    long dif = System.currentTimeMillis() - timeStart;
                    if (dif > 60000L) {
                        if (app.isRewardedReady()) {
                            app.showRewardedIfReady();
                        } else {
                            pendingAction = 0;
                            Toast.makeText(CoinsActivity.this, getString(R.string.video_load_failed), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(CoinsActivity.this, getString(R.string.video_load_failed), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ConfirmDialog confirmDialog = new ConfirmDialog(CoinsActivity.this, getString(R.string.no_connection), getString(R.string.internet_connect_request), "", 0);
                    confirmDialog.setListener(new DialogListener() {
                        @Override
                        public void onResult(int nResult) {
                        }
                    });
                    confirmDialog.show();
                }
            }
        });
        // The listener is registered here, and the 8000 ms post then labels the row "No Video" if
        // onLoadRequested has not fired by then.
        loadRewardedVideo();
        Handler handler;
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                showNoVideoIfNotLoaded();
            }
        }, 8000);

    }
    // Restores the remaining share cooldown and restarts the countdown while it is running.
    public void restoreShareCountdown(){
        // coin_invite_timeout is in seconds, with a default of 300. TimeShare is rebuilt from it
        // and from TimeShareStart, not from the previous TimeShare value.
        long period = (Long) PrefStore.get("coin_invite_timeout", 300L);

        long timeShare = (Long) PrefStore.get("TimeShare", Long.valueOf(0));
        long timeShareStart = (Long) PrefStore.get("TimeShareStart", Long.valueOf(0));
        Log.d("Time1","(coin_invite_timeout*1000: " + Long.toString(period*1000) );
        // The elapsed time is in whole seconds, so the division truncates toward the start time.
        long duration = (System.currentTimeMillis() - timeShareStart)/1000;
        if (duration >= period)
        {
            Log.d("Time1","timeShare=0");
            timeShare = 0;
            PrefStore.put("TimeShare", timeShare);
        }
        else{
            // Remaining milliseconds, rounded to whole seconds. With a period of 300 and a start
            // 120500 ms ago, (300 - 120) * 1000 = 180000.
            timeShare  = (period - (System.currentTimeMillis() - timeShareStart)/1000)*1000;
            Log.d("Time1","timeShare=" + Long.toString(timeShare));
            PrefStore.put("TimeShare", timeShare);
        }
        // The null check keeps a second Timer from starting when one is already counting down.
        if (timeShare > 0 && countdownTimer == null)
        {
            countdownTimer = new Timer();
            Log.d("Time1","Restart timerCountDownInvite " + Long.toString(timeShare) );
            countdownTimer.scheduleAtFixedRate(new ShareCountdownTask(), 0, 1000);
        }
    }
    /**
     * Called once, from the 8-second post in onCreate.
     */
    public void showNoVideoIfNotLoaded(){

        if (!rewardLoaded)
        {
            watchVideoCoinsText.setText("No Video");
        }
    }
    public void showCheckInDialog() {
        Analytics.logEvent("Show_CheckInDialog");

        // Result 1 is treated as a completed check-in. The counters and the daily amount are then
        // read back from PrefStore and shown in a congratulation dialog.
        DailyCheckInDialog checkInDialog = new DailyCheckInDialog(this, "", "", 1);
        checkInDialog.setListener(new DialogListener() {
            @Override
            public void onResult(int nResult) {
                if (nResult == 1) {
                    long total = (Long) PrefStore.get("total_coins", Long.valueOf(0));
                    totalCoinsText.setText(Long.toString(total));
                    long today = (Long) PrefStore.get("today_coins", Long.valueOf(0));
                    todayCoinsText.setText(Long.toString(today));
                    long dailycoins = (Long) PrefStore.get("dailycoin", Long.valueOf(0));
                    String mess = "+" + Long.toString(dailycoins) + " Coins";
                    ConfirmDialog confirmDialog = new ConfirmDialog(CoinsActivity.this, getString(R.string.congrat_earn_hint), mess, "OK", "", 0);
                    confirmDialog.setListener(new DialogListener() {
                        @Override
                        public void onResult(int nResult) {

                        }
                    });
                    confirmDialog.show();

                }
            }
        });
        checkInDialog.show();
    }

    private void openLuckyGold() {
        // Set before the launch so share taps made before onResume are ignored.
        pendingAction = 1;
        // The Invite flag is cleared again in onActivityResult whatever result code comes back.
        PrefStore.put("Invite",Boolean.valueOf(true));
        Intent intent = new Intent(this, LuckyGoldActivity.class);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onResume() {
        // isDestroy is true while the screen is finishing or destroyed, and false while it is in
        // the foreground.
        PrefStore.put("isDestroy", Boolean.valueOf(false));
        pendingAction = 0;
        progressBar.setVisibility(View.GONE);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        PrefStore.put("isDestroy", Boolean.valueOf(true));
        pendingAction = 0;
        // The field is nulled so a later restoreShareCountdown does not see a cancelled Timer as
        // still running.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Returns true when any running task has the given class as its base activity, comparing the
     * canonical name with the base activity class name without regard to case.
     */
    protected Boolean isActivityRunning(Class activityClass) {

        ActivityManager activityManager = (ActivityManager) getBaseContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (activityClass.getCanonicalName().equalsIgnoreCase(task.baseActivity.getClassName()))
                return true;
        }
        return false;
    }


    @Override
    public void onBackPressed() {
        PrefStore.put("isDestroy", Boolean.valueOf(true));
        // Opened from a server, the screen answers with that server's id. The result is RESULT_OK
        // only when total_coins is strictly greater than serverCoins, so a total of 500 against
        // 500 gives RESULT_CANCELED.
        if (serverId >= 0) {

            Intent intent = new Intent();
            long total = (Long) PrefStore.get("total_coins", Long.valueOf(0));
            if (total > serverCoins) {
                intent.putExtra("serverconnect", serverId);
                setResult(Activity.RESULT_OK, intent);
            } else {
                intent.putExtra("serverconnect", serverId);
                setResult(Activity.RESULT_CANCELED, intent);

            }

            finish();
        } else {
            // The interstitial is requested and the screen finishes right away without waiting for
            // the listener.
            app.showInterstitial(new ResultListener() {
                @Override
                public void onResult(boolean ret) {

                }
            });
            // If MainActivity is not the base of a running task, it is started before this screen
            // finishes, so the user does not leave the app.
            if (isActivityRunning(MainActivity.class)) {
                finish();
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results for the share request are handled. RESULT_OK refreshes the total and starts
        // a full share cooldown.
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                try {
                    long coin = (Long) PrefStore.get("total_coins", Long.valueOf(0));
                    totalCoinsText.setText(Long.toString(coin));
                    // The timeout is in seconds and TimeShare is in milliseconds: the default 300
                    // becomes 300000, and TimeShareStart marks now for restoreShareCountdown.
                    long timeShare= (Long) PrefStore.get("coin_invite_timeout", Long.valueOf(300));
                    PrefStore.put("TimeShare", timeShare*1000);
                    PrefStore.put("TimeShareStart", System.currentTimeMillis());
                    if (countdownTimer == null)
                    {
                        countdownTimer = new Timer();
                        countdownTimer.scheduleAtFixedRate(new ShareCountdownTask(), 0, 1000);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            boolean isInvite = (Boolean) PrefStore.get("Invite",false);
            if (isInvite)
                PrefStore.put("Invite",Boolean.valueOf(false));

        }
    }

    /**
     * Shows "Loading..", asks the app to start loading rewarded ads and registers the callbacks
     * that grant coins and track load state. isLoadingReward is 1 while loading, 0 when loaded or
     * ready, -1 after no ad and -2 after a failure.
     */
    private void loadRewardedVideo(){
        watchVideoCoinsText.setText("Loading..");
        rewardLoaded = false;
        app.startRewardedAds(this);
        PrefStore.put("isLoadingReward",Integer.valueOf(1));
        app.setRewardedListener(new AdNetworkManager.RewardAdListener() {
            @Override
            public void onRewardGranted(AdType adType, int tryTime, String userId) {
                // A grant within 60000 ms of the previous one is dropped, so one video pays at
                // most once a minute.
                long timeStart = (Long) PrefStore.get("rewarded_time", Long.valueOf(0));
                long dif = System.currentTimeMillis() - timeStart;
                if (dif >= 60000L) {
                    PrefStore.put("rewarded_time", Long.valueOf(System.currentTimeMillis()));
                    // watchVideoCoins is added to both totals, and time_today_coins is stamped so
                    // the day check in onCreate knows when today's coins were last earned.
                    final long total = (Long) PrefStore.get("total_coins", Long.valueOf(0)) + watchVideoCoins;
                    PrefStore.put("total_coins", Long.valueOf(total));
                    final long today = (Long) PrefStore.get("today_coins", Long.valueOf(0)) + watchVideoCoins;
                    PrefStore.put("today_coins", Long.valueOf(today));
                    PrefStore.put("time_today_coins", System.currentTimeMillis());
                    pendingAction = 0;
                    // The view changes are posted to the UI thread, and the watch-video row is
                    // hidden once its reward is paid.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            totalCoinsText.setText(Long.toString(total));
                            watchVideoLayout.setVisibility(View.GONE);
                            todayCoinsText.setText(Long.toString(today));
                            String mess = "+" + Long.toString(watchVideoCoins) + " Coins";
                            ConfirmDialog confirmDialog = new ConfirmDialog(CoinsActivity.this, getString(R.string.congrat_earn_hint), mess, "OK", "", 0);
                            confirmDialog.setListener(new DialogListener() {
                                @Override
                                public void onResult(int nResult) {

                                }
                            });
                            confirmDialog.show();
                        }
                    });

                }
            }

            @Override
            public void onAdStarted() {
                // If no further ad is ready once one starts, a reload is started so the next tap
                // has one.
                boolean ret = app.isRewardedReady();
                if (!ret) {
                    app.reloadRewardedAds();
                    PrefStore.put("isLoadingReward", Integer.valueOf(1));
                } else {
                    PrefStore.put("isLoadingReward", Integer.valueOf(0));
                }
                pendingAction = 0;
            }

            @Override
            public void onAdFinished() {
                pendingAction = 0;
            }

            @Override
            public void onLoadRequested(AdType adType) {
                PrefStore.put("isLoadingReward",Integer.valueOf(0));
                watchVideoCoinsText.setText("+" + Long.toString(watchVideoCoins) + " Coins");
                rewardLoaded = true;
            }

            @Override
            public void onAdFailed() {
                PrefStore.put("isLoadingReward",Integer.valueOf(-2));
            }
            @Override
            public void onAdOpened() {

            }

            @Override
            public void onNoAd() {
                app.reloadRewardedAds();
                PrefStore.put("isLoadingReward",Integer.valueOf(-1));
            }
        });

    }

    /**
     * Returns false and shows the time-cheat dialog when StreamUtil.daysBetween reports more than
     * zero days between the stored server time and the device clock. Otherwise it returns true.
     */
    public Boolean canCheckIn(){
        long curTimeMillis = 0;
        Calendar mCalendar = Calendar.getInstance();
        long currentTime = 0;
        currentTime = (Long) PrefStore.get("current_time", Long.valueOf(0));
        final Date d = new Date();
        d.setTime(currentTime);

        TimeZone timeZone = null;
        String mTimeString = "";
        timeZone = mCalendar.getTimeZone();
        Log.d("Time zone: ", timeZone.getDisplayName());
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        sdf.setTimeZone(timeZone);
        // current_time is treated as seconds and turned into milliseconds. It is formatted and
        // parsed in the calendar's time zone, and the parsed value becomes curTimeMillis.
        mTimeString = sdf.format(new Date(currentTime * 1000));
        Log.d("Time: ", mTimeString);
        try {
            Date mDate = sdf.parse(mTimeString);
            curTimeMillis = mDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long diffTime = StreamUtil.daysBetween(mCalendar, curTimeMillis, System.currentTimeMillis());
        if (diffTime > 0) {
            ConfirmDialog confirmDialog = new ConfirmDialog(CoinsActivity.this,getString(R.string.time_cheat_hint),getString(R.string.internet_connect_request),"",0);
            confirmDialog.setListener(new DialogListener() {
                @Override
                public void onResult(int nResult) {
                }
            });
            confirmDialog.show();
            return false;
        } else {
            return true;
        }
    }
    /**
     * Fetches the config JSON and stores time.current_time in PrefStore. A missing "time" object
     * or key throws JSONException, which is caught, so current_time keeps the 0 set in onCreate.
     */
    private void syncServerTime()
    {
        new ConfigFetchTask(this, new ConfigFetchTask.ConfigResultListener() {
            @Override
            public void onResult(String temp) {

                try {
                    JSONObject object = new JSONObject(temp);
                    JSONObject timeApi = object.getJSONObject("time");
                    if (timeApi != null) {
                        PrefStore.put("current_time", Long.valueOf(timeApi.getLong("current_time")));
                        Calendar mCalendar = Calendar.getInstance();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEmpty() {
            }
        },"").execute("");
    }
    /**
     * Used when no server time is stored yet. It shows the blocking progress dialog, fetches the
     * time and then runs the same canCheckIn and dialog path as a direct tap.
     */
    private void fetchTimeAndCheckIn()
    {
        // The isShowing check keeps repeated taps from showing the dialog again while one fetch is
        // pending.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        new ConfigFetchTask(this, new ConfigFetchTask.ConfigResultListener() {
            @Override
            public void onResult(String temp) {
                try {
                    // The dialog is dismissed before parsing, so a JSONException still leaves the
                    // screen usable.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    JSONObject object = new JSONObject(temp);
                    JSONObject timeApi = object.getJSONObject("time");
                    if (timeApi != null) {
                        PrefStore.put("current_time", Long.valueOf(timeApi.getLong("current_time")));
                        Calendar mCalendar = Calendar.getInstance();
                        if (canCheckIn())
                            showCheckInDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEmpty() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ConfirmDialog confirmDialog = new ConfirmDialog(CoinsActivity.this,getString(R.string.no_connection),getString(R.string.internet_connect_request),"",0);
                confirmDialog.setListener(new DialogListener() {
                    @Override
                    public void onResult(int nResult) {
                    }
                });
                confirmDialog.show();
            }
        },"").execute("");
    }
    /**
     * Runs on the Timer's background thread once a second. It takes 1000 ms off TimeShare, clamps
     * it at 0 and posts the label update to the UI thread.
     */
    class ShareCountdownTask extends TimerTask {
        @Override
        public void run() {
            // The value comes back from PrefStore each tick, so restoreShareCountdown and
            // onActivityResult can reset the count while the task is running.
            long timeShare = (Long) PrefStore.get("TimeShare", Long.valueOf(0)) - 1000;
            if (timeShare < 0)
                timeShare = 0;
            PrefStore.put("TimeShare", Long.valueOf(timeShare));

            long secondsLeft = timeShare/1000;
            // Shows minutes and seconds only, so hours are dropped. 124 seconds gives "02:04", and
            // 3700 seconds gives "01:40".
            final String timeLeft = String.format("%02d:%02d", secondsLeft % 3600 / 60, secondsLeft % 60);
            if (timeShare <= 0) {
                // The field is nulled as well as cancelled so that restoreShareCountdown or
                // onActivityResult can start a fresh timer for the next cooldown.
                if (countdownTimer != null)
                {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countdownText.setText(" > 110 Coins");
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countdownText.setText(timeLeft);
                    }
                });
            }
        }
    }

}
