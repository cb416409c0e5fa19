/*
 * Shows one of two owner fragment variants, horizontal or vertical, chosen at random each time the
 * screen is built, in the activity_owner container with the intent extras as arguments. start() is
 * the entry point and packs the SOURCE value into the intent. The result callback fires in
 * onDestroy rather than on back press, so any path that destroys the activity reports true to the
 * application's listener when source is 1, including removal under no-history. onDestroy also
 * clears the application's interstitial-shown flag.
 */
package ixbezo.bananaone.ui.screen.owner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import unnamed.PromoActivity;
import unnamed.AdTypeSelector;
import unnamed.BaseOwnerFragment;
import unnamed.HorizontalOwnerFragment;
import unnamed.VerticalOwnerFragment;
import gosu.litebrowser.proxybrowser.R;
import unnamed.SmartApp;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class UtilizeActivity extends PromoActivity {
    private int source = 1;

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private Bundle extras;

    /**
     * NEW_TASK lets a non-activity context such as the application start this screen; source 2
     * adds NO_HISTORY, so the screen is finished once the user navigates away and is not kept on
     * the back stack.
     */
    public static void start(Context context, int source) {
        Intent intent = new Intent(context, UtilizeActivity.class);
        Bundle extras = new Bundle();
        extras.putInt("SOURCE", source);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        if(source==2) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_owner);
        // fragment manager of this activity
        fragmentManager = getSupportFragmentManager();
        extras = getIntent().getExtras();
        if (extras == null) {
            onBackPressed();
            return;
        }
        source = extras.getInt("SOURCE");
        showFragment();
    }
	
    private void showFragment() {
        transaction = fragmentManager.beginTransaction();
		BaseOwnerFragment ownerFragment;
		
		
		// picks one of the two fragment variants at random
		switch (AdTypeSelector.randomInRange(0, 3))
        {
            case 0:
            case 2: {
				ownerFragment = new HorizontalOwnerFragment();
                ownerFragment.setArguments(extras);
                transaction.replace(R.id.fragment_container, ownerFragment).setTransition(0);
                transaction.commit();
				break;
            }
			case 1:
            case 3: {
				ownerFragment = new VerticalOwnerFragment();
                ownerFragment.setArguments(extras);
                transaction.replace(R.id.fragment_container, ownerFragment).setTransition(0);
                transaction.commit();
				break;
			}
        }
    }

    @Override
    public void onBackPressed(){
		super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SmartApp smartApp = (SmartApp) getApplication();
		if(source == 1 && smartApp !=null && smartApp.getResultListener()!=null)
		{
			smartApp.getResultListener().onResult(true);
		}
        smartApp.setInterstitialShown(false);
    }


    @Override
    public void onResume() {
        super.onResume();
        if(closeOnResume) onBackPressed();
    }
}
