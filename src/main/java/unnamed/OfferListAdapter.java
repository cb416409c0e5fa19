/*
 * Lists ShopItem entries in a RecyclerView, turning items titled "ads" into native-ad rows and
 * every other item into an offer row. Binding an offer row sets its price or Free badge, an image
 * from the country code, an image URL loaded by Glide or a default icon, and highlights the row
 * whose host and port match the proxy stored in PrefStore, with its remaining time. Tapping an
 * offer row reports the adapter position through DialogListener.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import gosu.litebrowser.proxybrowser.R;

import java.util.List;

import ixbezo.bananaone.ui.widget.medium.NativeAdsLayout;

public class OfferListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept, not copied, so changes to it appear only after a RecyclerView
     * notify call.
     */
    private List<ShopItem> items;
    private Activity activity;
    /**
     * Must be set before any offer row is tapped, since the row click calls it without a null
     * check.
     */
    DialogListener listener;

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int pos) {
        // The title must be non-null; exactly "ads" gives type 2, anything else 0.
        ShopItem item = items.get(pos);
        if (item.getTitle().equals("ads")) {
            return 2;
        } else return 0;
    }

    public OfferListAdapter(Activity activity, List<ShopItem> items) {
        this.items = items;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewItem = null;
        switch (viewType) {
            case 0:
                viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_offer_list_item, parent, false);
                return new ItemViewHolder(viewItem);
            case 2:
                viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ads_medium_layout, parent, false);
                return new AdViewHolder(viewItem);
            // Any type other than 2 gets an offer row, the same as 0.
            default:
                viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_offer_list_item, parent, false);
                return new ItemViewHolder(viewItem);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            final ShopItem item = items.get(position);

            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            final ImageView countryImageView = itemViewHolder.getIconView();
            final LinearLayout coinsLayout = itemViewHolder.badgeLayout;
            final TextView coinsLabel = itemViewHolder.priceText;
            // The icon view is hidden on every bind, including after the price and proxy steps.
            countryImageView.setVisibility(View.GONE);

            // paid case

            if (item.getPrice() > 0) {

                // A positive price shows the number right-aligned with a coin drawable; status 1
                // then blanks and hides the label.
                itemViewHolder.getIconView().setVisibility(View.GONE);
                // set price
                coinsLabel.setText(Long.toString(item.getPrice()));
                coinsLabel.setTextColor(Color.BLACK);
                coinsLabel.setBackgroundColor(Color.TRANSPARENT);
                coinsLabel.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                coinsLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.ic_right_coin), null);
                // hide the price for items with status 1
                if (item.status == 1) {
                    coinsLabel.setText("");
                    coinsLabel.setCompoundDrawables(null, null, null, null);
                    coinsLabel.setVisibility(View.GONE);
                }
            } else {
                // A price of 0 or below is styled as a Free badge and hidden here; the proxy check
                // below decides the final visibility.
                itemViewHolder.getIconView().setVisibility(View.GONE);
                // free label
                coinsLabel.setText("Free");
                coinsLabel.setTextColor(Color.WHITE);
                coinsLabel.setCompoundDrawables(null, null, null, null);
                coinsLabel.setBackgroundResource(R.drawable.coin_badge_small);
                coinsLabel.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                coinsLabel.setVisibility(View.GONE);
            }

            // With no activity, the image keeps whatever the recycled holder showed.
            if (activity != null) {

                String icc = item.getCountryCode();
                // the flag for "do" is looked up as "dom"
                if (icc != null && icc.equals("do")) {
                    icc = "dom";
                }
                // if the country exist
                if (icc != null && icc.length() > 0) {
                        // A country code takes precedence over imageUrl; the lowercased code is
                        // passed to StreamUtil.loadBitmap.
                        CircleImageView mProfileImage = (CircleImageView) itemViewHolder.getAvatarView();
                        mProfileImage.setImageBitmap(
                                StreamUtil.loadBitmap(activity, icc.toLowerCase())
                        );
                }
                else if (item.getImageUrl().length() > 0) {
                    // download server icon
                    Glide.with(activity)
                            .load(item.getImageUrl())
                            .into(itemViewHolder.getAvatarView());
                } else {
                    // use default icon
                    itemViewHolder.getAvatarView().setImageResource(R.drawable.ic_server_default);
                }
            }
            itemViewHolder.setTitle(item.getTitle());

            // highlight the item that matches the proxy in use
            Boolean isVpnConnected = PrefStore.get("useProxy", false);
            // A row counts as in use only when the proxy flag is on, its host is non-empty and
            // equal to the stored host, and its port matches; host must be non-null.
            String server = PrefStore.get("useProxyHost", "");
            int port = PrefStore.get("useProxyPort", 0);
            if (isVpnConnected && item.host.length() > 0 && item.host.equals(server)
            && item.port == port) {
                coinsLayout.setBackgroundResource(R.drawable.vip_used_badge);
                coinsLabel.setVisibility(View.GONE);

                // A negative stored timeout is clamped to 0 and written back.
                long timerPerServer = PrefStore.get("time_per_section_timeout", 0L);
                if(timerPerServer < 0L) {
                    timerPerServer = 0L;
                }
                PrefStore.put("time_per_section_timeout", timerPerServer);
                if (timerPerServer > 0) {
                    // Milliseconds become mm:ss with hours dropped: 3,725,000 ms is 3725 s, (3725
                    // % 3600) / 60 = 2 and 3725 % 60 = 5, shown as "02:05".
                    long seconds = timerPerServer / 1000;

                    String timeText = String.format("%02d:%02d", (seconds % 3600) / 60, (seconds % 60));

                    coinsLabel.setVisibility(View.VISIBLE);
                    coinsLabel.setText(timeText);
                    coinsLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.ic_sandlogo), null);
                }
            } else {
                // Non-matching rows make the label visible again, which overrides the hiding done
                // for Free and status 1 above.
                coinsLayout.setBackgroundResource(R.drawable.vip_badge);
                coinsLabel.setVisibility(View.VISIBLE);
            }
            countryImageView.setVisibility(View.GONE);
        } else if (holder instanceof AdViewHolder) {

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inner class, so the click handler can read the adapter's items and listener.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CircleImageView avatarView;
        private TextView titleView;
        private ImageView iconView;
        LinearLayout badgeLayout;
        TextView priceText;

        public ImageView getAvatarView() {
            return avatarView;
        }

        public ImageView getIconView() {
            return iconView;
        }

        public void setTitle(String name) {
            titleView.setText(name);
        }

        public ItemViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.server_icon_img);
            titleView = itemView.findViewById(R.id.server_list_name);
            iconView = itemView.findViewById(R.id.server_recommend_flag);
            badgeLayout = itemView.findViewById(R.id.coins_badge_layout);
            priceText = itemView.findViewById(R.id.badge_text_view);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int clickPos = getAdapterPosition();
            // NO_POSITION occurs while the row is being removed or laid out, and such taps are
            // ignored.
            if (clickPos == RecyclerView.NO_POSITION) return;
            ShopItem clickItem = items.get(clickPos);
            if (clickItem != null)
                listener.onResult(clickPos);
        }
    }

    /**
     * Ads start loading in the constructor, so each created holder loads once and rebinding does
     * not reload; no click listener is attached.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private NativeAdsLayout adsLayout;

        public AdViewHolder(View itemView) {
            super(itemView);
            adsLayout = itemView.findViewById(R.id.ads_mediumnative_layout);
            adsLayout.refreshAds();
        }

        @Override
        public void onClick(View v) {
        }
    }
}
