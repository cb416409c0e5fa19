package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import gosu.litebrowser.proxybrowser.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.Date;
import java.util.List;

import ixbezo.bananaone.ui.widget.medium.BaseNativeAdsLayout;

/**
 * An AppsSection is a {@link StatelessSection} that shows an app list of smart apps.
 *
 * <p>It accepts a {@link List} of {@link AppItem} and a {@link ItemClickListener} with a callback
 * for when the click event happens.
 */
public class AppsSection extends StatelessSection {
    private List<AppItem> items;
    private AppsSection.ItemClickListener clickListener;

    private long lastAnimatedTime = 0;
    private final long animationIntervalMs = 5000;
    private int adStyle = -1;
    private int placeholderRes;

    /**
     * Interface to implement the item click callback.
     */
    public interface ItemClickListener {
        void onItemClick(final int position);
    }

    /**
     * Instantiates a new AppsSection.
     *
     * <p>Specifies ViewHolderClass and the data set for the section,
     * and sets the {@link ItemClickListener}.
     *
     * @param items         the list of apps
     * @param clickListener the click listener
     */
    public AppsSection(
            final List<AppItem> items,
            int headerLayout,
            int itemLayout,
            int placeholderRes,
            int adStyle,
            final AppsSection.ItemClickListener clickListener
    ) {
        super(
                SectionParameters.builder()
                        .itemResourceId(itemLayout == -1 ? R.layout.item_app : itemLayout)
                        .headerResourceId(headerLayout == -1 ? R.layout.item_app_header : headerLayout)
                        .build());

        this.items = items;
        this.clickListener = clickListener;
        this.adStyle = adStyle;
        this.placeholderRes = placeholderRes;
    }

    @Override
    public int getContentItemsTotal() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(final View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;

        itemHolder.container.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onItemClick(position);
                    }
                });

        if (items == null || items.size() <= 0) return;
        AppItem item = items.get(position);
        itemHolder.title.setText(item.getTitle());
        Picasso.get()
                .load(items.get(position).getIconUrl())
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .into(itemHolder.image);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        AdViewHolder adHolder = ((AdViewHolder) holder);

        Long current = new Date().getTime();
        if (current - lastAnimatedTime >= animationIntervalMs) {
            lastAnimatedTime = current;
            adHolder.adLayout.setPlaceholderResId(adStyle);
        }
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new AdViewHolder(view);
    }

    /** The ViewHolder class for an app item. */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public RoundedImageView image;
        public ConstraintLayout container;

        public ItemViewHolder(final View view) {
            super(view);
            title = view.findViewById(R.id.app_title);
            image = view.findViewById(R.id.app_icon);
            container = view.findViewById(R.id.item_container);
        }
    }

    /** The ViewHolder class for an ad item. */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public BaseNativeAdsLayout adLayout;

        public AdViewHolder(final View view) {
            super(view);
            adLayout = view.findViewById(R.id.native_ads_layout);
        }
    }
}
