/*
 * Shows a yes/no dialog from the yesno_view layout, with a native ad banner that premium accounts
 * never load and that hides itself when loading fails. Both constructors run the same setup; the
 * second also fills a title and always leaves the positive button visible. A tap on either button
 * sends 1 (positive) or 0 (negative) to the DialogListener and then dismisses. Clicks read the
 * listener field when they happen, so setListener may be called after construction.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import gosu.litebrowser.proxybrowser.R;

import ixbezo.bananaone.ui.widget.medium.NativeAdsLayout;

public class ConfirmDialog extends Dialog {
    TextView titleText;
    TextView messageText;
    TextView positiveButton;
    TextView negativeButton;
    NativeAdsLayout adsLayout;
    Context context;
    DialogListener listener;

    private int delayMs = 50;
    private final int limitMs = 100;
    private Handler handler = new Handler();

    int counter = 0;
    Boolean flag = false;

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * message, yesButton and noButton must be non-null because their length() is read; an empty
     * button text hides that button, and closeBtnDrawable 2 gives the negative button a different
     * background.
     */
    public ConfirmDialog(final Context context, String message, String yesButton, String noButton, int closeBtnDrawable) {

        super(context);
        this.context = context;
        // setup dialog display
        setContentView(R.layout.yesno_view);
        // setup click and state for dialog
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The window background is made transparent so only the inflated layout is drawn; being
        // cancelable, the dialog also closes by the back key without any onResult call.
        setCancelable(true);
        // setup native ad banner
        Boolean isPremium = PrefStore.get("PremiumAccount", false);
        // PremiumAccount defaults to false, so the banner loads unless the flag has been stored as
        // true.
        adsLayout = findViewById(R.id.yesno_ads_layout);
        if (isPremium) {
            adsLayout.setVisibility(View.GONE);
        } else {
            // Only failure changes visibility; on success the banner keeps the visibility it has
            // in the layout.
            adsLayout.setAdsListener(new ActionCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                    adsLayout.setVisibility(View.GONE);
                }
            });
            // The listener is attached before refreshAds so the load result reaches it.
            adsLayout.refreshAds();
        }

        // set text and on click event for positive button
        positiveButton = findViewById(R.id.common_dlg_ok_text);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is skipped and the dialog still dismisses.
                if (listener != null) listener.onResult(1);
                dismiss();
            }
        });
        positiveButton.setText(yesButton);
        // set text and on click event for negative button
        negativeButton = findViewById(R.id.common_dlg_cancel_text);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onResult(0);
                dismiss();
            }
        });

        negativeButton.setText(noButton);
        // If both texts are empty no button is shown, and the dialog can then only be closed by
        // cancelling.
        if (noButton.length() == 0) {
            negativeButton.setVisibility(View.GONE);
        }
        if (yesButton.length() == 0) {
            positiveButton.setVisibility(View.GONE);
        }

        // Only the value 2 changes the negative button's background; any other value keeps the
        // layout default.
        if (closeBtnDrawable == 2) {
            negativeButton.setBackgroundResource(R.drawable.second_dialog_close);
        }

        messageText = findViewById(R.id.common_dlg_ok_icon_text);
        // An empty message leaves the layout's own text in place.
        if (message.length() > 0) {
            messageText.setText(message);
        }
    }

    /**
     * Empty override: a dismiss listener passed here is never registered, so results come out only
     * through DialogListener.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {

    }

    /**
     * Same setup as the other constructor, plus a title; title must be non-null, and because of
     * the last step the positive button always ends visible.
     */
    public ConfirmDialog(final Context context, String message, String title, String yesButton, String noButton, int closeBtnDrawable) {
        super(context);
        this.context = context;
        // setup dialog display
        setContentView(R.layout.yesno_view);
        // setup click and state for dialog
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(true);
        // setup native ad banner
        Boolean isPremium = PrefStore.get("PremiumAccount", false);
        adsLayout = findViewById(R.id.yesno_ads_layout);
        if (isPremium) {
            adsLayout.setVisibility(View.GONE);
        } else {
            adsLayout.setAdsListener(new ActionCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                    adsLayout.setVisibility(View.GONE);
                }
            });
            adsLayout.refreshAds();
        }

        titleText = findViewById(R.id.common_dlg_icon_text);
        // The title view is made visible only for a non-empty title; otherwise it keeps the
        // layout's default.
        if (title.length() > 0) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        }

        // set text and on click event for positive button
        positiveButton = findViewById(R.id.common_dlg_ok_text);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onResult(1);
                dismiss();
            }
        });
        positiveButton.setText(yesButton);
        // set text and on click event for negative button
        negativeButton = findViewById(R.id.common_dlg_cancel_text);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onResult(0);
                dismiss();
            }
        });

        negativeButton.setText(noButton);
        if (noButton.length() == 0) {
            negativeButton.setVisibility(View.GONE);
        }
        if (yesButton.length() == 0) {
            positiveButton.setVisibility(View.GONE);
        }

        if (closeBtnDrawable == 2) {
            negativeButton.setBackgroundResource(R.drawable.second_dialog_close);
        }

        messageText = findViewById(R.id.common_dlg_ok_icon_text);
        if (message.length() > 0) {
            messageText.setText(message);
        }

        // Runs after the empty-text checks, so here an empty yesButton still leaves a visible
        // positive button with no text.
        positiveButton.setVisibility(View.VISIBLE);
    }
}
