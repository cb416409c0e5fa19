package gosu.litebrowser.proxybrowser

import android.app.Application
import unnamed.PrefStore

class BrowserApp : Application() {

    override fun onCreate() {
        super.onCreate()
        PrefStore.init(this)
    }
}
