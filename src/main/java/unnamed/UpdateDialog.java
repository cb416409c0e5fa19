/*
 * Update prompt kept as one process-wide fragment through getInstance; BaseActivity shows it when
 * a newer version is configured and clears it on destroy. The dialog reads the stored app-info
 * config when it is built and uses its force flag for two things. The flag picks optional or
 * required wording, and it decides what both buttons do. An optional update just dismisses, while
 * a required one finishes the activity and exits the process. The update button opens the
 * configured URL, or this package's store page when none is set.
 */
package unnamed;

import gosu.litebrowser.proxybrowser.R;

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
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

public class UpdateDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Static, so one fragment object is reused across activities until clearInstance nulls it.
     */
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
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_update, null);
        prefs = AppPrefs.getInstance(requireContext());
        // Read on every build. BaseActivity shows this dialog only after finding a non-null
        // config, and the force checks below rely on that.
        updateInfo = prefs.getAppInfoConfig();

        titleText = view.findViewById(R.id.tv_title);
        messageText = view.findViewById(R.id.tv_message);
        actionButton = view.findViewById(R.id.btn_update);
        view.findViewById(R.id.btn_close).setOnClickListener(this);

        iconView = view.findViewById(R.id.iv_top_banner);

        actionButton.setOnClickListener(this);

        int bgColor = AdTypeSelector.randomInRange(1, 3);

        if (iconView != null) {
            // Only layout-1 banners are used here; for example, color 2 gives bg_top_dialog_1_2.
            String resourceName = String.format("bg_top_dialog_1_%d", bgColor);
            int resId = getResources().getIdentifier(resourceName, "drawable", requireContext().getPackageName());
            iconView.setImageResource(resId);
        }

        actionButton.setBackgroundResource(getResources().getIdentifier("button_selector_round_positive_" + bgColor, "drawable", requireContext().getPackageName()));

        titleText.setText(getString(R.string.update_title));
        // Any non-zero force value is treated as a required update.
        if (updateInfo.getForceUpdate() == 0) { // optional update: dialog can be dismissed
            messageText.setText(getString(R.string.update_optional_message));
        } else {
            messageText.setText(getString(R.string.update_required_message));
        }

        return new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme)
                .setView(view)
                .create();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_close) {
            // cancel
            if (updateInfo.getForceUpdate() == 0) {
                dismiss();
            } else {
                // finish followed by System.exit ends the whole process, not just this screen.
                getActivity().finish();
                System.exit(0);
            }
        } else if (v.getId() == R.id.btn_update) {
            String url = updateInfo.getUpdateUrl();
            // A null or empty URL falls back to the store page for this app's package.
            if (url != null && !url.isEmpty()) {
                ScreenUtils.openUrl(requireContext(), url);
            } else {
                // update
                ScreenUtils.openStorePage(requireContext(), getActivity().getPackageName());
            }

            if (updateInfo.getForceUpdate() == 0) {
                dismiss();
            } else {
                getActivity().finish();
                System.exit(0);
            }
        }
    }

    /**
     * Only drops the static reference. The fragment stays attached until it is dismissed, which
     * BaseActivity.onDestroy does just before calling this.
     */
    public void clearInstance() {
        if (null != instance) {
            instance = null;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The rebuild re-reads the stored config and picks a new color variant.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            try {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    transaction.setReorderingAllowed(false);
                }
                transaction.detach(this).attach(this).commit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
