package gosu.litebrowser.proxybrowser

import ixbezo.bananaone.data.model.DudeModel
import unnamed.PrefStore
import unnamed.SmartApp

class BrowserApp : SmartApp() {

    /** The more-apps list MainActivity fills from the server, less the apps already installed. */
    val dudeModels: ArrayList<DudeModel> = ArrayList()

    override fun onCreate() {
        PrefStore.init(this)
        super.onCreate()
    }
}
