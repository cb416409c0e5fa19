/*
 * Settings screen that turns the passcode on or off and opens the change flow, keeping PrefStore
 * keys PASSCODE and PasscodeEnable in step with passEnabled, the switch and the status colour.
 * Both the button and the switch clear PASSCODE. When turning the passcode on, they then open
 * CreatePassActivity. Each time the screen starts or resumes, an empty PASSCODE forces
 * PasscodeEnable to false, so an enable that never stored a passcode is reverted. If the passcode
 * is already on when the screen is created, LockScreen is opened on top of it.
 */
package gosu.litebrowser.proxybrowser.passcode;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import gosu.litebrowser.proxybrowser.R;

import unnamed.Analytics;
import unnamed.BaseActivity;
import unnamed.PrefStore;
import unnamed.ResultListener;

public class SettingPassActivity extends BaseActivity implements View.OnClickListener {
    Boolean passEnabled;
    private TextView statusText;
    private View enableButton;
    private ImageButton backButton;
    private Switch passSwitch;
    private View changePassButton;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_setting_pass);
        Analytics.logEvent("SettingPassActivity_Start");
        this.backButton = findViewById(R.id.btn_back);
        this.backButton.setOnClickListener(this);
        this.enableButton = findViewById(R.id.btn_enable);
        this.passSwitch = findViewById(R.id.switch_pass);
        this.changePassButton = findViewById(R.id.btn_change_pass);
        this.statusText = findViewById(R.id.txt_status);
        this.enableButton.setOnClickListener(this);
        this.passSwitch.setOnClickListener(this);
        this.changePassButton.setOnClickListener(this);
        // A passcode setting without a stored passcode is treated as disabled
        if (((String) PrefStore.get("PASSCODE", "")).equals("")) {
            PrefStore.put("PasscodeEnable", Boolean.valueOf(false));
        }
        // passEnabled is a Boolean that is unboxed for setChecked and in the if statement.
        this.passEnabled = (Boolean) PrefStore.get("PasscodeEnable", false);
        this.passSwitch.setChecked(this.passEnabled);
        if (this.passEnabled) {
            // Black for enabled, gray for disabled.
            this.statusText.setTextColor(Color.BLACK);
            // The return skips the gray colour below, so the status stays black while the lock
            // screen sits on top.
            startActivity(new Intent(this, LockScreen.class));
            return;
        }
        this.statusText.setTextColor(Color.GRAY);
    }

    @Override
    public void onResume() {
        super.onResume();
        String passcode = (String) PrefStore.get("PASSCODE", "");
        // This repeats onCreate's rule on each return to the screen. For example, if PASSCODE is
        // still empty when the user comes back from CreatePassActivity, PasscodeEnable is written
        // false and the switch is unchecked.
        if (passcode != null && passcode.length() == 0) {
            PrefStore.put("PasscodeEnable", Boolean.valueOf(false));
        }
        this.passEnabled = (Boolean) PrefStore.get("PasscodeEnable", false);
        this.passSwitch.setChecked(this.passEnabled);
        this.statusText.setTextColor(this.passEnabled ? Color.BLACK : Color.GRAY);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                return;
            case R.id.btn_enable:
                // The button inverts passEnabled. Turning it off clears PASSCODE, and turning it
                // on also clears PASSCODE before the create screen opens.
                if (this.passEnabled.booleanValue()) {
                    this.passEnabled = Boolean.valueOf(false);
                    PrefStore.put("PASSCODE", "");
                    this.statusText.setTextColor(Color.GRAY);
                } else {
                    this.passEnabled = Boolean.valueOf(true);
                    this.statusText.setTextColor(Color.BLACK);
                    Intent intent = new Intent(this, CreatePassActivity.class);
                    PrefStore.put("PASSCODE", "");
                    intent.putExtra("TITLE", "Create New Passcode");
                    startActivity(intent);
                }
                // The new state is saved after either branch, and the switch is synced because
                // this click came from the button, not the switch.
                PrefStore.put("PasscodeEnable", this.passEnabled);
                this.passSwitch.setChecked(this.passEnabled);
                return;
            case R.id.btn_change_pass:
                // Change is only opened while the passcode is enabled, and a click while disabled
                // does nothing.
                if (this.passEnabled.booleanValue()) {
                    startActivity(new Intent(this, ChangePassActivity.class));
                    return;
                }
                return;
            case R.id.switch_pass:
                // By the time onClick runs the switch has already toggled, so isChecked is the new
                // state and no setChecked is needed here.
                if (this.passSwitch.isChecked()) {
                    this.passEnabled = Boolean.valueOf(true);
                    this.statusText.setTextColor(Color.BLACK);
                    Intent intent = new Intent(this, CreatePassActivity.class);
                    PrefStore.put("PASSCODE", "");
                    intent.putExtra("TITLE", "Create New Passcode");
                    startActivity(intent);
                } else {
                    this.passEnabled = Boolean.valueOf(false);
                    PrefStore.put("PASSCODE", "");
                    this.statusText.setTextColor(Color.GRAY);
                }
                PrefStore.put("PasscodeEnable", this.passEnabled);
                return;
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        // SHOWLOCK is cleared before finishing, and the interstitial is requested after finish;
        // its result is ignored.
        PrefStore.put("SHOWLOCK", Boolean.valueOf(false));
        finish();
        app.showInterstitial(new ResultListener() {
            @Override
            public void onResult(boolean z) {
            }
        });
    }
}
