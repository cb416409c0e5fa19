/*
 * Shows the browser's open cards as a full-screen, swipeable pager, starting at the repository's
 * current card. Each button reports a distinct negative result code to the DialogListener and then
 * dismisses the dialog. CardPagerAdapter calls back into selectCard when a card is tapped and into
 * onPageChanged after a card is deleted. A CardScaleListener attached to the same pager enlarges
 * and raises the card in focus.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import gosu.litebrowser.proxybrowser.R;

public class CardPickerDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    TextView cancelButton;
    TextView neutralButton;
    ImageView closeButton;
    DialogListener listener;
    private ViewPager pager;
    BrowserActivity host;
    private CardPagerAdapter pagerAdapter;
    private CardScaleListener scaleListener;

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public CardPickerDialog(@NonNull BrowserActivity context) {
        super(context);

        host = context;
        this.setContentView(R.layout.card_picker_dialog);

        // Window size is set from the display metrics so the dialog covers the whole screen on a
        // white background.
        this.getWindow().setBackgroundDrawableResource(android.R.color.white);
        int width = host.getResources().getDisplayMetrics().widthPixels;
        int height = host.getResources().getDisplayMetrics().heightPixels;
        this.getWindow().setLayout(width, height);
        this.pager = findViewById(R.id.viewPager);

        this.cancelButton = findViewById(R.id.closeButton);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The result codes tell the listener which control closed the dialog: -2 for
                    // this button, -3 for the neutral button, -4 for the close image and -1 for a
                    // selected card. The listener is called before dismiss.
                    listener.onResult(-2);
                }

                dismiss();
            }
        });

        this.neutralButton = findViewById(R.id.neutralButton);
        this.neutralButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResult(-3);
                }

                dismiss();
            }
        });

        this.closeButton = findViewById(R.id.closeImage);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResult(-4);
                }
                dismiss();
            }
        });


        // Passing this dialog as the listener routes card taps and deletions back to selectCard
        // and onPageChanged.
        this.pagerAdapter = new CardPagerAdapter(this, context);
        int currentIndex = 0;
        CardItem currentCard = host.getCardRepository().getCurrentCard();

        if (currentCard != null) {
            // The start index is 0 unless the repository reports a current card, in which case
            // that card's index is used.
            currentIndex = host.getCardRepository().indexOf(currentCard);
        }

        // The constructor of CardScaleListener registers itself as the pager's page-change
        // listener, which is where the scaling happens during swipes.
        scaleListener = new CardScaleListener(pager, pagerAdapter);

        this.pager.setAdapter(pagerAdapter);
        this.pager.setPageTransformer(false, scaleListener);
        // Three pages on each side stay instantiated, so their CardView slots remain filled for
        // the scale listener.
        this.pager.setOffscreenPageLimit(3);
        this.pager.setCurrentItem(currentIndex);
        // Called after setCurrentItem so the card grown to 1.1× is the starting one, if its view
        // already exists.
        this.scaleListener.setExpanded(true);
    }

    public void selectCard(int index) {
        // The repository index and the activity's tab selection are updated together before the
        // listener hears -1.
        host.getCardRepository().setCurrentIndex(index);
        host.selectTabByIndex(index);
        if (listener != null) {
            listener.onResult(-1);
        }
        dismiss();
    }

    public void onPageChanged(int index) {
        // Indexes of 0 or more come from a successful deletion and refresh the pager. A negative
        // index comes from a delete on the last card and closes the dialog.
        if (index >= 0) {
            this.pagerAdapter.notifyDataSetChanged();
        }
        else {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
