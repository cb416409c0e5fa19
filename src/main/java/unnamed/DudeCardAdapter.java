/*
 * Pages a list of models as cards in a ViewPager and exposes each live CardView to
 * CardPageListener through CardProvider. The cards list matches the model list index for index and
 * holds null for pages that are not instantiated; instantiateItem fills a slot and destroyItem
 * clears it. Each card shows an icon, title, description, rating and a randomly tinted button.
 * Tapping the button or the card opens the model's link after its placeholders are filled in.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import gosu.litebrowser.proxybrowser.R;
import ixbezo.bananaone.data.model.DudeModel;

public class DudeCardAdapter extends PagerAdapter implements CardProvider {
    /**
     * Taken from the first card inflated; stays 0 until a page is instantiated.
     */
    private float baseElevation;
    private List<DudeModel> dudes;
    private List<CardView> cards;
    private Context context;

    public DudeCardAdapter(Context context, List<DudeModel> dudes) {
        this.dudes = dudes;
        this.cards = new ArrayList<>();

        // Filled with one null per model, so cards.set(position) in instantiateItem always has a
        // slot to write to.
        if (dudes != null && dudes.size() > 0) {
            for (int i = 0; i < dudes.size(); i++) {
                this.cards.add(null);
            }
        }

        this.context = context;
    }

    @Override
    public float getBaseElevation() {
        return baseElevation;
    }

    @Override
    public CardView getCardAt(int position) {
        // Returns null for pages the pager has not instantiated or has destroyed, so callers must
        // check for null.
        return cards.get(position);
    }

    @Override
    public int getCount() {
        return dudes.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_dude_card, container, false);
        container.addView(view);

        bindDude(dudes.get(position), view);
        CardView cardView = view.findViewById(R.id.card_view);

        // Read only once, from the first card inflated, and then reused as the base for every
        // card.
        if (baseElevation == 0) {
            baseElevation = cardView.getCardElevation();
        }

        // Reserves shadow room for the peak CardPageListener applies (base + 7x base = 8x), so the
        // largest shadow fits inside the card's bounds.
        cardView.setMaxCardElevation(baseElevation * 8f);
        cards.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the inflated root view, which is why isViewFromObject compares by
        // identity.
        container.removeView((View) object);
        cards.set(position, null);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private void bindDude(final DudeModel dude, View view) {
        TextView titleTextView = view.findViewById(R.id.dude_title);
        TextView contentTextView = view.findViewById(R.id.dude_content);
        Button button = view.findViewById(R.id.dude_button);
        button.setText(dude.getButtonText());

        ImageView icon = view.findViewById(R.id.app_icon);
        Picasso.get()
                .load(dude.getIconUrl())
                .placeholder(R.drawable.default_app_icon)
                .error(R.drawable.default_app_icon)
                .into(icon);

        titleTextView.setText(dude.getTitle());
        contentTextView.setText(dude.getDescription());

        button.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUrl(dude.getLink());
                    }
                });

        // Tints the button with a color from AppConstants.buttonColorIds, picked by
        // AdTypeSelector.randomInRange over the array's index range; SRC_IN keeps the drawable's
        // shape and replaces its color.
        button.getBackground()
                .setColorFilter(
                        context
                                .getResources()
                                .getColor(
                                        AppConstants.buttonColorIds[
                                                AdTypeSelector.randomInRange(
                                                        0, AppConstants.buttonColorIds.length - 1)]),
                        PorterDuff.Mode.SRC_IN);

        view.findViewById(R.id.card_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrl(dude.getLink());
            }
        });

        RatingBar ratingBar = view.findViewById(R.id.rating_bar);
        ratingBar.setRating(dude.getRating());
    }

    /**
     * Marks a hosting PromoActivity as having opened an external link, fills the placeholders in
     * the link and hands it to ScreenUtils.openUrl.
     */
    private void openUrl(String url) {
// open link
            if (context instanceof PromoActivity) {
                ((PromoActivity) context).setExternalLinkOpened(true);
            }

            // {SOURCE} becomes the literal 1 and {ADS_TYPE} becomes AppConstants.fullKey; each
            // replace call substitutes every occurrence.
            String replacedUrl = url.replace("{SOURCE}", "1");
            replacedUrl = replacedUrl.replace("{ADS_TYPE}", AppConstants.fullKey);
            ScreenUtils.openUrl(context, replacedUrl);
    }
}
