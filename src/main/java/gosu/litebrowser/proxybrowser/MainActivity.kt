/*
 * Runs the main browser screen and keeps its proxy choice and a per-session countdown in step with
 * values kept in PrefStore. parseServerList turns the cached "datas" JSON into ShopItem servers
 * and also stores the default server and other config values. onCreate, refreshConfig and the
 * countdown receiver pick a server, write its host, port, flag and code under both current* and
 * useProxy* keys, show its flag, and call ProxyConnector.connect. The remaining session time lives
 * under "time_per_section_timeout": onTick lowers it every second, the receiver reads it, and at
 * zero the proxy is cleared and a dialog leads to ServerListActivity. onResume reconnects from the
 * useProxy* keys and runs the passcode check after a long pause, while background tasks fetch
 * config and a list of promoted apps.
 */
package gosu.litebrowser.proxybrowser

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager

import androidx.core.content.ContextCompat

import com.anthonycr.grant.PermissionsManager
import com.bumptech.glide.Glide
import com.kuassivi.component.RipplePulseRelativeLayout

import io.reactivex.Completable

import gosu.litebrowser.proxybrowser.GroupMenu.MenuGroupActivity
import gosu.litebrowser.proxybrowser.passcode.LockScreen

import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Date

import org.json.JSONException
import org.json.JSONObject

import ixbezo.bananaone.data.model.DudeModel

import unnamed.AdNetworkManager
import unnamed.AdType
import unnamed.Analytics
import unnamed.BrowserActivity
import unnamed.ConfigFetchTask
import unnamed.ConfirmDialog
import unnamed.DialogListener
import unnamed.MoreAppsTask
import unnamed.PrefStore
import unnamed.ProxyConnector
import unnamed.ProxyService
import unnamed.ScreenUtils
import unnamed.ShopItem
import unnamed.StreamUtil
import unnamed.UrlDecoder
import unnamed.UrlSafeCrypto

class MainActivity() : BrowserActivity() {
    /**
     * Registered in onCreate for ProxyService.ACTION_COUNTDOWN and unregistered in onDestroy. It
     * ignores the intent's contents and reads the remaining time that onTick stores. When the last
     * second is reached, it parses the server list again and reconnects to the default server on
     * the UI thread.
     */
    private val timerReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The value is in milliseconds and is kept in the shared timeLeft field, which also
            // holds the last value seen by the receiver.
            timeLeft = PrefStore.get("time_per_section_timeout", 0L) as Long
            // Once the "Stopped" flag is set, the receiver only stops ProxyService and skips all
            // proxy work.
            if (PrefStore.get("Stopped", false) as Boolean) {
                onStopService()
                return
            }
            // Worked example: 61500 ms gives 61 total seconds, 1 minute and 1 second; 1500 ms
            // gives 0 minutes and 1 second, which is the case the next check snaps to zero.
            val totalSeconds = timeLeft / 1000
            val minutesLeft = totalSeconds / 60
            var secondsLeft = timeLeft / 1000 % 60
            // With exactly one second left (1000 to 1999 ms), the stored timeout is written as 0,
            // so onTick, onResume and refreshConfig all see the session as expired from now on.
            if (minutesLeft == 0L && secondsLeft == 1L) {
                timeLeft = 0
                PrefStore.put("time_per_section_timeout", timeLeft)
                secondsLeft = 0
            }
            // True for any value under 2000 ms. For example, 1999 ms (0 minutes, 1 second)
            // qualifies, but 2000 ms (0 minutes, 2 seconds) does not.
            if ((secondsLeft <= 1L && minutesLeft == 0L) || timeLeft <= 10) {
                runOnUiThread {
                    // parseServerList also rewrites the Default* keys and "time_per_section" as a
                    // side effect, so they match the freshest cached config.
                    serverList = parseServerList()
                    if (serverList.size > 0) {
                        val enable = PrefStore.get("useProxy", true) as Boolean
                        val defaultServer = PrefStore.get("DefaultIndex", 0) as Int
                        // If DefaultIndex points outside the list, nothing is written and no
                        // connection is made.
                        if (defaultServer >= 0 && defaultServer < serverList.size) {
                            if (enable) {
                                val serverInfo = serverList[defaultServer]
                                PrefStore.put("useProxy", true)
                                PrefStore.put("proxyChoice", 3)
                                // Same case-insensitive "ads" rule as applyProxyState: such an
                                // item is replaced by the Default* host, port, flag and code that
                                // parseServerList stored from the entry marked default.
                                val titleProxy = serverInfo.title!!.toLowerCase()
                                if (titleProxy.contains("ads")) {
                                    val defaultHost = PrefStore.get("DefaultHost", "0") as String
                                    val defaultPort = PrefStore.get("DefaultPort", 0) as Int
                                    val defaultName = PrefStore.get("DefaultName", "Random") as String
                                    val defaultFlag = PrefStore.get("Defaultflag", "") as String
                                    val defaultCode = PrefStore.get("DefaultCode", "") as String
                                    // current* keys are what applyProxyState reads back. useProxy*
                                    // keys are what onResume uses to reconnect, so both sets are
                                    // written together.
                                    PrefStore.put("currentProxyHost", defaultHost)
                                    PrefStore.put("currentProxyPort", defaultPort)
                                    PrefStore.put("currentProxyFlag", defaultFlag)
                                    PrefStore.put("currentProxyCode", defaultCode)
                                    PrefStore.put("useProxyHost", defaultHost)
                                    PrefStore.put("useProxyPort", defaultPort)
                                    PrefStore.put("useProxyFlag", defaultFlag)
                                    PrefStore.put("useProxyCode", defaultCode)
                                    ProxyConnector.connect(this@MainActivity, defaultHost, defaultPort)
                                } else {
                                    PrefStore.put("currentProxyHost", serverInfo.host)
                                    PrefStore.put("currentProxyPort", serverInfo.port)
                                    PrefStore.put("currentProxyFlag", serverInfo.imageUrl)
                                    PrefStore.put("currentProxyCode", serverInfo.countryCode)
                                    PrefStore.put("useProxyHost", serverInfo.host)
                                    PrefStore.put("useProxyPort", serverInfo.port)
                                    PrefStore.put("useProxyFlag", serverInfo.imageUrl)
                                    PrefStore.put("useProxyCode", serverInfo.countryCode)
                                }
                                val code = serverInfo.countryCode
                                // The flag comes from a bundled bitmap found by country code, with
                                // "do" looked up as "dom". Without a code, Glide loads the item's
                                // image URL with a placeholder.
                                if (getProxyFlagImage() != null) {
                                    if (code != null && code.isNotEmpty()) {
                                        val flagCode = if (code == "do") "dom" else code
                                        getProxyFlagImage()!!.setImageBitmap(StreamUtil.loadBitmap(this@MainActivity, flagCode.toLowerCase()))
                                    } else {
                                        Glide.with(context)
                                                .load(serverInfo.imageUrl)
                                                .skipMemoryCache(false)
                                                .placeholder(R.drawable.flag_ph)
                                                .into(getProxyFlagImage())
                                    }
                                }
                                ProxyConnector.connect(this@MainActivity, serverInfo.host, serverInfo.port)
                            }
                        }
                    } else {
                        // With an empty list, the proxy choice stays 3 but the host keys are
                        // cleared. onResume then sees an empty host and turns the proxy off.
                        PrefStore.put("proxyChoice", 3)
                        PrefStore.put("useProxyHost", "")
                        PrefStore.put("useProxyPort", 0)
                        PrefStore.put("useProxyCode", "")
                        PrefStore.put("useProxyFlag", "")
                    }
                }
            }
        }

    }

    /**
     * Holds the task started by requestMoreApps, so its listener stays reachable while it runs.
     */
    private var moreAppsTask: MoreAppsTask? = null

    /**
     * A null timer means none is running: startCountdown only creates one when this is null, and
     * stopCountdown cancels it and sets it back to null. onResume treats a non-null timer at zero
     * time as an expired session.
     */
    private var countDownTimer: CountDownTimer? = null
    var timeLeft: Long = 0
    /**
     * Cached copies of the passcode settings, read again from PrefStore in onPause,
     * applyPreferences and onResume.
     */
    private var passcodeEnabled: Boolean? = false
    private var showLock: Boolean? = false
    private var passcode: String? = ""
    /**
     * Always the last result of parseServerList, replaced as a whole on each call. Index lookups
     * use the stored DefaultIndex against this list.
     */
    var serverList: List<ShopItem> = emptyList()
    private val permissions = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.MODIFY_AUDIO_SETTINGS")
    private val requestCode = 10101

    override fun isIncognito(): Boolean {
        return false
    }

    /**
     * The Completable does its work only when subscribed. Before Lollipop, CookieSyncManager must
     * be created before CookieManager settings take effect; after that, the accept flag follows
     * settings.cookiesEnabled.
     */
    override fun updateCookiePreference(): Completable {
        return Completable.fromAction {
            val cookieManager = CookieManager.getInstance()
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(this@MainActivity)
            }
            cookieManager.setAcceptCookie(settings.cookiesEnabled)
        }
    }

    private fun computeTabColor(selectedTab: Int, adapterPosition: Int) {}

    private fun openFindDialog() {}

    /**
     * A panic trigger intent exits the app and is not passed to handleIntent or to the superclass.
     * Every other intent is handled and then forwarded.
     */
    override fun onNewIntent(intent: Intent) {
        if (intent.action == "info.guardianproject.panic.action.TRIGGER") {
            exitApp()
        }
        else {
            handleIntent(intent)
            super.onNewIntent(intent)
        }
    }

    /**
     * Stopping the timer here means onTick stops lowering the stored time while the screen is
     * hidden. The PauseMain timestamp lets onResume measure how long the pause lasted.
     */
    override fun onPause() {
        super.onPause()
        stopCountdown()
        showLock = PrefStore.get("SHOWLOCK", true) as Boolean?
        passcodeEnabled = PrefStore.get("PasscodeEnable", false) as Boolean?
        passcode = PrefStore.get("PASSCODE", "") as String?
        PrefStore.put("PauseMain", System.currentTimeMillis())
        saveSession()
    }

    /**
     * The outer JSON's "data" field is URL-safe decoded into a second JSON string, and each entry
     * of its "datas" array becomes one DudeModel. Malformed JSON throws out of this method, and
     * requestMoreApps catches it.
     */
    private fun importDudeModels(json: String?) {
        if (json != null && json != "") {
            val response = JSONObject(json)
            val data = response.optString("data")
            val decoded = UrlSafeCrypto.decodeUrlSafe(data)
            val payload = JSONObject(decoded)
            val dudeModels: ArrayList<DudeModel> = ArrayList()
            val dataArray = payload.optJSONArray("datas")
            if (dataArray != null && dataArray.length() > 0) {
                // Installed package names are fetched once before the loop, not once per entry.
                val allAppPks = ScreenUtils.getInstalledPackages(this)
                for (i in 0 until dataArray.length()) {
                    val appJson = dataArray.getJSONObject(i)
                    val dude = DudeModel()
                    val titleArray = appJson.optJSONArray("title")
                    if (titleArray != null && titleArray.length() > 0) {
                        for (j in 0 until titleArray.length()) {
                            dude.title.add(titleArray.optString(j))
                        }
                    }
                    val shortDesArray = appJson.optJSONArray("short_des")
                    if (shortDesArray != null && shortDesArray.length() > 0) {
                        for (j in 0 until shortDesArray.length()) {
                            dude.short_des.add(shortDesArray.optString(j))
                        }
                    }
                    dude.small_icon = appJson.optString("small_icon")
                    dude.large_banner = appJson.optString("large_banner")
                    dude.feature_banner = appJson.optString("feature_banner")
                    dude.action_button = appJson.optString("action_button")
                    dude.package_name = appJson.optString("package_name")
                    dude.html = appJson.optString("html")
                    dude.url = appJson.optString("url")
                    // org.json's optDouble returns NaN for a missing or non-numeric "rate", so the
                    // float rate is NaN in that case.
                    dude.rate = appJson.optDouble("rate").toFloat()
                    // skip apps that are already installed
                    if (!allAppPks.contains(dude.package_name)) {
                        dudeModels.add(dude)
                    }
                }
            }
            // The app-wide list is replaced only when at least one entry survives. An empty
            // response, or one where every app is already installed, keeps the previous list.
            if (dudeModels.size > 0) {
                (app as BrowserApp?)?.dudeModels?.clear()
                (app as BrowserApp?)?.dudeModels?.addAll(dudeModels)
            }
        }
    }

    /**
     * Clears the countdown-started flag and then stops the background proxy service.
     */
    fun onStopService() {
        PrefStore.put("CountDownTimerStart", false)
        stopService(Intent(context, ProxyService::class.java))
    }

    /**
     * Called once a second by the CountDownTimer, whose own remaining time is ignored. The stored
     * value is lowered by 1000 ms and clamped at 0. Example: 2500 becomes 1500, which is 0 minutes
     * and 1 second, so it is snapped to 0 and the expiry branch runs.
     */
    fun onTick() {
        var timeLeftInMillis = PrefStore.get("time_per_section_timeout", 0L) as Long - 1000
        if (timeLeftInMillis < 0) timeLeftInMillis = 0
        PrefStore.put("time_per_section_timeout", timeLeftInMillis)
        // The lowered value is saved before the "Stopped" check, so the last tick still counts
        // even when the timer is then cancelled.
        if (PrefStore.get("Stopped", false) as Boolean) {
            stopCountdown()
            return
        }
        val totalSeconds = timeLeftInMillis / 1000
        val minutesLeft = totalSeconds / 60
        val secondsLeft = timeLeftInMillis / 1000 % 60
        if (minutesLeft == 0L && secondsLeft == 1L) {
            timeLeftInMillis = 0
            PrefStore.put("time_per_section_timeout", timeLeftInMillis)
        }
        // Any value under 1000 ms counts as expired. For example, 900 ms gives 0 whole seconds.
        if (timeLeftInMillis / 1000 <= 0) {
            // The reference is dropped without cancel(), so a later startCountdown call creates
            // a fresh timer.
            countDownTimer = null
            // Runs on the UI thread because it changes the flag view and shows a dialog.
            runOnUiThread {
                val useProxy = PrefStore.get("useProxy", true) as Boolean
                if (useProxy) {
                    // Passing false clears every useProxy* key, sets proxyChoice to 0, connects
                    // with an empty host and port 0, and shows the default flag.
                    applyProxyState(false)
                    // The timeout dialog is skipped while "ServerActivity_Start" is true.
                    if (!(PrefStore.get("ServerActivity_Start", false) as Boolean)) {
                        val dialog = ConfirmDialog(this, getString(R.string.common_dialog_time_out_proxy), "OK", "", 0)
                        dialog.setListener(object : DialogListener {
                            override fun onResult(result: Int) {
                                // The dialog's listener ignores the result, so closing it always
                                // stops the timer and opens ServerListActivity.
                                stopCountdown()
                                val intent = Intent(this@MainActivity, ServerListActivity::class.java)
                                startActivity(intent)
                            }
                        })
                        dialog.show()
                    }

                }

            }

        }
    }

    /**
     * Only acts when a passcode is enabled and not empty. If LockScreen is not the base of any
     * running task and SHOWLOCK is false, it sets SHOWLOCK and starts LockScreen. If SHOWLOCK is
     * true and LockScreen is not found, it only resets SHOWLOCK to false, so the next call shows
     * the lock again.
     */
    fun applyPreferences() {
        val lockTime = PrefStore.get("LOCK_TIME", 0L) as Long
        val currentTime = System.currentTimeMillis()
        passcodeEnabled = PrefStore.get("PasscodeEnable", false) as Boolean?
        passcode = PrefStore.get("PASSCODE", "") as String?
        showLock = PrefStore.get("SHOWLOCK", false) as Boolean?
        if (passcodeEnabled!! && passcode != null) {
            if (passcode!!.isNotEmpty()) {
                if (isActivityInForeground(LockScreen::class.java) == false && showLock == false) {
                    PrefStore.put("SHOWLOCK", true)
                    startActivity(Intent(this, LockScreen::class.java))
                }
                else if (showLock == true && isActivityInForeground(LockScreen::class.java) == false) {
                    PrefStore.put("SHOWLOCK", false)
                }
            }
        }
    }

    /**
     * getRunningTasks has been limited since Android 5.0 to the caller's own tasks. This compares
     * the class's canonical name with each task's base activity, ignoring case, so it detects
     * LockScreen only when LockScreen is the root of a task.
     */
    protected fun isActivityInForeground(activityClass: Class<*>): Boolean? {
        val appTasks = (baseContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getRunningTasks(Integer.MAX_VALUE)
        for (task in appTasks) {
            if (activityClass.canonicalName.equals(task.baseActivity!!.className, ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    /**
     * The timer runs for the stored remaining time and ticks every 1000 ms. All counting is done
     * by onTick through PrefStore, so the timer mainly sets the pace.
     */
    fun startCountdown() {
        if (countDownTimer == null) {
            val timeout = PrefStore.get("time_per_section_timeout", 0L) as Long
            countDownTimer = object : CountDownTimer(timeout, 1000) {
                override fun onTick(mls: Long) {
                    this@MainActivity.onTick()
                }

                override fun onFinish() {

                }
            }
            (countDownTimer as CountDownTimer).start()
        }
    }

    /**
     * Cancelling and setting the field to null together let a later startCountdown build a new
     * timer from the stored time.
     */
    fun stopCountdown() {
        if (countDownTimer != null) {
            (countDownTimer as CountDownTimer).cancel()
            countDownTimer = null
        }
    }

    /**
     * A missing PauseMain defaults to now, giving a gap of zero. Since onCreate and each resume
     * store 0, the first resume after onCreate sees a gap equal to the whole epoch time and runs
     * the lock check. Example: paused 6 minutes means 360000 > 300000, so applyPreferences runs.
     */
    override fun onResume() {
        super.onResume()
        val lockTime = PrefStore.get("PauseMain", System.currentTimeMillis()) as Long
        val currentTime = System.currentTimeMillis()
        if (currentTime - lockTime > (5 * 60 * 1000)) {
            applyPreferences()
        }
        PrefStore.put("PauseMain", 0L)
        val useProxy = PrefStore.get("useProxy", true) as Boolean
        val timePerSection = PrefStore.get("time_per_section_timeout", 0L) as Long
        // The timeout dialog is shown only if time has run out while a timer object still exists.
        // Otherwise startCountdown starts a timer, and it does nothing if one is already
        // running.
        if (timePerSection <= 0 && countDownTimer != null) {
            if (useProxy) {
                applyProxyState(false)
                if (!(PrefStore.get("ServerActivity_Start", false) as Boolean)) {
                    // Setting "ask_use_proxy" to false here matches what onCreate does once its
                    // own proxy offer has been shown.
                    PrefStore.put("ask_use_proxy", false)
                    val dialog = ConfirmDialog(this, getString(R.string.common_dialog_time_out_proxy), "OK", "", 0)
                    dialog.setListener(object : DialogListener {
                        override fun onResult(result: Int) {
                            stopCountdown()
                            val intent = Intent(this@MainActivity, ServerListActivity::class.java)
                            startActivity(intent)
                        }
                    })
                    dialog.show()
                }
            }

        } else {
            startCountdown()
        }
        passcodeEnabled = PrefStore.get("PasscodeEnable", false) as Boolean?
        passcode = PrefStore.get("PASSCODE", "") as String?
        val proxyHost = PrefStore.get("useProxyHost", "") as String
        val proxyPort = PrefStore.get("useProxyPort", 0) as Int
        val proxyFlag = PrefStore.get("useProxyFlag", "") as String
        val proxyName = PrefStore.get("useProxyCode", "") as String
        if (proxyHost.isNotEmpty() && proxyPort > 0) {
            PrefStore.put("useProxy", true)
            PrefStore.put("proxyChoice", 3)
            PrefStore.put("useProxyHost", proxyHost)
            PrefStore.put("useProxyPort", proxyPort)
            if (getProxyFlagImage() != null) {
                // Same flag rule as elsewhere: a stored country code selects a bundled bitmap
                // ("do" is looked up as "dom"), and otherwise Glide loads the stored flag URL.
                if (proxyName != null && proxyName.isNotEmpty()) {
                    val code = if (proxyName == "do") "dom" else proxyName
                    getProxyFlagImage()!!.setImageBitmap(StreamUtil.loadBitmap(this.context, code.toLowerCase()))
                } else {
                    Glide.with(this.context)
                            .load(proxyFlag)
                            .skipMemoryCache(false)
                            .placeholder(R.drawable.flag_ph)
                            .into(getProxyFlagImage())
                }
            }
            ProxyConnector.connect(this, proxyHost, proxyPort)
        } else {
            PrefStore.put("useProxy", false)
            PrefStore.put("proxyChoice", 0)
            PrefStore.put("useProxyHost", "")
            PrefStore.put("useProxyPort", 0)
            PrefStore.put("useProxyCode", "")
            PrefStore.put("useProxyFlag", "")
            ProxyConnector.connect(this, "", 0)
            if (getProxyFlagImage() != null) {
                getProxyFlagImage()!!.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.flag))
            }
        }
        // onCreateHook has an empty body. refreshAppGrid then redraws the app grid from the
        // current data.
        onCreateHook()
        refreshAppGrid()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * With true, it selects the DefaultIndex server from serverList, writes current* and useProxy*
     * keys and connects. With false, it clears every useProxy* key, turns the proxy off and shows
     * the default flag.
     */
    private fun applyProxyState(setUseProxy: Boolean) {
        if (setUseProxy) {
            PrefStore.put("RefreshPage", true)
            PrefStore.put("useProxy", true)
            val shopItemIndex = PrefStore.get("DefaultIndex", 0) as Int
            if (serverList != null && shopItemIndex < serverList.size) {
                var shopItem = serverList[shopItemIndex]
                PrefStore.put("proxyChoice", 3)
                val titleProxy = shopItem.title!!.toLowerCase()
                // Items whose title contains "ads" (case-insensitive) are not used directly. The
                // stored Default* values written by parseServerList are used in their place. A
                // null title throws here.
                if (titleProxy.contains("ads")) {
                    val defaultHost = PrefStore.get("DefaultHost", "") as String
                    val defaultPort = PrefStore.get("DefaultPort", 0) as Int
                    val defaultName = PrefStore.get("DefaultName", "Random") as String
                    val defaultFlag = PrefStore.get("Defaultflag", "") as String
                    val defaultCode = PrefStore.get("DefaultCode", "") as String
                    PrefStore.put("currentProxyHost", defaultHost)
                    PrefStore.put("currentProxyPort", defaultPort)
                    PrefStore.put("currentProxyFlag", defaultFlag)
                    PrefStore.put("currentProxyCode", defaultCode)
                    PrefStore.put("useProxyHost", defaultHost)
                    PrefStore.put("useProxyPort", defaultPort)
                    PrefStore.put("useProxyFlag", defaultFlag)
                    PrefStore.put("useProxyCode", defaultCode)
                    ProxyConnector.connect(this, defaultHost, defaultPort)
                }
                else {

                    PrefStore.put("currentProxyHost", shopItem.host)
                    PrefStore.put("currentProxyPort", shopItem.port)
                    PrefStore.put("currentProxyFlag", shopItem.imageUrl)
                    PrefStore.put("currentProxyCode", shopItem.countryCode)
                    PrefStore.put("useProxyHost", shopItem.host)
                    PrefStore.put("useProxyPort", shopItem.port)
                    PrefStore.put("useProxyFlag", shopItem.imageUrl)
                    PrefStore.put("useProxyCode", shopItem.countryCode)
                }
                ProxyConnector.connect(this, shopItem.host, shopItem.port)

                // When the item's host is not empty, the current* values just written are copied
                // into the useProxy* keys and connected once more. In the "ads" case those are the
                // Default* values, not the item's own.
                val host = shopItem.host
                if (host.isNotEmpty()) {
                    PrefStore.put("useProxy", true)
                    val currentProxyHost = PrefStore.get("currentProxyHost", "") as String
                    val currentProxyPort = PrefStore.get("currentProxyPort", 0) as Int
                    val currentProxyFlag = PrefStore.get("currentProxyFlag", "") as String
                    val currentProxyCode = PrefStore.get("currentProxyCode", "") as String

                    PrefStore.put("useProxyHost", currentProxyHost)
                    PrefStore.put("useProxyPort", currentProxyPort)
                    PrefStore.put("useProxyFlag", currentProxyFlag)
                    PrefStore.put("useProxyCode", currentProxyCode)
                    ProxyConnector.connect(this, currentProxyHost, currentProxyPort)
                }
            }
        } else {
            PrefStore.put("useProxy", false)
            PrefStore.put("proxyChoice", 0)
            PrefStore.put("useProxyHost", "")
            PrefStore.put("useProxyPort", 0)
            PrefStore.put("useProxyCode", "")
            PrefStore.put("useProxyFlag", "")
            ProxyConnector.connect(this, "", 0)
            if (getProxyFlagImage() != null) {
                getProxyFlagImage()!!.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.flag))
            }
        }
    }

    /**
     * Ignores the result, so the dialog it is attached to only closes. It is used by the offline
     * dialog in listServerClick.
     */
    class DialogDismissListener : DialogListener {
        override fun onResult(result: Int) {

        }
    }

    /**
     * Clears the unlock and pause markers, registers the countdown receiver, sets up first-run
     * defaults, starts the promoted-apps request and ads, and may offer the proxy. It then parses
     * the server list and connects to a server only when no session time remains.
     */
    @SuppressLint("WrongConstant")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PrefStore.put("unlock", false)
        PrefStore.put("PauseMain", 0L)
        PrefStore.put("LOCK_TIME", 0L)
        PrefStore.put("ListServerUnlock", "")
        openFindDialog()
        setupViews()
        setupAdListener()
        Analytics.logEvent("MainActivity_Start")
        // From Android 13 the receiver is registered as not exported, so only broadcasts sent
        // inside this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(timerReceiver, IntentFilter(ProxyService.ACTION_COUNTDOWN), Context.RECEIVER_NOT_EXPORTED)
        else registerReceiver(timerReceiver, IntentFilter(ProxyService.ACTION_COUNTDOWN))

        val isFirstRun: Boolean = PrefStore.get("IsTheFirst", true) as Boolean
        if (isFirstRun) {
            PrefStore.put("useProxy", false)
            PrefStore.put("IsTheFirst", false)
            PrefStore.put("currentProxyHost", "")
            PrefStore.put("currentProxyPort", 0)
            PrefStore.put("currentProxyFlag", "")
            PrefStore.put("currentProxyCode", "")
        }
        requestMoreApps()
        val activity = this@MainActivity
        adManager.start(activity)
        PrefStore.put("ask_use_proxy", true)
        val useProxy: Boolean = PrefStore.get("useProxy", true) as Boolean
        if (!useProxy) {
            PrefStore.put("currentProxyHost", "")
            PrefStore.put("currentProxyPort", 0)
            PrefStore.put("currentProxyFlag", "")
            PrefStore.put("currentProxyCode", "")
            // The "Use Proxy" offer appears only when the proxy is off, "ShowingAds" is false and
            // config has been fetched at least once ("DataUpdated" > 0).
            val showingAds: Boolean = PrefStore.get("ShowingAds", true) as Boolean
            if (!showingAds) {
                val dataUpdated = PrefStore.get("DataUpdated", 0L) as Long
                if (dataUpdated > 0) {
                    PrefStore.put("ask_use_proxy", false)
                    val dialog = ConfirmDialog(this, getString(R.string.common_confirm_live_dialog), "Use Proxy", "Cancel", 0)
                    dialog.setListener(object : DialogListener {
                        override fun onResult(result: Int) {
                            // A result of 1 stops the timer and opens the server list; any other
                            // result just closes the dialog.
                            if (result == 1) {
                                stopCountdown()
                                val intent = Intent(this@MainActivity, ServerListActivity::class.java)
                                startActivity(intent)
                            }
                        }
                    })
                    dialog.show()
                    PrefStore.put("ask_use_proxy", false)
                }

            }

        }
        // A negative stored time is treated as 0, meaning no session time is left.
        var timePerSection = PrefStore.get("time_per_section_timeout", 0L) as Long
        if (timePerSection <= 0) timePerSection = 0
        serverList = parseServerList()
        // A server is chosen here only when the list is not empty, the proxy is on and no time
        // remains. While time remains, the saved useProxy* keys are left for onResume to
        // reconnect.
        if (serverList.size > 0 && useProxy) {
            if (timePerSection <= 0) {
                val index = PrefStore.get("DefaultIndex", 0) as Int
                // An index of 0 or less, or one past the end, falls back to the first server.
                // Example: with 3 servers, DefaultIndex 5 picks item 0 and DefaultIndex 2 picks
                // item 2.
                val shopItem = if ((index <= 0) || (index >= serverList.size)) {
                    serverList[0]
                } else {
                    serverList[index]
                }
                PrefStore.put("useProxy", true)
                PrefStore.put("proxyChoice", 3)
                val titleProxy = shopItem.title!!.toLowerCase()
                if (titleProxy.contains("ads")) {
                    val defaultHost = PrefStore.get("DefaultHost", "") as String
                    val defaultPort = PrefStore.get("DefaultPort", 0) as Int
                    val defaultName = PrefStore.get("DefaultName", "Random") as String
                    val defaultFlag = PrefStore.get("Defaultflag", "") as String
                    val defaultCode = PrefStore.get("DefaultCode", "") as String
                    PrefStore.put("currentProxyHost", defaultHost)
                    PrefStore.put("currentProxyPort", defaultPort)
                    PrefStore.put("currentProxyFlag", defaultFlag)
                    PrefStore.put("currentProxyCode", defaultCode)
                    PrefStore.put("useProxyHost", defaultHost)
                    PrefStore.put("useProxyPort", defaultPort)
                    PrefStore.put("useProxyFlag", defaultFlag)
                    PrefStore.put("useProxyCode", defaultCode)
                    ProxyConnector.connect(activity, defaultHost, defaultPort)
                }
                else {

                    PrefStore.put("currentProxyHost", shopItem.host)
                    PrefStore.put("currentProxyPort", shopItem.port)
                    PrefStore.put("currentProxyFlag", shopItem.imageUrl)
                    PrefStore.put("currentProxyCode", shopItem.countryCode)
                    PrefStore.put("useProxyHost", shopItem.host)
                    PrefStore.put("useProxyPort", shopItem.port)
                    PrefStore.put("useProxyFlag", shopItem.imageUrl)
                    PrefStore.put("useProxyCode", shopItem.countryCode)
                }
                val code = shopItem.countryCode
                if (getProxyFlagImage() != null) {
                    if (code != null && code.isNotEmpty()) {
                        val flagCode = if (code == "do") "dom" else code
                        getProxyFlagImage()!!.setImageBitmap(StreamUtil.loadBitmap(this.context, flagCode.toLowerCase()))
                    } else {
                        Glide.with(this.context)
                                .load(shopItem.imageUrl)
                                .skipMemoryCache(false)
                                .placeholder(R.drawable.flag_ph)
                                .into(getProxyFlagImage())
                    }
                }

                ProxyConnector.connect(activity, shopItem.host, shopItem.port)
            }

        } else if (useProxy) {
            PrefStore.put("proxyChoice", 3)
            PrefStore.put("useProxyHost", "")
            PrefStore.put("useProxyPort", 0)
            PrefStore.put("useProxyCode", "")
            PrefStore.put("useProxyFlag", "")
        }
        // The pulse layout is looked up as nullable and only animated when it exists in the
        // current layout.
        val pulseLayout: RipplePulseRelativeLayout? = findViewById(R.id.pulseLayout)
        pulseLayout?.startPulse()
        setupViews()
        refreshConfig()
        computeTabColor(12, 15)
    }


    /**
     * Opening the server list requires a network connection and stops the countdown first. When
     * offline, only a one-button notice is shown.
     */
    fun listServerClick(view: View) {
        if (StreamUtil.isNetworkAvailable(this)) {
            stopCountdown()
            val intent = Intent(this, ServerListActivity::class.java)
            startActivity(intent)
        } else {
            val dialog = ConfirmDialog(this, getString(R.string.common_offline), "OK", "", 0)
            dialog.setListener(DialogDismissListener())
            dialog.show()
        }

    }


    override fun onStart() {
        super.onStart()

    }

    override fun updateHistory(s: String?, url: String) {
        addItemToHistory(s, url)
    }

    /**
     * Cleanup runs first, and the callback then hides the keyboard and sends the task to the
     * background instead of finishing the activity.
     */
    override fun closeActivity() {
        performExitCleanUp {
            hideKeyboard()
            moveTaskToBack(true)
        }
    }

    /**
     * Ctrl+Shift+P on key-down opens the incognito screen with a fade and consumes the event.
     * Every other key event goes to the superclass.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return if (event.action == KeyEvent.ACTION_DOWN && event.isCtrlPressed && event.keyCode == KeyEvent.KEYCODE_P && event.isShiftPressed) {
            startActivity(IncognitoActivity.createIntent(this))
            overridePendingTransition(R.anim.fade_in_activity, R.anim.fade_out_activity)
            true
        } else super.dispatchKeyEvent(event)
    }

    /**
     * The superclass runs first. The method then handles the known ids and returns true for every
     * item, including ids it does not handle.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        when (item.itemId) {
            R.id.action_add_bookmark -> {
                addBookmark()
            }
            android.R.id.home -> {
                openTabSwitcher()
            }
            R.id.action_open -> {
                openReadingView()
            }
            R.id.action_bookmarks -> {
                startActivity(Intent(this, MenuGroupActivity::class.java).putExtra("type", 0))
            }
            R.id.action_share -> {
                shareUrl()
            }
            else -> {
            }
        }

        return true
    }

    private fun onCreateHook() {

    }

    /**
     * The expression is the sign of the stored time: positive time only refreshes the grid.
     * Otherwise config is fetched when "DataUpdated" is more than 60000 ms old; for example, a
     * value of 0 always triggers a fetch.
     */
    private fun refreshConfig() {
        val timePerSection = PrefStore.get("time_per_section_timeout", 0L) as Long
        if ((if (timePerSection < 0) -1 else if (timePerSection == 0L) 0 else 1) > 0) {
            refreshAppGrid()
            return
        }
        val lastUpdate: Long = PrefStore.get("DataUpdated", 0L) as Long
        val now = System.currentTimeMillis()
        if ((now - lastUpdate) > 60000) {
            // The result is parsed before it is stored, so a string that is not JSON throws before
            // it replaces "datas". After storing, the server list is parsed again and the same
            // server selection as in onCreate runs.
            ConfigFetchTask(this, object : ConfigFetchTask.ConfigResultListener {
                override fun onResult(s: String) {
                    try {
                        val jsonObject = JSONObject(s)
                        PrefStore.put("datas", s)
                        refreshAppGrid()
                        serverList = parseServerList()
                        if (serverList.size > 0) {
                            val useProxy = PrefStore.get("useProxy", true) as Boolean
                            if (useProxy) {
                                val index = PrefStore.get("DefaultIndex", 0) as Int
                                // Same fallback as onCreate: an index of 0 or less, or one at or
                                // past the list size, picks the first server.
                                val shopItem = if ((index <= 0) || (index >= serverList.size)) {
                                    serverList[0]
                                } else {
                                    serverList[index]
                                }
                                PrefStore.put("useProxy", true)
                                PrefStore.put("proxyChoice", 3)
                                val titleProxy = shopItem.title!!.toLowerCase()
                                if (titleProxy.contains("ads")) {
                                    val defaultHost = PrefStore.get("DefaultHost", "") as String
                                    val defaultPort = PrefStore.get("DefaultPort", 0) as Int
                                    val defaultName = PrefStore.get("DefaultName", "Random") as String
                                    val defaultFlag = PrefStore.get("Defaultflag", "") as String
                                    val defaultCode = PrefStore.get("DefaultCode", "") as String
                                    PrefStore.put("currentProxyHost", defaultHost)
                                    PrefStore.put("currentProxyPort", defaultPort)
                                    PrefStore.put("currentProxyFlag", defaultFlag)
                                    PrefStore.put("currentProxyCode", defaultCode)
                                    PrefStore.put("useProxyHost", defaultHost)
                                    PrefStore.put("useProxyPort", defaultPort)
                                    PrefStore.put("useProxyFlag", defaultFlag)
                                    PrefStore.put("useProxyCode", defaultCode)
                                    ProxyConnector.connect(this@MainActivity, defaultHost, defaultPort)
                                }
                                else {
                                    PrefStore.put("currentProxyHost", shopItem.host)
                                    PrefStore.put("currentProxyPort", shopItem.port)
                                    PrefStore.put("currentProxyFlag", shopItem.imageUrl)
                                    PrefStore.put("currentProxyCode", shopItem.countryCode)
                                    PrefStore.put("useProxyHost", shopItem.host)
                                    PrefStore.put("useProxyPort", shopItem.port)
                                    PrefStore.put("useProxyFlag", shopItem.imageUrl)
                                    PrefStore.put("useProxyCode", shopItem.countryCode)

                                }
                                val code = shopItem.countryCode
                                if (getProxyFlagImage() != null) {
                                    if (code != null && code.isNotEmpty()) {
                                        val flagCode = if (code == "do") "dom" else code
                                        getProxyFlagImage()!!.setImageBitmap(StreamUtil.loadBitmap(this@MainActivity, flagCode.toLowerCase()))
                                    }
                                    else {
                                        Glide.with(context)
                                                .load(shopItem.imageUrl)
                                                .skipMemoryCache(false)
                                                .placeholder(R.drawable.flag_ph)
                                                .into(getProxyFlagImage())
                                    }
                                }
                                ProxyConnector.connect(this@MainActivity, shopItem.host, shopItem.port)
                                onCreateHook()
                            }

                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                // With no result, only the grid is redrawn, and any error from that is printed and
                // dropped.
                override fun onEmpty() {
                    try {
                        refreshAppGrid()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

            }, "test").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            return
        }
        refreshAppGrid()
    }


    /**
     * Reads "data_apps.list" from the cached "datas" string. getString and getInt throw on a
     * missing key, and the catch then returns the servers parsed so far while skipping the coin
     * and time values that follow.
     */
    fun parseServerList(): List<ShopItem> {
        val models = ArrayList<ShopItem>()
        val data = PrefStore.get("datas", "") as String
        if (data.isNotEmpty()) {
            try {
                val config = JSONObject(data)
                val dataApps = config.getJSONObject("data_apps")
                val list = dataApps.getJSONArray("list")
                for (i in 0 until list.length()) {
                    val item = list.getJSONObject(i)
                    if (item != null) {
                        val flag = item.getString("flag")
                        val host = item.getString("host")
                        val country = item.getString("country")
                        val port = item.getInt("port")
                        val password = item.getString("pass")
                        val isVip = item.getInt("is_vip")
                        val title = item.getString("title")
                        val code = item.getString("code")
                        val default = item.getInt("default")
                        // Each entry with "default" equal to 1 rewrites the Default* keys, so when
                        // several are marked, the last one wins. Every entry is appended, so i is
                        // also its index in the returned list.
                        if (default == 1) {
                            PrefStore.put("DefaultIndex", i)
                            PrefStore.put("DefaultHost", host)
                            PrefStore.put("DefaultPort", port)
                            PrefStore.put("DefaultName", title)
                            PrefStore.put("Defaultflag", flag)
                            PrefStore.put("DefaultCode", code)
                        }
                        val server = ShopItem()
                        server.setImageUrl(flag)
                        server.setHost(host)
                        server.title = title
                        server.port = port
                        // The ShopItem fields are reused: status holds the default flag, order
                        // holds is_vip, and description repeats the country code.
                        server.status = default
                        server.countryCode = code
                        server.order = isVip
                        server.description = code
                        models.add(server)
                    }
                }
                val configJson = dataApps.getJSONObject("coin_config")
                if (configJson != null) {
                    // Coin values have lower bounds: rewards at least 50 and timeouts at least
                    // 300. Example: a missing "coin_checkin" gives optLong 0, which is raised to
                    // 50, while "coin_invite" is stored unchanged.
                    var coin = configJson.optLong("coin_checkin")
                    if (coin < 50) coin = 50
                    PrefStore.put("coin_checkin", coin)

                    coin = configJson.optLong("coin_invite")
                    PrefStore.put("coin_invite", coin)

                    coin = configJson.optLong("coin_invite_timeout")
                    if (coin < 300) coin = 300
                    PrefStore.put("coin_invite_timeout", coin)

                    coin = configJson.optLong("coin_watch_video")
                    if (coin < 50) coin = 50
                    PrefStore.put("coin_watch_video", coin)

                    coin = configJson.optLong("coin_watch_video_timeout")
                    if (coin < 300) coin = 300
                    PrefStore.put("coin_watch_video_timeout", coin)


                    coin = configJson.optLong("coin_watch_ads")
                    if (coin < 50) coin = 50
                    PrefStore.put("coin_watch_ads", coin)


                    coin = configJson.getLong("coin_watch_ads_timeout")
                    if (coin < 300) coin = 300
                    PrefStore.put("coin_watch_ads_timeout", coin)
                }
                // Minutes become milliseconds: 30 gives 30 * 60 * 1000 = 1800000. The result goes
                // under "time_per_section", not the "time_per_section_timeout" key that the
                // countdown uses.
                val timePerSection = dataApps.getInt("time_per_section")
                val milliseconds = timePerSection * 60 * 1000L
                PrefStore.put("time_per_section", milliseconds)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return models
    }

    /**
     * Ads are reloaded right after one starts or when none is available. A granted reward sets
     * "unlock", which onCreate resets to false on each creation.
     */
    private fun setupAdListener() {
        adManager.start(this)
        adManager.setListener(object : AdNetworkManager.RewardAdListener {
            override fun onAdStarted() {
                adManager.reload()
            }

            override fun onNoAd() {
                adManager.reload()
            }

            override fun onAdFinished() {

            }

            override fun onAdOpened() {

            }

            override fun onAdFailed() {
            }

            override fun onLoadRequested(adType: AdType) {
                PrefStore.put("didLoadedRewarded", true)
            }

            override fun onRewardGranted(adType: AdType, amount: Int, message: String) {
                PrefStore.put("unlock", true)

            }
        })
    }

    /**
     * The timer is cancelled and the receiver unregistered before the superclass finishes. This
     * order stops ticks and broadcasts from reaching a destroyed activity.
     */
    override fun onDestroy() {
        PrefStore.put("isDestroy", true)
        stopCountdown()
        unregisterReceiver(timerReceiver)
        super.onDestroy()
    }

    /**
     * Builds a JSON object with the keys "time", "pk", "sign" and "code" and returns its string
     * form.
     */
    fun buildRequestBody(time: String, pkn: String, more_ver: String, sign: String, code: Int): String {
        val body = JSONObject()
        body.put("time", time)
        body.put("pk", pkn)
        body.put("sign", sign)
        body.put("code", code)
        return body.toString()
    }

    /**
     * Each digest byte becomes two lowercase hex digits, zero-padded (0x0A gives "0a"), so the
     * 16-byte MD5 gives 32 characters. If MD5 is unavailable, an empty string is returned.
     */
    fun md5(input: String): String {
        var out: String = ""
        try {
            val m = MessageDigest.getInstance("MD5")
            m.update(input.toByteArray(Charsets.UTF_8))
            val d = m.digest()
            val sb = StringBuilder()
            for (i in d.indices) {
                var h = Integer.toHexString(0xFF and d[i].toInt())
                while (h.length < 2)
                    h = "0$h"
                sb.append(h)
            }
            out = sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        return out
    }

    /**
     * The listener imports the returned models and redraws the grid, and an empty result only
     * redraws it. The request body holds the current epoch seconds, the package name, the version
     * code and an MD5 signature.
     */
    fun requestMoreApps() {
        moreAppsTask = MoreAppsTask(this, object : MoreAppsTask.Listener {
            override fun onResult(data: String?) {
                if (data != null && data != "") {
                    try {
                        importDudeModels(data)
                        refreshAppGrid()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onEmpty() {
                refreshAppGrid()
            }

            override fun onCancel() {
            }
        })
        val nowSeconds = Date().time / 1000
        try {
            val versionCode = ScreenUtils.getVersionCode(this)
            val timeStamp = "" + nowSeconds
            // The JSON body is URL-safe encoded and also kept under "data_post_more_app".
            val raw = UrlSafeCrypto.encodeUrlSafe(buildRequestBody(timeStamp, packageName, "", md5("MORE_APPS"), versionCode))
            PrefStore.put("data_post_more_app", raw)
            // The encrypted form of the URL is stored, and decryptUrlSafe turns the same constant
            // into the task's first parameter, followed by the encoded body.
            PrefStore.put("more_app_url", "moOsdTuXH3QMnQYzB9nBkvX3UuG_iymMYbsrpUp5vzo=\n")
            val params = arrayOf(UrlDecoder.decryptUrlSafe("moOsdTuXH3QMnQYzB9nBkvX3UuG_iymMYbsrpUp5vzo=\n"), raw)
            moreAppsTask?.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *params)

        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
            // Without the hidden key neither the body nor the URL can be made: the task runs with
            // no URL and ends in onEmpty.
            moreAppsTask?.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }

    }

    /**
     * Permission results go to the PermissionsManager first, then to the default handling.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

}
