/*
 * Hosts a DudeFragment in the activity_owner container and passes it the launch intent's extras
 * unchanged. The SOURCE extra decides whether leaving reports a result: when it is 1, back
 * navigation calls the application's result listener with true before finishing. A launch without
 * extras finishes at once, and the inherited closeOnResume flag closes the screen on resume.
 */
package ixbezo.bananaone.ui.screen.owner;

import android.os.Bundle;

import androidx.annotation.Nullable;

import unnamed.PromoActivity;
import unnamed.DudeFragment;
import gosu.litebrowser.proxybrowser.R;
import unnamed.SmartApp;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class DudeActivity extends PromoActivity{
    private int source = 1;

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private Bundle extras;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_owner);
        // fragment manager of this activity
        fragmentManager = getSupportFragmentManager();
        extras = getIntent().getExtras();
        // With no extras, source keeps its default of 1, so this early back press still reports
        // true.
        if (extras == null) {
            onBackPressed();
            return;
        }
        // Bundle.getInt returns 0 when SOURCE is absent, so such a launch replaces the default of
        // 1 and suppresses the result callback.
        source = extras.getInt("SOURCE");
        showFragment();
    }

    private void showFragment() {
        transaction = fragmentManager.beginTransaction();
        DudeFragment ownerFragment = new DudeFragment();
        ownerFragment.setArguments(extras);

        // replace the container content without a transition
        transaction.replace(R.id.fragment_container, ownerFragment).setTransition(0);
        transaction.commit();
    }

    @Override
    public void onBackPressed(){
        SmartApp smartApp = (SmartApp) getApplication();

		if(source == 1 && smartApp !=null && smartApp.getResultListener()!=null)
		{
			smartApp.getResultListener().onResult(true);
		}
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onResume() {
        super.onResume();
        if(closeOnResume) onBackPressed();
    }
}
