/*
 * A test activity on BaseActivity: it applies AppTheme before the base onCreate runs and counts
 * every checkUpdate call before passing it on to the base method.
 */
package unnamed;

import android.os.Bundle;

import gosu.litebrowser.proxybrowser.R;

/** A plain screen on BaseActivity (which is abstract), counting its update checks. */
public class BootTestScreen extends BaseActivity {

    int updateChecks = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void checkUpdate() {
        updateChecks++;
        super.checkUpdate();
    }
}
