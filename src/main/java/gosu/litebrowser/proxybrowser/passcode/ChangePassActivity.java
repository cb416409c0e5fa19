/*
 * Changes the numeric passcode in three steps on one BlurLockView, tracked by step: the old code,
 * then the new one, then a confirmation. The view judges each entry against the code it was given,
 * and correct or incorrect moves step forward and swaps that code. The confirmed code is written
 * to PassStorage and to the "PASSCODE" preference, which the other passcode screens read. Cancel
 * writes the existing code back and closes; the back key does nothing. An ad is loaded only on
 * screens taller than 640 by convertPxToDp.
 */
package gosu.litebrowser.proxybrowser.passcode;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import gosu.litebrowser.proxybrowser.R;
import gosu.lockscreen.blurlockview.BlurLockView;

import ixbezo.bananaone.ui.widget.medium.NativeAdsLayout;

import unnamed.ActionCallback;
import unnamed.PassStorage;
import unnamed.PasscodeType;
import unnamed.PrefStore;

public class ChangePassActivity extends Activity
        implements BlurLockView.OnLeftButtonClickListener, BlurLockView.OnPasswordInputListener {

    /**
     * Read before setupLock, which gives it to the lock view as the first code to match.
     */
    String existingPass;
    BlurLockView lockView;
    /**
     * Holds one of stepOld (1), stepNew (2) or stepConfirm (3); it starts at stepOld in onCreate.
     */
    int step;
    int stepOld = 1;
    int stepNew = 2;
    int stepConfirm = 3;
    NativeAdsLayout adsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        existingPass = PassStorage.getKeyPass(this);
        setContentView(R.layout.lockview);

        step = stepOld;

        setupLock();


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int heightPx = metrics.heightPixels;
        int widthPx = metrics.widthPixels;
        // The height in px is divided by xdpi/160. For example, 1920 px at an xdpi of 480 gives
        // 1920 / 3.0 = 640, which is not above 640, so the ad is hidden.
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
                    // On failure INVISIBLE keeps the ad's space; short screens use GONE below,
                    // which gives the space up.
                    adsLayout.setVisibility(View.INVISIBLE);
                }
            });
            adsLayout.refreshAds();
        }else {
            adsLayout.setVisibility(View.GONE);
        }
    }

    public int convertPxToDp(int px){
        // px / float is float division, and Math.round(float) returns an int; DENSITY_DEFAULT is
        // 160.
        return Math.round(px / (getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    private void setupLock(){
        lockView = findViewById(R.id.lockView);
        lockView.setOnPasswordInputListener(this);
        lockView.setOnLeftButtonClickListener(this);
        lockView.setType(PasscodeType.NUMBER, true);
        lockView.setTitle("Input old PassWord");
        lockView.setCorrectPassword(existingPass);
        lockView.setRightButton("Clear");
        lockView.setLeftButton("Cancel");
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
        // The left (Cancel) button stores the existing code again and closes.
        PassStorage.saveKeyPass(this, existingPass);
        finish();
    }

    @Override
    public void input(String password) {

    }

    @Override
    public void correct(String password) {
        if(step == stepOld) {
            // The view's code to match is still existingPass, so in stepNew an entry equal to the
            // old code lands in correct and any other entry lands in incorrect.
            lockView.setTitle("Input new Password");
            lockView.setType(PasscodeType.NUMBER, true);
            step = stepNew;
        }else if (step == stepNew){
            lockView.setTitle("Confirm new Password");
            lockView.setType(PasscodeType.NUMBER, true);
            lockView.setCorrectPassword(password);
            step = stepConfirm;
        }else if (step == stepConfirm){
            // Written to both stores, so ConfirmPassActivity and CreatePassActivity, which read
            // "PASSCODE", see the new code.
            PassStorage.saveKeyPass(this, password);
            PrefStore.put("PASSCODE", password);
            finish();
        }
    }

    @Override
    public void incorrect(String inputPassword) {
        // In the old-password and confirm steps a mismatch only shows a toast. In stepNew any
        // entry moves on to confirmation, the same as correct(String).
        if(step == stepOld || step == stepConfirm){
            Toast.makeText(this, "Password not match", Toast.LENGTH_SHORT).show();
        }else if (step == stepNew) {
            lockView.setTitle("Confirm new Password");
            lockView.setType(PasscodeType.NUMBER, true);
            lockView.setCorrectPassword(inputPassword);
            step = stepConfirm;
        }
    }
}
