/*
 * Runs a private-browsing screen that records no history, takes its cookie setting from the
 * incognito preference, and chooses a proxy every time it resumes. onResume checks PrefStore in a
 * fixed order: a saved current proxy is connected first; otherwise, if proxy use is off, the proxy
 * keys are cleared and an empty connection is made; otherwise the server list is parsed from
 * stored JSON and one entry is connected. parseServerList also writes the default-server and
 * version keys to PrefStore, so calling it changes what onResume reads right afterwards.
 */
package gosu.litebrowser.proxybrowser

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import io.reactivex.Completable
import org.json.JSONException
import org.json.JSONObject
import unnamed.BrowserActivity
import unnamed.PrefStore
import unnamed.ProxyConnector
import unnamed.ShopItem

class IncognitoActivity: BrowserActivity() {
    private var serverList = listOf<ShopItem>()
    
    /**
     * Runs only when subscribed; before Lollipop a CookieSyncManager instance is created before
     * cookie acceptance is set, as those platform versions required.
     */
    override fun updateCookiePreference(): Completable {
        return Completable.fromAction {
            val cookieManager = CookieManager.getInstance()

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(this)
            }
            cookieManager.setAcceptCookie(settings.isIncognitoCookiesEnabled)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_incognito_browser, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the share item is consumed here; every other item goes to the base class.
        if (item.itemId == R.id.action_share) {
            shareUrl()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The new intent is handled before the superclass call.
     */
    override fun onNewIntent(intent: Intent) {
        handleIntent(intent)
        super.onNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun isIncognito(): Boolean {
        return true
    }

    /**
     * Left empty, so no page visit is written to history through this hook.
     */
    override fun updateHistory(title: String?, url: String) {

    }

    override fun closeActivity() {
        hideKeyboard()
        closeBrowser()
    }

    /**
     * Takes a View, the signature an XML onClick handler needs, and opens the server list screen.
     */
    fun listServerClick(view: View) {
        val intent = Intent(this, ServerProxyActivity::class.java)
        startActivity(intent)

    }

    override fun onResume() {
        super.onResume()
        val passcodeEnabled = PrefStore.get("PasscodeEnable", false)
        val passcode = PrefStore.get("PASSCODE", "")
        val currentProxyHost = PrefStore.get("currentProxyHost", "")
        val currentProxyPort = PrefStore.get("currentProxyPort", 0)
        val currentProxyFlag = PrefStore.get("currentProxyFlag", "")
        // A saved current proxy wins only when both the host is non-empty and the port is
        // positive; for example, host set with port 0 falls through to the next branches.
        if(currentProxyHost.isNotEmpty() && currentProxyPort > 0){
            PrefStore.put("useProxy", true)
            PrefStore.put("proxyChoice", 3)
            PrefStore.put("useProxyHost", currentProxyHost)
            PrefStore.put("useProxyPort", currentProxyPort)
            if(proxyFlagImage != null)
                // The flag is loaded from the stored value by Glide, with the server-list icon
                // shown until it loads.
                Glide.with(context).load(currentProxyFlag).skipMemoryCache(false).placeholder(R.drawable.ic_list_server).into(proxyFlagImage!!)
            ProxyConnector.connect(this, currentProxyHost,currentProxyPort)

        } else if(PrefStore.get("useProxy", true) != true){
            PrefStore.put("proxyChoice", 0)
            PrefStore.put("useProxyHost", "")
            PrefStore.put("useProxyPort", 0)
            ProxyConnector.connect(this, "",0)
            if(proxyFlagImage != null)
                proxyFlagImage!!.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_blocking_proxy))

        } else {

            // Parsing runs first and may rewrite DefaultIndex, so the index read next reflects the
            // latest stored data.
            serverList = parseServerList()
            if (serverList.size > 0) {
                var index = PrefStore.get("DefaultIndex", 0)

                // an out-of-range saved index falls back to the first server
                val item = if(index > 0 && index < serverList.size) serverList[index] else serverList[0]
                PrefStore.put("useProxy", true)
                PrefStore.put("proxyChoice", 3)
                PrefStore.put("useProxyHost", item.host)
                PrefStore.put("useProxyPort", item.port)
                if(proxyFlagImage != null)
                    Glide.with(context).load(item.imageUrl).skipMemoryCache(false).placeholder(R.drawable.ic_list_server).into(proxyFlagImage!!)
                ProxyConnector.connect(this, item.host,item.port)

            }
            else {
                // With no servers, choice 3 is still stored but host and port are cleared and
                // nothing is connected.
                PrefStore.put("proxyChoice", 3)
                PrefStore.put("useProxyHost", "")
                PrefStore.put("useProxyPort",0)
            }
        }
    }
    /**
     * Reads the list under data_apps in the stored JSON; an empty string gives an empty list, and
     * any missing key or bad value throws JSONException, which ends parsing and returns the items
     * added so far. The default flag is kept in status and is_vip in order.
     */
    fun parseServerList(): List<ShopItem> {
        val listServer : MutableList<ShopItem> = mutableListOf()
        val datas =  PrefStore.get("datas","")


        if(datas.length>0) {
            try {
                val datasJSON = JSONObject(datas)
                val jsonApps = datasJSON.getJSONObject("data_apps")
                val jsonServers = jsonApps!!.getJSONArray("list")
                // For an empty array this range is 0..-1 and the loop body never runs.
                for (i in 0..(jsonServers.length() - 1)) {
                    val item = jsonServers.getJSONObject(i)
                    if (item != null) {
                        val flag = item.getString("flag")
                        val host = item.getString("host")
                        val country = item.getString("country")
                        val port = item.getInt("port")
                        val pass = item.getString("pass")
                        val isVip = item.getInt("is_vip")
                        val title = item.getString("title")
                        val description =item.getString("code")
                        var isDefault =item.getInt("default")

                        //set id server default
                        if(isDefault==1) {
                            PrefStore.put("DefaultIndex", i)

                            PrefStore.put("DefaultHost", host)
                            PrefStore.put("DefaultPort", port)
                            PrefStore.put("DefaultName", title)
                            PrefStore.put("Defaultflag", flag)
                        }


                        val serverItem = ShopItem()
                        serverItem.imageUrl = flag
                        serverItem.host = host
                        serverItem.port = port
                        serverItem.status = isDefault
                        serverItem.order = isVip
                        serverItem.title = title
                        serverItem.description = description
                        listServer.add(serverItem)
                    }
                }

                // Read after the loop, so an error in any entry means the version is not stored.
                var ver= jsonApps!!.getLong("ver")
                PrefStore.put("ver",ver)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return listServer
    }

    companion object Launcher {
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, IncognitoActivity::class.java)
            // REORDER_TO_FRONT brings a running instance forward instead of stacking a new one,
            // and that instance then receives the intent in onNewIntent.
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            return intent
        }
    }
}
