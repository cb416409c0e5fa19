/*
 * Shows a full-screen numeric lock that checks the entry against the passcode from PassStorage,
 * and offers a fingerprint dialog when one is available. Each step of its lifecycle writes state
 * to PrefStore: SHOWLOCK marks the lock as pending, LOCK_TIME stamps the time, and PauseMain is
 * stamped when the screen is destroyed. A correct passcode and a recognised fingerprint take the
 * same exit path, which clears SHOWLOCK and finishes. An ad panel is loaded only when the screen
 * height in dp is above 640.
 */
package gosu.litebrowser.proxybrowser.passcode;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import gosu.litebrowser.proxybrowser.R;
import gosu.lockscreen.blurlockview.BlurLockView;

import ixbezo.bananaone.ui.widget.medium.NativeAdsLayout;

import unnamed.ActionCallback;
import unnamed.BaseActivity;
import unnamed.FingerprintCallback;
import unnamed.FingerprintDialog;
import unnamed.PassStorage;
import unnamed.PasscodeType;
import unnamed.PrefStore;

/**
 * Keeps SHOWLOCK true and restamps LOCK_TIME at each lifecycle step. Only the success handler and
 * onFingerprintRecognised clear SHOWLOCK.
 */
public class LockScreen extends BaseActivity implements FingerprintCallback {
    String appName;
    BlurLockView lockView;
    Handler handler;
    NativeAdsLayout adsLayout;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FEATURE_NO_TITLE and FLAG_FULLSCREEN come before setContentView, because
        // requestWindowFeature throws once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_blur_lock);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;
        // For example, 1920 px tall at an xdpi of 320 gives 960 dp, so ads are requested; 1000 px
        // at the same density gives 500 dp and the panel is removed.
        int heightDp = toDp(heightPixels);
        this.adsLayout = findViewById(R.id.facebook_layout);
        // The panel is made visible before the height check, so the branch below either leaves
        // visibility to the ad listener or sets it to GONE.
        this.adsLayout.setVisibility(View.VISIBLE);
        // Ads are only shown on screens tall enough to fit them beside the lock view
        if (heightDp > 640) {
            // INVISIBLE on failure keeps the panel's space in the layout, while GONE on short
            // screens removes it.
            this.adsLayout.setAdsListener(new ActionCallback() {
                @Override
                public void onSuccess() {
                    LockScreen.this.adsLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure() {
                    LockScreen.this.adsLayout.setVisibility(View.INVISIBLE);
                }
            });
            this.adsLayout.refreshAds();
        } else {
            this.adsLayout.setVisibility(View.GONE);
        }
        // Set on creation, then set again in onResume, so both values are written even if the
        // activity is only resumed.
        PrefStore.put("LOCK_TIME", Long.valueOf(System.currentTimeMillis()));
        PrefStore.put("SHOWLOCK", Boolean.valueOf(true));
        this.appName = getIntent().getStringExtra("APP_NAME");
        this.handler = new Handler();
        initLockView();
    }

    // Converts pixels to dp using the horizontal screen density
    public int toDp(int px) {
        // xdpi divided by 160 gives the scale factor; an xdpi of 480 gives 3.0, so 1920 px becomes
        // 640 dp, which does not pass the 640 check.
        float density = getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
        return Math.round(px / density);
    }

    @Override
    public void onResume() {
        super.onResume();
        PrefStore.put("SHOWLOCK", Boolean.valueOf(true));
        PrefStore.put("LOCK_TIME", Long.valueOf(System.currentTimeMillis()));
    }

    private void initLockView() {
        this.lockView = findViewById(R.id.lockView);
        // The view is given the expected passcode here, and it reports each entry to the listener
        // below as correct or incorrect.
        this.lockView.setCorrectPassword(PassStorage.getKeyPass(this));
        this.lockView.setOnPasswordInputListener(new BlurLockView.OnPasswordInputListener() {
            @Override
            public void correct(String str) {
                // Accepted entry: SHOWLOCK is cleared before finishing, the same steps as
                // onFingerprintRecognised.
                PrefStore.put("SHOWLOCK", Boolean.valueOf(false));
                PrefStore.put("LOCK_TIME", Long.valueOf(System.currentTimeMillis()));
                // The entered string is not used; finishing removes the lock, and onDestroy then
                // stamps PauseMain and LOCK_TIME.
                LockScreen.this.finish();
            }

            @Override
            public void incorrect(String str) {
                // A wrong entry only shows a message; SHOWLOCK stays true and the screen stays
                // open.
                Toast.makeText(LockScreen.this, "Incorrect Password", Toast.LENGTH_LONG).show();
            }

            @Override
            public void input(String str) {
            }
        });
        this.lockView.setOnLeftButtonClickListener(new BlurLockView.OnLeftButtonClickListener() {
            @Override
            public void onClick() {
                // Checked again on click because the left button is still set, with an empty
                // label, when no fingerprint is available.
                if (FingerprintDialog.isAvailable(LockScreen.this)) {
                    // The dialog reports back through this activity's FingerprintCallback methods.
                    FingerprintDialog.with(LockScreen.this).title(R.string.set_fingerprint).message(R.string.add_to_set_lock).callback(LockScreen.this).show();
                }
            }
        });
        this.lockView.setType(PasscodeType.NUMBER, true);
        this.lockView.setTitle("Input Pass");
        this.lockView.setRightButton("Clear");
        if (FingerprintDialog.isAvailable(this)) {
            this.lockView.setLeftButton("Fingerprint");
        } else {
            // An empty label is set when fingerprint is not available, rather than hiding the
            // button.
            this.lockView.setLeftButton("");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // SHOWLOCK is not touched here, so if the screen closes without a success path it keeps
        // the last value written, which is true.
        PrefStore.put("PauseMain", Long.valueOf(System.currentTimeMillis()));
        PrefStore.put("LOCK_TIME", Long.valueOf(System.currentTimeMillis()));
    }

    /**
     * With an empty body the back key does not close this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onFingerprintRecognised() {
        PrefStore.put("SHOWLOCK", Boolean.valueOf(false));
        PrefStore.put("LOCK_TIME", Long.valueOf(System.currentTimeMillis()));
        finish();
    }

    /**
     * Cancelling the dialog leaves the lock open, so the passcode can still be typed.
     */
    @Override
    public void onFingerprintCancelled() {
    }
}
