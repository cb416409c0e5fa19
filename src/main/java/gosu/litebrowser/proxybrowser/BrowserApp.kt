/*
 * Sets up shared state when the process starts: PrefStore first, then the AppComponent graph, both
 * before SmartApp's own onCreate runs. It also keeps the more-apps list in memory for screens to
 * share.
 */
package gosu.litebrowser.proxybrowser

import ixbezo.bananaone.data.model.DudeModel
import unnamed.AppComponent
import unnamed.PrefStore
import unnamed.SmartApp

class BrowserApp : SmartApp() {

    /** The more-apps list MainActivity fills from the server, less the apps already installed. */
    val dudeModels: ArrayList<DudeModel> = ArrayList()

    override fun onCreate() {
        PrefStore.init(this)
        appComponent = AppComponent(this)
        super.onCreate()
    }

    companion object {
        /** The app's object graph, made at start. */
        @JvmStatic
        lateinit var appComponent: AppComponent
    }
}
