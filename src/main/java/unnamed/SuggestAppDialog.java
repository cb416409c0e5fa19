/*
 * Dialog fragment that presents one suggested app from the DudeModel passed in its arguments. Each
 * build picks a random layout variant and color variant and finds the layout, banner and button
 * drawables by composed resource names. Force mode hides the icon and opens the app's link as
 * given. Normal mode loads the icon with Picasso and fills two placeholders in the link before
 * opening it. Orientation changes detach and reattach the fragment, which rebuilds the dialog with
 * a new random look.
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

import com.squareup.picasso.Picasso;

import ixbezo.bananaone.data.model.DudeModel;

public class SuggestAppDialog extends DialogFragment implements View.OnClickListener {

    private final String TAG = SuggestAppDialog.class.getSimpleName();

    private Button installButton;
    private TextView titleText;
    private TextView messageText;
    private ImageView bannerImage;

    private ImageView appIcon;

    private DudeModel suggestedApp = null;

    private boolean forceMode = false;
    /**
     * Replaced on each onCreateDialog; the initial 1 is never used for inflation.
     */
    private int layoutVariant  = 1;

    @NonNull
    public static SuggestAppDialog newInstance(DudeModel appData, boolean forceMode) {
        SuggestAppDialog dialog = new SuggestAppDialog();
        Bundle args = new Bundle();
        args.putParcelable("key_Data", appData);
        args.putBoolean("KEY_FORCE", forceMode);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        layoutVariant  = AdTypeSelector.randomInRange(1, 2);

        // getIdentifier returns 0 for a name with no match, and inflating id 0 throws. Every
        // variant the random pick can return therefore needs a matching dialog_suggest_app_N
        // layout.
        View dialogView = LayoutInflater.from(getActivity()).inflate(getResources().getIdentifier("dialog_suggest_app_" + layoutVariant, "layout", requireContext().getPackageName()), null);

        installButton = dialogView.findViewById(R.id.btn_install);
        titleText = dialogView.findViewById(R.id.tv_title);
        messageText = dialogView.findViewById(R.id.tv_description);
        appIcon = dialogView.findViewById(R.id.iv_app_icon);

        bannerImage = dialogView.findViewById(R.id.iv_top_banner);

        int colorVariant = AdTypeSelector.randomInRange(1, 3);

        if (bannerImage != null) {
            // Example: layout 2 and color 3 give bg_top_dialog_2_3. Not every layout has a banner
            // view, hence the null check.
            String resourceName = String.format("bg_top_dialog_%d_%d", layoutVariant, colorVariant);
            int resId = getResources().getIdentifier(resourceName, "drawable", requireContext().getPackageName());
            bannerImage.setImageResource(resId);
        }

        View cancelIcon = dialogView.findViewById(R.id.btn_close);
        cancelIcon.setOnClickListener(this);
        installButton.setOnClickListener(this);

        installButton.setBackgroundResource(getResources().getIdentifier("button_selector_round_positive_" + colorVariant, "drawable", requireContext().getPackageName()));

        final Bundle args = getArguments();
        // A missing app dismisses the fragment and returns the default dialog, so creation still
        // hands back a Dialog.
        suggestedApp = args.getParcelable("key_Data");
        forceMode = args.getBoolean("KEY_FORCE");

        if (suggestedApp == null) {
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }

        titleText.setText(suggestedApp.getTitle());
        messageText.setText(suggestedApp.getDescription());

        installButton.setText(suggestedApp.getButtonText());

        if(forceMode) {
            appIcon.setVisibility(View.GONE);
        } else {
            appIcon.setVisibility(View.VISIBLE);
            // A null or empty icon URL goes straight to the placeholder; a failed download also
            // shows the placeholder.
            if (suggestedApp.getIconUrl() != null && !suggestedApp.getIconUrl().equals("")) {
                Picasso.get()
                        .load(suggestedApp.getIconUrl())
                        .placeholder(R.drawable.ic_app_placeholder)
                        .error(R.drawable.ic_app_placeholder)
                        .into(appIcon);
            } else {
                Picasso.get()
                        .load(R.drawable.ic_app_placeholder)
                        .into(appIcon);
            }
        }

        return new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme)
                .setView(dialogView)
                .create();
    }

    private void openAppLink(DudeModel app) {
        String url = app.getLink();
        if (!forceMode) {
            // A link containing {SOURCE} and {ADS_TYPE} gets "1" and AppConstants.nativeKey in
            // their places; forced suggestions open the link unchanged.
            url = url.replace("{SOURCE}", "1")
                    .replace("{ADS_TYPE}", AppConstants.nativeKey);
        }
        ScreenUtils.openUrl(getActivity(), url);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_install) {
            openAppLink(suggestedApp);
            dismiss();
        } else if (v.getId() == R.id.btn_close) {
            dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // On API 26 and later, reordering is explicitly turned off for the detach and attach.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            try {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    transaction.setReorderingAllowed(false);
                }
                // Detach and attach rebuild the view, which reruns onCreateDialog, so the layout
                // and color are picked again.
                transaction.detach(this).attach(this).commit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
