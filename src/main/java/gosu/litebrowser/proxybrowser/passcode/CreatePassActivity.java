/*
 * Checks an entered numeric code against the "PASSCODE" preference, the "PASS" extra, or a "1111"
 * fallback, in that order, and saves it on a match. Unlike ConfirmPassActivity, a successful match
 * against a non-empty target also opens MainActivity. With no target, the first entry is handed to
 * ConfirmPassActivity as "PASS", and that screen saves on a matching entry and closes without
 * opening MainActivity. Back is ignored, Cancel closes, and an ad appears only on screens taller
 * than 640 by convertPxToDp.
 */
package gosu.litebrowser.proxybrowser.passcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import gosu.litebrowser.proxybrowser.MainActivity;
import gosu.litebrowser.proxybrowser.R;
import gosu.lockscreen.blurlockview.BlurLockView;

import ixbezo.bananaone.ui.widget.medium.NativeAdsLayout;

import unnamed.ActionCallback;
import unnamed.PassStorage;
import unnamed.PasscodeType;
import unnamed.PrefStore;

public class CreatePassActivity extends Activity
        implements BlurLockView.OnLeftButtonClickListener, BlurLockView.OnPasswordInputListener {

    String passcode;
    BlurLockView lockView;
    NativeAdsLayout adsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        String saved_pass = (String) PrefStore.get("PASSCODE", "");
        setContentView(R.layout.lockview);

        String showTitle = getIntent().getStringExtra("TITLE");
        passcode = getIntent().getStringExtra("PASS");
        // A stored code overrides the "PASS" extra.
        if (!saved_pass.equals("")){
            passcode = saved_pass;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int heightPx = metrics.heightPixels;
        int widthPx = metrics.widthPixels;
        int height = convertPxToDp(heightPx);

        adsLayout = findViewById(R.id.adsLayout0000);
        adsLayout.setVisibility(View.VISIBLE);

        if(height > 640){
            adsLayout.setAdsListener(new ActionCallback() {
                @Override
                public void onSuccess() {
                    adsLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure() {
                    adsLayout.setVisibility(View.INVISIBLE);
                }
            });
            adsLayout.refreshAds();
        }else {
            adsLayout.setVisibility(View.GONE);
        }

        // Runs after the ad setup, but passcode is already settled above, so the view gets the
        // right target.
        setupLock(showTitle);
    }

    public int convertPxToDp(int px){
        return Math.round(px / (getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    private void setupLock(String title){
        lockView = findViewById(R.id.lockView);
        lockView.setOnPasswordInputListener(this);
        lockView.setOnLeftButtonClickListener(this);
        lockView.setType(PasscodeType.NUMBER, true);
        if (title != null){
            lockView.setTitle(title);
        }else {
            lockView.setTitle("Input Password");
        }
        if(passcode != null){
            lockView.setCorrectPassword(passcode);
        }else {
            lockView.setCorrectPassword("1111");
        }
        lockView.setRightButton("Clear");
        lockView.setLeftButton("Cancel");
        // Registers a left-button listener that closes the screen; the activity's own onClick
        // below is empty.
        lockView.setOnLeftButtonClickListener(new BlurLockView.OnLeftButtonClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick() {

    }

    @Override
    public void input(String password) {

    }

    @Override
    public void correct(String password) {
        // An empty target counts as unset here and leads to openConfirmPass, while incorrect
        // treats only null as unset.
        if(passcode != null && passcode.length() > 0){
            PassStorage.saveKeyPass(this, password);
            PrefStore.put("PASSCODE", password);

            // Only this branch opens MainActivity; the handoff path ends in ConfirmPassActivity,
            // which just closes.
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);

            finish();
        }else{
            openConfirmPass(password);
        }
    }

    @Override
    public void incorrect(String inputPassword) {
        // Only null hands off here. An empty string shows the toast, unlike correct(String), which
        // treats empty as unset too.
        if(passcode != null){
            Toast.makeText(this, "Password does not match", Toast.LENGTH_LONG).show();
        }else{
            openConfirmPass(inputPassword);
        }
    }

    /**
     * The entry becomes ConfirmPassActivity's target unless "PASSCODE" has been stored by then.
     */
    private void openConfirmPass(String firstPass){
        Intent intent = new Intent(this, ConfirmPassActivity.class);
        intent.putExtra("TITLE", "Confirm password");
        intent.putExtra("PASS", firstPass);
        startActivity(intent);
        // Finishing keeps this screen off the back stack while ConfirmPassActivity runs.
        finish();
    }
}
