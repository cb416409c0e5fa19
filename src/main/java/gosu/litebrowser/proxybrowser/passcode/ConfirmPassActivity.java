/*
 * Checks an entered numeric code against a target code and then saves it. The target is the
 * "PASSCODE" preference if it is non-empty, otherwise the "PASS" extra, otherwise "1111" in the
 * lock view. A match against a non-empty target saves the entry to PassStorage and "PASSCODE" and
 * closes. With no target, the entry is passed to CreatePassActivity as its "PASS" extra, and that
 * screen asks for a matching second entry. Back is ignored, Cancel closes, and an ad appears only
 * on screens taller than 640 by convertPxToDp.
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

import gosu.litebrowser.proxybrowser.R;
import gosu.lockscreen.blurlockview.BlurLockView;

import ixbezo.bananaone.ui.widget.medium.NativeAdsLayout;

import unnamed.ActionCallback;
import unnamed.PassStorage;
import unnamed.PasscodeType;
import unnamed.PrefStore;

public class ConfirmPassActivity extends Activity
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

        // The empty default keeps saved_pass non-null, so equals can be called on it.
        String saved_pass = (String) PrefStore.get("PASSCODE", "");

        setContentView(R.layout.lockview);

        String showTitle = getIntent().getStringExtra("TITLE");
        passcode = getIntent().getStringExtra("PASS");
        // A stored code overrides whatever "PASS" the caller passed.
        if (!saved_pass.equals("")){
            passcode = saved_pass;
        }

        // Called after passcode is settled, since setupLock hands it to the view.
        setupLock(showTitle);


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
        // passcode is null only when nothing is stored and no "PASS" extra came in.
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
        // With an empty target the code is treated as unset: for example, a "PASS" extra of ""
        // matched by an empty entry is passed on to CreatePassActivity instead of being saved.
        if(passcode != null && passcode.length() > 0){
            // The entry equals the target here, so storing it keeps the same code in both stores.
            PassStorage.saveKeyPass(this, password);
            PrefStore.put("PASSCODE", password);
            finish();
        }else{
            openCreatePass(password);
        }
    }

    @Override
    public void incorrect(String inputPassword) {
        // Only null hands off here. An empty string shows the toast, unlike correct(String), which
        // treats empty as unset too.
        if(passcode != null){
            Toast.makeText(this, "Password does not match", Toast.LENGTH_LONG).show();
        }else{
            openCreatePass(inputPassword);
        }
    }

    /**
     * The first entry becomes the next screen's "PASS" target, unless "PASSCODE" is stored by
     * then, in which case the stored value wins there.
     */
    private void openCreatePass(String firstPass){
        Intent intent = new Intent(this, CreatePassActivity.class);
        intent.putExtra("TITLE", "Confrim password");
        intent.putExtra("PASS", firstPass);
        startActivity(intent);
        // Finishing keeps this screen off the back stack while the second screen runs.
        finish();
    }
}
