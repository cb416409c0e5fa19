/*
 * Sets a new AppComponent built on this application into BrowserApp before BootTestApp's startup
 * runs.
 */
package unnamed;

import gosu.litebrowser.proxybrowser.BrowserApp;

/**
 * Starts like BrowserApp, with the ad singletons of earlier tests cleared first (they would
 * still hold the application those tests ran with).
 */
public class LibraryTestApp extends BootTestApp {

    @Override
    public void onCreate() {
        BrowserApp.setAppComponent(new AppComponent(this));
        super.onCreate();
    }
}
