package unnamed;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class UpdateDialog extends ir implements View.OnClickListener {

    private static UpdateDialog instance;

    private TextView titleText;
    private TextView messageText;
    private Button actionButton;
    private ImageView iconView;

    private AppPrefs prefs;
    private AppInfoConfig updateInfo;

    @NonNull
    public static UpdateDialog getInstance() {
        if (instance == null)
            instance = new UpdateDialog();
        return instance;
    }

    @NonNull
    @Override
    public Dialog a(Bundle savedInstanceState) {
        View view = LayoutInflater.from(p()).inflate(R.layout.dialog_update, null);
        prefs = AppPrefs.getInstance(n());
        updateInfo = prefs.getAppInfoConfig();

        titleText = view.findViewById(R.id.tv_title);
        messageText = view.findViewById(R.id.tv_message);
        actionButton = view.findViewById(R.id.btn_update);
        view.findViewById(R.id.btn_close).setOnClickListener(this);

        iconView = view.findViewById(R.id.iv_top_banner);

        actionButton.setOnClickListener(this);

        int bgColor = AdTypeSelector.randomInRange(1, 3);

        if (iconView != null) {
            String resourceName = String.format("bg_top_dialog_1_%d", bgColor);
            int resId = q().getIdentifier(resourceName, "drawable", n().getPackageName());
            iconView.setImageResource(resId);
        }

        actionButton.setBackgroundResource(q().getIdentifier("button_selector_round_positive_" + bgColor, "drawable", n().getPackageName()));

        titleText.setText(a(R.string.update_title));
        if (updateInfo.getForceUpdate() == 0) { // optional update: dialog can be dismissed
            messageText.setText(a(R.string.update_optional_message));
        } else {
            messageText.setText(a(R.string.update_required_message));
        }

        return new l.a(p(), R.style.AlertDialogTheme)
                .b(view)
                .b();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_close) {
            // cancel
            if (updateInfo.getForceUpdate() == 0) {
                a();
            } else {
                p().finish();
                System.exit(0);
            }
        } else if (v.getId() == R.id.btn_update) {
            String url = updateInfo.getUpdateUrl();
            if (url != null && !url.isEmpty()) {
                ScreenUtils.openUrl(n(), url);
            } else {
                // update
                ScreenUtils.openStorePage(n(), p().getPackageName());
            }

            if (updateInfo.getForceUpdate() == 0) {
                a();
            } else {
                p().finish();
                System.exit(0);
            }
        }
    }

    public void clearInstance() {
        if (null != instance) {
            instance = null;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            try {
                jb transaction = r().a();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    transaction.a(false);
                }
                transaction.b(this).c(this).c();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
