/*
 * Supplies the card pages of a ViewPager from the host activity's CardRepository, and keeps a
 * parallel list of inflated CardViews that CardScaleListener reads through CardPagerSource. Each
 * page shows a preview image, a lock icon, a title and a subtitle. Tapping a card reports its
 * position to the CardPickerDialog. The trash button removes the card from the repository, reloads
 * pages, drops the matching view slot and asks the dialog to refresh, or to close when only one
 * card is left. getItemPosition makes every refresh rebuild all pages, so positions captured in
 * click listeners stay current.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import gosu.litebrowser.proxybrowser.R;

public class CardPagerAdapter extends PagerAdapter implements CardPagerSource {
    /**
     * Holds one slot per page, indexed like pages. A slot stays null until instantiateItem
     * inflates that page.
     */
    private List<CardView> cardViews;
    List<CardItem> pages;
    /**
     * The base card elevation, copied from the first inflated card. It stays 0 until that happens,
     * and CardScaleListener scales from it.
     */
    private float elevation;
    private CardPickerDialog listener;
    private BrowserActivity host;

    public CardPagerAdapter() {
        this.cardViews = new ArrayList<CardView>();

        if (this.host != null)
            this.pages = this.dataSource().getCards();
    }

    public CardPagerAdapter(CardPickerDialog listener, BrowserActivity host) {
        this.listener = listener;
        this.cardViews = new ArrayList<CardView>();
        this.host = host;

        if (this.host != null) {
            this.pages = this.dataSource().getCards();

            // The null placeholders keep cardViews the same size as pages, because instantiateItem
            // stores each view with set(position), which needs an existing index.
            for (int i = 0; i < this.pages.size(); i++) {
                this.cardViews.add(null);
            }
        }
        else {
            this.pages = new ArrayList<CardItem>();
        }
    }

    private CardRepository dataSource() {
        return this.host.getCardRepository();
    }

    public void addCardSlot(PageEvent event) {
        // Appends an empty slot so that a newly added page has an index for instantiateItem to
        // fill.
        this.cardViews.add(null);
    }

    @Override
    public float getElevation() {
        return this.elevation;
    }

    @Override
    public CardView getCardView(int position) {
        // Returns null while no slots exist. Otherwise the slot itself may still be null if that
        // page has not been instantiated.
        if (this.cardViews != null && this.cardViews.size() > 0) {
            return this.cardViews.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view = inflater.inflate(R.layout.card_adapter, container, false);
        container.addView(view);

        view.setBackgroundColor(Color.TRANSPARENT);
        bindCard(this.pages.get(position), view, position);

        CardView cardView = view.findViewById(R.id.card);

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.selectCard(position);
                }
            }
        });

        // The first instantiated card's elevation becomes the shared base for every card.
        if (this.elevation == 0) {
            this.elevation = cardView.getCardElevation();
        }

        // The maximum is 8 × base because CardScaleListener raises a card's elevation up to base +
        // 7 × base. For example, a base of 2 gives a ceiling of 16.
        cardView.setMaxCardElevation(this.elevation * 8.0F);
        cardViews.set(position, cardView);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    private void bindCard(final CardItem card, View view, final int position) {
        TextView title = view.findViewById(R.id.title);
        TextView subtitle = view.findViewById(R.id.subtitle);
        ImageView btnTrash = view.findViewById(R.id.trashButton);
        ImageView imageView = view.findViewById(R.id.imageView);
        ImageView lockImage = view.findViewById(R.id.lockImage);

        // Homepage cards show the host's homepage preview and are titled "Home" further down.
        // Other cards show their own preview when one exists and converts to a bitmap.
        if (card.getUrl().contains("homepage.html")) {
            if (this.host.getHomepagePreview() != null) {
                Bitmap homepageIcon = DisplayUtil.toBitmap(this.host.getHomepagePreview());

                if (homepageIcon != null) {
                    imageView.setImageBitmap(homepageIcon);
                }
            }
        }
        else if (card.getPreview() != null){
            Bitmap wrappedBitmap = DisplayUtil.toBitmap(card.getPreview());

            if (wrappedBitmap != null){
                imageView.setImageBitmap(wrappedBitmap);
            }
        }

        if (card.getLockIcon() != null) {
            lockImage.setImageBitmap(card.getLockIcon());
        }

        btnTrash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The last remaining card is never removed. Instead, -1 is sent, and
                    // CardPickerDialog.onPageChanged dismisses the dialog for that value.
                    if (pages.size() > 1) {
                        host.getCardRepository().removeCard(position);
                        pages = dataSource().getCards();
                        // Removing the slot at the same index keeps cardViews aligned with the
                        // reloaded pages list.
                        cardViews.remove(position);
                        notifyDataSetChanged();
                        // The dialog answers a non-negative index by notifying the adapter again.
                        listener.onPageChanged(position);
                    }
                    else {
                        listener.onPageChanged(-1);
                    }
                }
            }
        });

        if (card.getUrl().contains("homepage.html")) {
            title.setText("Home");
        }
        else {
            title.setText(card.getUrl());
        }

        subtitle.setText(card.getSubtitle());
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and re-instantiate every page on
        // notifyDataSetChanged. Without it, pages after a removed card would keep stale positions
        // in their listeners.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated root view as the page key, so a plain identity
        // check matches them.
        return view == object;
    }
}
