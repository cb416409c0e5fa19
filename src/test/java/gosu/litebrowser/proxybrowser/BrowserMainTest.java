/*
 * Drives the browser's activities under Robolectric on a paused main looper. Each test first seeds
 * preferences through PrefStore, then starts an activity and checks the views, the started
 * intents, the latest dialog and the proxy system properties left behind. Time moves only when a
 * test calls idle, so delayed work such as the splash progress and the session countdown runs
 * exactly as far as each test asks. The RxJava I/O hook is installed before every test and undone
 * after it, and the proxy properties are cleared because system properties are shared by the whole
 * process.
 */
package gosu.litebrowser.proxybrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

import java.time.Duration;
import java.util.List;

import gosu.litebrowser.proxybrowser.passcode.LockScreen;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import unnamed.HistoryItem;
import unnamed.HistoryModel;
import unnamed.PrefStore;
import unnamed.ProxyService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1-7 of the browser: start, browsing, proxy at start, session time, passcode, incognito, panic. */
@RunWith(RobolectricTestRunner.class)
public class BrowserMainTest {

    /** Two servers; the second (New York, 127.0.0.2:8080, "us") is the default. */
    static final String CONFIG = "{\"data_apps\":{\"list\":["
            + "{\"flag\":\"\",\"host\":\"127.0.0.1\",\"country\":\"France\",\"port\":3128,\"pass\":\"\",\"is_vip\":0,"
            + "\"title\":\"Paris\",\"code\":\"fr\",\"default\":0,\"coin_unlock_item\":100},"
            + "{\"flag\":\"\",\"host\":\"127.0.0.2\",\"country\":\"United States\",\"port\":8080,\"pass\":\"\",\"is_vip\":0,"
            + "\"title\":\"New York\",\"code\":\"us\",\"default\":1,\"coin_unlock_item\":100}],"
            + "\"coin_config\":{\"coin_checkin\":100,\"coin_invite\":100,\"coin_invite_timeout\":300,\"coin_watch_video\":100,"
            + "\"coin_watch_video_timeout\":300,\"coin_watch_ads\":50,\"coin_watch_ads_timeout\":300},"
            + "\"time_per_section\":30,\"show_go\":0,\"ver\":12},\"test_live\":\"http://127.0.0.1:9/\",\"time\":{\"current_time\":0}}";

    /**
     * The Robolectric application that holds the queue of started activities read by started and
     * that sends the countdown broadcast.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Every Schedulers.io() task then runs on the calling thread, so work the activity starts
        // finishes before the next assertion instead of racing a background thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so the inline hook does not carry over into other test
        // classes.
        RxJavaPlugins.reset();
        // Several tests set these process-wide properties; clearing them keeps the assertNull
        // checks in later tests meaningful.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /**
     * Advances the paused main looper's clock by duration and runs every task that falls due,
     * including delayed posts such as timers.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Whether an activity of that class was started since the last call (drains the queue). */
    private boolean started(Class<?> activity) {
        boolean found = false;
        Intent intent;
        // getNextStartedActivity pops one intent per call and returns null once the queue is
        // empty, so the loop consumes every pending start. A match anywhere in the queue counts,
        // so one call with any class also works as a reset, which several tests use before the
        // step they check.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            // Intents with no component are skipped rather than dereferenced.
            found |= intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getName());
        }
        return found;
    }

    /**
     * Taps the dialog's OK view and then runs 10 ms of looper time, so work posted by the click
     * has run before the caller looks for a started activity.
     */
    private static void clickYes(Dialog dialog) {
        dialog.findViewById(R.id.common_dlg_ok_text).performClick();
        idle(Duration.ofMillis(10));
    }

    /**
     * Returns the text of the dialog's message view; tests compare it with string resources to
     * tell which dialog is showing.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.common_dlg_ok_icon_text)).getText().toString();
    }

    /** The config is fetched and the proxy was on in an earlier run. */
    private static void seedProxyOn() {
        PrefStore.put("datas", CONFIG);
        PrefStore.put("IsTheFirst", false);
        PrefStore.put("useProxy", true);
    }

    /**
     * setup() runs the activity through create, start, resume and visible. The 100 ms idle then
     * runs the first posted start-up work, and the countdown test relies on one tick having
     * happened by this point.
     */
    private static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(Duration.ofMillis(100));
        return controller;
    }

    @Test
    public void splashFillsItsProgressBarAndHandsOverToMain() {
        // At 1 s the bar is partly filled, at most 95, and nothing has been started. By 4 s it
        // reads 100, MainActivity has been started and the splash is finishing.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        RoundCornerProgressBar bar = splash.findViewById(R.id.progressBar);
        idle(Duration.ofSeconds(1));
        assertTrue(bar.getProgress() > 0 && bar.getProgress() <= 95);
        assertFalse(started(MainActivity.class));

        idle(Duration.ofSeconds(3));
        assertEquals(100f, bar.getProgress(), 0f);
        assertTrue(started(MainActivity.class));
        assertTrue(splash.isFinishing());
        // The read uses a default of true, so getting FALSE back proves the splash stored the
        // flag.
        assertEquals(Boolean.FALSE, PrefStore.get("ShowingAds", true));
    }

    @Test
    public void typedAddressLoadsOtherTextSearchesAndOnlyMainRecordsHistory() {
        MainActivity main = startMain().get();
        EditText search = main.findViewById(R.id.search);
        WebView web = main.findViewById(R.id.webview);
        search.setText("127.0.0.1:8080/page");
        search.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("http://127.0.0.1:8080/page", shadowOf(web).getLastLoadedUrl());
        // The shadow WebView loads nothing, so the test calls onPageFinished itself; this call is
        // what makes the history entry appear.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1:8080/page");
        List<HistoryItem> history = new HistoryModel(app).loadEntries().blockingGet();
        assertEquals(1, history.size());
        assertEquals("http://127.0.0.1:8080/page", history.get(0).getUrl());

        search.setText("proxy browser");
        search.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("https://www.google.com/search?q=proxy+browser", shadowOf(web).getLastLoadedUrl());

        // The incognito visit must leave the count at 1, because only the main browser records
        // history.
        IncognitoActivity incognito = Robolectric.buildActivity(IncognitoActivity.class).setup().get();
        WebView incognitoWeb = incognito.findViewById(R.id.webview);
        EditText incognitoSearch = incognito.findViewById(R.id.search);
        incognitoSearch.setText("http://127.0.0.1:8080/secret");
        incognitoSearch.onEditorAction(EditorInfo.IME_ACTION_GO);
        shadowOf(incognitoWeb).getWebViewClient().onPageFinished(incognitoWeb, "http://127.0.0.1:8080/secret");
        assertEquals(1, new HistoryModel(app).loadEntries().blockingGet().size());
    }

    @Test
    public void resumeReloadsThroughTheNewProxy() {
        ActivityController<MainActivity> controller = startMain();
        WebView web = controller.get().findViewById(R.id.webview);
        controller.get().searchTheWeb("http://127.0.0.1:8080/old");
        controller.pause();
        // RefreshPage asks the resumed activity to reload. proxyChoice 3 together with the host
        // and port is the same selection the start-up test reads back after the default server
        // connects.
        PrefStore.put("RefreshPage", true);
        PrefStore.put("proxyChoice", 3);
        PrefStore.put("useProxyHost", "127.0.0.2");
        PrefStore.put("useProxyPort", 8080);
        controller.resume();
        // The resume reloads exactly once and switches the proxy property to the new host.
        // RefreshPage reads FALSE against a default of true, which shows it was reset.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertEquals("127.0.0.2", System.getProperty("http.proxyHost"));
        assertEquals(Boolean.FALSE, PrefStore.get("RefreshPage", true));
    }

    @Test
    public void defaultServerIsConnectedAtStartWithItsFlag() {
        seedProxyOn();
        MainActivity main = startMain().get();
        // These values come from the config entry whose default is 1.
        assertEquals("127.0.0.2", PrefStore.get("useProxyHost", ""));
        assertEquals(Integer.valueOf(8080), PrefStore.get("useProxyPort", 0));
        assertEquals(Integer.valueOf(3), PrefStore.get("proxyChoice", 0));
        assertEquals("127.0.0.2", System.getProperty("http.proxyHost"));
        assertEquals("8080", System.getProperty("http.proxyPort"));
        // getCreatedFromResId links the flag bitmap to R.drawable.flag_us, the drawable named
        // after the default server's code.
        BitmapDrawable flag = (BitmapDrawable) ((ImageView) main.findViewById(R.id.proxy_flag)).getDrawable();
        assertEquals(R.drawable.flag_us, shadowOf(flag.getBitmap()).getCreatedFromResId());
    }

    @Test
    public void proxyOffWithAFetchedConfigOffersUseProxyWhoseYesOpensTheServerList() {
        PrefStore.put("datas", CONFIG);
        PrefStore.put("IsTheFirst", false);
        PrefStore.put("useProxy", false);
        // With a proxy that is off, ShowingAds false and a fresh DataUpdated time, the dialog
        // shown at start is expected to be the use-proxy offer.
        PrefStore.put("ShowingAds", false);
        PrefStore.put("DataUpdated", System.currentTimeMillis());
        startMain();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.common_confirm_live_dialog), message(offer));
        assertFalse(started(ServerListActivity.class));
        clickYes(offer);
        assertTrue(started(ServerListActivity.class));
        // Accepting the offer opens the list but sets no proxy property.
        assertNull(System.getProperty("http.proxyHost"));
    }

    @Test
    public void flagOpensTheServerListOrSaysOffline() {
        MainActivity main = startMain().get();
        // Drains the starts made during start-up, so the next check sees only what the flag tap
        // started.
        started(ServerListActivity.class);
        main.findViewById(R.id.proxy_flag).performClick();
        assertTrue(started(ServerListActivity.class));

        // With a null active network the same tap shows the offline dialog instead of opening the
        // list.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.findViewById(R.id.proxy_flag).performClick();
        assertFalse(started(ServerListActivity.class));
        assertEquals(app.getString(R.string.common_offline), message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void countdownTakesASecondPerTickAndAtZeroTurnsTheProxyOffAndLeadsToTheServerList() {
        seedProxyOn();
        PrefStore.put("useProxyHost", "127.0.0.2");
        PrefStore.put("useProxyPort", 8080);
        // 10 000 ms remain, and start-up has already ticked once, so the value read back is below
        // that. Each further second of looper time removes exactly 1000.
        PrefStore.put("time_per_section_timeout", 10000L);
        startMain();
        long left = PrefStore.get("time_per_section_timeout", 0L);
        assertTrue(left < 10000L);
        idle(Duration.ofSeconds(1));
        assertEquals(Long.valueOf(left - 1000L), PrefStore.get("time_per_section_timeout", 0L));
        // Drains earlier starts, so the final check sees only the start that comes from the
        // time-out dialog.
        started(ServerListActivity.class);

        // With 2 500 ms left, one second of looper time brings the stored value to 0, not to 1
        // 500. Reaching 0 turns useProxy off, clears the proxy property and shows the time-out
        // dialog.
        PrefStore.put("time_per_section_timeout", 2500L);
        idle(Duration.ofSeconds(1));
        assertEquals(Long.valueOf(0L), PrefStore.get("time_per_section_timeout", -1L));
        assertEquals(Boolean.FALSE, PrefStore.get("useProxy", true));
        assertNull(System.getProperty("http.proxyHost"));
        Dialog timeout = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.common_dialog_time_out_proxy), message(timeout));
        clickYes(timeout);
        assertTrue(started(ServerListActivity.class));
    }

    @Test
    public void backgroundCountdownEndingReappliesTheDefaultServer() {
        seedProxyOn();
        startMain();
        // Blanking the host lets the check below prove that the default server was written back.
        PrefStore.put("useProxyHost", "");
        PrefStore.put("time_per_section_timeout", 1500L);
        app.sendBroadcast(new Intent(ProxyService.ACTION_COUNTDOWN).setPackage(app.getPackageName()));
        idle(Duration.ofMillis(10));
        assertEquals(Long.valueOf(0L), PrefStore.get("time_per_section_timeout", -1L));
        assertEquals("127.0.0.2", PrefStore.get("useProxyHost", ""));
    }

    /** Moves the pause MainActivity recorded back in time (the wall clock is not faked). */
    private static void pausedMinutesAgo(int minutes) {
        // Subtracts minutes × 60 000 ms from the stored pause time (6 minutes is 360 000 ms), so
        // the next resume sees that much time gone. The long literal keeps the product in long
        // arithmetic.
        PrefStore.put("PauseMain", PrefStore.get("PauseMain", 0L) - minutes * 60 * 1000L);
    }

    @Test
    public void passcodeLocksOnlyAResumeMoreThanFiveMinutesAfterThePause() {
        PrefStore.put("PasscodeEnable", true);
        PrefStore.put("PASSCODE", "1234");
        ActivityController<MainActivity> controller = startMain();
        // With a passcode set before the first start, the lock screen opens right away.
        assertTrue(started(LockScreen.class));
        PrefStore.put("SHOWLOCK", false);

        // 4 minutes after the pause is under the five-minute limit and starts no lock screen; 6
        // minutes is over it and does.
        controller.pause();
        pausedMinutesAgo(4);
        controller.resume();
        assertFalse(started(LockScreen.class));

        controller.pause();
        pausedMinutesAgo(6);
        controller.resume();
        assertTrue(started(LockScreen.class));
    }

    @Test
    public void ctrlShiftPOpensIncognitoWithItsOwnCookieSettingAndServerList() {
        MainActivity main = startMain().get();
        // The main browser starts with cookies accepted; creating the incognito activity turns
        // acceptance off.
        assertTrue(CookieManager.getInstance().acceptCookie());
        // Ctrl+Shift+P is consumed (dispatchKeyEvent returns true) and starts IncognitoActivity;
        // that intent is then reused to build the activity.
        assertTrue(main.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_P, 0,
                KeyEvent.META_CTRL_ON | KeyEvent.META_SHIFT_ON)));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(IncognitoActivity.class.getName(), intent.getComponent().getClassName());

        IncognitoActivity incognito = Robolectric.buildActivity(IncognitoActivity.class, intent).setup().get();
        assertFalse(CookieManager.getInstance().acceptCookie());
        // Drains earlier starts. Incognito's flag opens ServerProxyActivity, not the
        // ServerListActivity that the main flag opens.
        started(ServerProxyActivity.class);
        incognito.findViewById(R.id.proxy_flag).performClick();
        assertTrue(started(ServerProxyActivity.class));
    }

    @Test
    public void panicTriggerClearsTheBrowsingDataAndExits() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        WebView web = main.findViewById(R.id.webview);
        CookieManager.getInstance().setCookie("http://127.0.0.1/", "session=1");
        // Delivering the panic trigger action through onNewIntent must clear cookies and the
        // WebView's cache and history, start ByebyeActivity and finish the main activity.
        controller.newIntent(new Intent("info.guardianproject.panic.action.TRIGGER"));
        assertNull(CookieManager.getInstance().getCookie("http://127.0.0.1/"));
        assertTrue(shadowOf(web).wasClearCacheCalled() && shadowOf(web).wasClearHistoryCalled());
        assertTrue(started(ByebyeActivity.class));
        assertTrue(main.isFinishing());
    }
}
