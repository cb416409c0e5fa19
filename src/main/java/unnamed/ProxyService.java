/*
 * onStartCommand marks CountDownTimerStart and schedules the first tick one second out; each tick
 * lowers, stores and broadcasts the time, then posts itself again or stops the service. All of it
 * runs on the main looper, so ticks never overlap.
 */
package unnamed;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * The session countdown in the background: each second it takes 1000 ms off
 * "time_per_section_timeout" (never below 0) and sends ACTION_COUNTDOWN, which carries no data:
 * MainActivity's receiver re-reads the time from PrefStore. It stops itself at zero or when
 * "Stopped" is set.
 */
public class ProxyService extends Service {

    public static final String ACTION_COUNTDOWN = "gosu.litebrowser.proxybrowser.action.COUNTDOWN";

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Read as a Long, so the key must hold a Long: 1500 becomes 500, and the next tick
            // clamps -500 to 0 and stops.
            long timeLeft = PrefStore.get("time_per_section_timeout", 0L) - 1000;
            if (timeLeft < 0) timeLeft = 0;
            PrefStore.put("time_per_section_timeout", timeLeft);
            sendBroadcast(new Intent(ACTION_COUNTDOWN).setPackage(getPackageName()));
            if (timeLeft > 0 && !PrefStore.get("Stopped", false)) {
                handler.postDelayed(this, 1000);
            } else {
                stopSelf();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PrefStore.put("CountDownTimerStart", true);
        // Removing first makes a repeated start restart the one-second wait rather than run two
        // tick chains.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
