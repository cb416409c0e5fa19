/*
 * Shows one campaign read from a cached response instead of a network ad. setLayoutId stores the
 * template and calls loadModels. loadModels reads the cached campaigns on a background thread and
 * checks the owner config on the main thread. It then calls bindDudes on one randomly chosen
 * campaign. bindDudes inflates the template, fills its text and images, and wires clicks to
 * sendTrackingUrl, which fills in the link's placeholders and opens it. Success and failure go
 * straight to adListener, because onLoadFailed does nothing here.
 */
package ixbezo.bananaone.ui.widget.medium;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import ixbezo.bananaone.data.model.DudeModel;
import ixbezo.bananaone.ui.widget.medium.adnetwork.base.BaseNativeLayout;

import unnamed.ActionCallback;
import unnamed.AdLayoutType;
import unnamed.AdStyle;
import unnamed.AdTypeSelector;
import unnamed.AppPrefs;
import unnamed.AppConstants;
import unnamed.CachedResponseReader;
import unnamed.CampaignResponse;
import unnamed.OwnerConfig;
import unnamed.ScreenUtils;
import gosu.litebrowser.proxybrowser.R;

/**
 * Shows one campaign read from a cached response instead of a network ad. Loading starts from
 * setLayoutId, through loadModels.
 */
class OwnerNativeLayout extends BaseNativeLayout {

    /**
     * The most recently started task. Each loadModels call replaces the reference.
     */
    private AsyncTask<Void, Void, List<DudeModel>> loadTask;

    public OwnerNativeLayout(Context context, AdStyle style) {
        super(context, style);
    }

    public OwnerNativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OwnerNativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void onLoadFailed() {
        // In case of OwnerAd, we do not use it
    }


    /**
     * Reports failure at once if AppPrefs has not finished init. Otherwise it reads campaigns
     * on the thread pool and binds them in onPostExecute.
     */
    public void loadModels() {
        // Fails at once while AppPrefs is not initialised, so no background read is started.
        if (!AppPrefs.getInstance(context).isInitDone()) {
            if (adListener != null) {
                adListener.onFailure();
            }
            return;
        }

        loadTask = new AsyncTask<Void, Void, List<DudeModel>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected List<DudeModel> doInBackground(Void... voids) {
                // Any exception while reading is printed and yields null. onPostExecute treats
                // null as a failure.
                List<DudeModel> models = null;
                try {
                    CampaignResponse response = CachedResponseReader.readCampaignResponse(context);
                    if (response != null) {
                        models = response.getCampaigns();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                return models;
            }

            @Override
            protected void onPostExecute(List<DudeModel> dudeModels) {
                super.onPostExecute(dudeModels);

                // Runs on the main thread. Fails on a null or empty list, a missing owner config,
                // or a max count of zero. Any other max count is not used here.
                OwnerConfig ownerConfig = appPrefs.getOwnerConfig();
                if (dudeModels == null || dudeModels.isEmpty() || ownerConfig == null || ownerConfig.getMaxCount() == 0) {
                    if (adListener != null) {
                        adListener.onFailure();
                    }
                    return;
                }
                bindDudes(dudeModels);

                if (adListener != null) {
                    adListener.onSuccess();
                }
            }
        };
        // THREAD_POOL_EXECUTOR lets this read run alongside other AsyncTasks instead of waiting in
        // the default serial queue.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Called only from onPostExecute, which has already rejected an empty list, so models has at
     * least one entry.
     */
    private void bindDudes(List<DudeModel> models) {
        removeAllViews();

        View view;
        // Banner uses the custom layout or template_small. Every other type inflates layoutId.
        if (style.getType() == AdLayoutType.Banner) {
            view = inflater.inflate(style.getCustomLayoutId() != -1 ? style.getCustomLayoutId() : R.layout.template_small, null);
        }
        else {
            view = inflater.inflate(layoutId, null);
        }
        removeAllViews();
        if (layoutId == R.layout.template_full) {
            addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        else {
            addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // get random model
        int randomIndex = AdTypeSelector.randomInRange(0, models.size()-1);
        final ImageView iconView = view.findViewById(R.id.ad_icon_image);
        final TextView titleView = view.findViewById(R.id.ad_title);
        TextView callToActionView = view.findViewById(R.id.ad_call_to_action);

        RelativeLayout adIconFrame = view.findViewById(R.id.ad_icon_frame);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            adIconFrame.setClipToOutline(true);
        }

        final DudeModel dude = models.get(randomIndex);
        String iconUrl = dude.getIconUrl();
        // Images load only for a non-empty URL. ad_placeholder shows while loading and on error.
        if (iconUrl != null && !iconUrl.isEmpty()) {
            Picasso.get().load(iconUrl).placeholder(R.drawable.ad_placeholder).error(R.drawable.ad_placeholder).into(iconView);
        }
        final RatingBar ratingBar = view.findViewById(R.id.ad_rating_bar);
        // Medium shows the media image, body text and rating. Other types hide the rating and put
        // the description in the social-context line instead.
        if (style.getType() == AdLayoutType.Medium) {
            final ImageView mediaView = view.findViewById(R.id.ad_media_image);
            String mediaUrl = dude.getImageUrl();
            if (mediaUrl != null && !mediaUrl.isEmpty()) {
                Picasso.get().load(mediaUrl).placeholder(R.drawable.ad_placeholder).error(R.drawable.ad_placeholder).into(mediaView);
            }
            // Tapping the media image opens the campaign link, the same as the call-to-action
            // button.
            mediaView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendTrackingUrl(dude.getLink());
                }
            });

            TextView textBody = view.findViewById(R.id.ad_body);
            textBody.setText(dude.getDescription());

            ratingBar.setVisibility(VISIBLE);

        }
        else {
            ratingBar.setVisibility(GONE);
            TextView socialContextView = view.findViewById(R.id.ad_social_context);
            socialContextView.setText(dude.getDescription());
        }
        // The rating is set in both branches, even when the bar is hidden.
        ratingBar.setRating(dude.getRating());

        titleView.setText(dude.getTitle());
        callToActionView.setText(dude.getButtonText());
        // Only the media image and this button react to taps. The title and icon do not.
        callToActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendTrackingUrl(dude.getLink());
            }
        });

        TextView sponsoredLabel = view.findViewById(R.id.ad_sponsored_label);
        // The sponsored label is always hidden for these campaigns.
        sponsoredLabel.setVisibility(GONE);


        // As in the network layouts, only built-in templates get applyTextColors.
        if (style.getCustomLayoutId() == -1) {
            applyTextColors(view);
        }
    }

    /**
     * Replaces every occurrence of the two placeholders and then opens the result. For example, a
     * link ending in s={SOURCE}&t={ADS_TYPE} becomes s=1&t= followed by AppConstants.nativeKey.
     */
    public void sendTrackingUrl(String url) {

        String toUrl = url.replace("{SOURCE}", "1")
                .replace("{ADS_TYPE}", AppConstants.nativeKey);

        ScreenUtils.openUrl(context, toUrl);
    }


    @Override
    public void setLayoutId(int layoutId) {
        // This is the only place that starts loading, so a campaign is shown only after a layout
        // id has been set.
        this.layoutId = layoutId;
        loadModels();
    }

    public void setAdListener(ActionCallback listener) {
        this.adListener = listener;
    }
}
