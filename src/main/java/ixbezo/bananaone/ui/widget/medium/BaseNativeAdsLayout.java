/*
 * Loads one native ad into contentLayout by trying ad sources from a queue. A shimmer skeleton
 * shows while loading, and a placeholder image shows once every source has failed. refreshAds
 * builds the queue from appPrefs: 0 is Facebook and 1 is Google, in random order when both are
 * enabled, followed by 2 for MoPub and 3 for owner campaigns. showNextAd creates a child layout
 * for the head code; its callback sends success to onAdsLoaded and failure to advanceAfterFailure,
 * which drops the head and tries the next code or shows the fallback. Subclasses must assign
 * shimmerLayout, contentLayout and placeholderImage in initViews before refreshAds runs.
 */
package ixbezo.bananaone.ui.widget.medium;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import ixbezo.bananaone.ui.widget.medium.adnetwork.base.AbsoluteBaseNativeLayout;

import unnamed.ActionCallback;
import unnamed.AdLayoutType;
import unnamed.AdStyle;
import unnamed.AdTypeSelector;
import unnamed.AppInfoConfig;
import unnamed.AppPrefs;
import unnamed.CachedResponseReader;
import unnamed.CampaignResponse;
import unnamed.FbAdConfig;
import unnamed.GgAdConfig;
import unnamed.MopubAdConfig;
import unnamed.OwnerConfig;
import gosu.litebrowser.proxybrowser.R;

public abstract class BaseNativeAdsLayout extends AbsoluteBaseNativeLayout {
    /**
     * These are the placeholder child ids that subclasses tint when building the skeleton.
     */
    protected final int[] childViewIds = new int[]{R.id.childView1, R.id.childView2, R.id.childView3, R.id.childView4,
            R.id.childView5, R.id.childView6, R.id.childView7};
    /**
     * This value is passed to every child ad layout. template_full gives a loaded ad MATCH_PARENT
     * height; any other template wraps its height.
     */
    protected int layoutId = R.layout.template_medium;
    protected LinearLayout contentLayout;
    protected ImageView placeholderImage;
    protected RelativeLayout mediaContainer;

    protected View overlayView;
    protected ShimmerFrameLayout shimmerLayout;
    private OwnerNativeLayout ownerAdsView;
    private GoogleAdsLayout googleAdsView;
    private FaceBookAdsLayout facebookAdsView;
    private boolean finished;
    /**
     * The value -1 means no placeholder image, so the fallback keeps whatever image
     * placeholderImage already has.
     */
    protected int placeholderResId = -1;

    public BaseNativeAdsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseNativeAdsLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseNativeAdsLayout(Context context, AdStyle style) {
        super(context, style);
    }

    /**
     * A load starts only when the queue is empty, so calls made during a load are ignored. A
     * success, or an empty queue that triggers the fallback, both leave the queue empty again,
     * which lets the next call reload.
     */
    public void refreshAds() {
        if (placeholderImage != null) {
            placeholderImage.setVisibility(View.GONE);
        }

        if (pendingAdTypes.size() == 0) {
            buildAdTypeQueue();
            if (pendingAdTypes.size() > 0) {
                showShimmer();
                showNextAd();
            } else {
                showFallbackImage();
            }
        }
    }

    /**
     * Setting the placeholder also refreshes the ads. During a load only the id changes, and it
     * takes effect if the fallback is reached.
     */
    public void setPlaceholderResId(int resId) {
        placeholderResId = resId;
        refreshAds();
    }

    private final List<Integer> pendingAdTypes = new ArrayList<>();
    /**
     * The queue is rebuilt from the current prefs every time. If the prefs hold no configs at all,
     * the queue stays empty and refreshAds shows the fallback straight away.
     */
    private void buildAdTypeQueue() {
        pendingAdTypes.clear();

        final FbAdConfig facebookConfig = appPrefs.getFbConfig();
        final GgAdConfig googleConfig = appPrefs.getGoogleConfig();
        final OwnerConfig ownerConfig = appPrefs.getOwnerConfig();
        final MopubAdConfig mopubConfig = appPrefs.getMoPubConfig();
        final AppInfoConfig appInfoConfig = appPrefs.getAppInfoConfig();

        boolean useGoogle = googleConfig != null && appInfoConfig != null
                && googleConfig.isNativeAdEnabled() && appInfoConfig.getEnabled() == 1;

        // && binds tighter than ||, so this reads as (native enabled and Medium) or (Banner and
        // native banner enabled), and the info enable flag must then equal 1.
        boolean useFacebook = facebookConfig != null && appInfoConfig != null
                && (facebookConfig.isNativeAdEnabled() && style.getType() == AdLayoutType.Medium
                || style.getType() == AdLayoutType.Banner && facebookConfig.isNativeBannerAdEnabled())
                && appInfoConfig.getEnabled() == 1;

        // Either network can come first: a random 0 puts Facebook ahead of Google, and a random 1
        // puts Google ahead.
        if (useGoogle && useFacebook) {
            int random = AdTypeSelector.randomInRange(0, 1);

            if (random == 0) {
                pendingAdTypes.add(0);
                pendingAdTypes.add(1);
            } else {
                pendingAdTypes.add(1);
                pendingAdTypes.add(0);
            }
        } else if (useFacebook) {
            pendingAdTypes.add(0);
        } else if (useGoogle) {
            pendingAdTypes.add(1);
        }

        // MoPub code 2 follows the network codes whenever its native flag is on, independent of
        // the app info enable flag.
        if (mopubConfig != null && mopubConfig.isNativeAdEnabled()) {
            pendingAdTypes.add(2);
        }

        // The owner ad always comes last. It needs prefs initialised, at least one cached campaign
        // and an owner status of 1.
        if (AppPrefs.getInstance(context).isInitDone() && hasNativeAdContent()
                && ownerConfig != null && ownerConfig.getStatus() == 1) {
            pendingAdTypes.add(3);
        }
    }

    /**
     * Clearing the queue here lets the next refreshAds call rebuild it.
     */
    private void onAdsLoaded() {
        finished = true;
        hideShimmer();

        if (adListener != null) {
            adListener.onSuccess();
        }

        pendingAdTypes.clear();
    }

    /**
     * This method only peeks at the head; the entry is removed only in advanceAfterFailure.
     */
    private void showNextAd() {
        if (pendingAdTypes.size() > 0) {
            int index = pendingAdTypes.get(0);

            switch (index) {
                case 0:
                    showFacebookAd();
                    break;
                case 1:
                    showGoogleAd();
                    break;
                case 3:
                    showOwnerAd();
                    break;
            }
        }
    }

    /**
     * Unlike the network views, the owner view is added to contentLayout before its result is
     * known. Its listener is attached before setLayoutId is called.
     */
    private void showOwnerAd() {
        contentLayout.removeAllViews();
        ownerAdsView = new OwnerNativeLayout(context, style);

        if (layoutId == R.layout.template_full) {
            contentLayout.addView(ownerAdsView, new LinearLayout.LayoutParams(-1, -1));
        } else {
            contentLayout.addView(ownerAdsView, new LinearLayout.LayoutParams(-1, -2));
        }

        ownerAdsView.setAdListener(new ActionCallback() {
            @Override
            public void onSuccess() {
                onAdsLoaded();
            }

            @Override
            public void onFailure() {
                advanceAfterFailure();
            }
        });

        ownerAdsView.setLayoutId(layoutId);
    }

    /**
     * Returns true only when the stored campaign string is non-empty and the cached response holds
     * at least one campaign. Any exception while reading the cache is printed and gives false.
     */
    private boolean hasNativeAdContent() {
        CampaignResponse campaignResponse = null;
        final String campaignList = appPrefs.getToopMax();

        if (!campaignList.isEmpty()) {
            try {
                campaignResponse = CachedResponseReader.readCampaignResponse(context);
                return campaignResponse != null && campaignResponse.getCampaigns() != null && !campaignResponse.getCampaigns().isEmpty();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    /**
     * The Facebook view is added to contentLayout only on success, so a failed attempt never
     * appears. removeAllViews clears whatever a previous attempt left behind.
     */
    private void showFacebookAd() {
        contentLayout.removeAllViews();
        facebookAdsView = new FaceBookAdsLayout(context, style);

        facebookAdsView.setAdListener(new ActionCallback() {
            @Override
            public void onSuccess() {
                if (layoutId == R.layout.template_full) {
                    contentLayout.addView(facebookAdsView, new LinearLayout.LayoutParams(-1, -1));
                } else {
                    contentLayout.addView(facebookAdsView, new LinearLayout.LayoutParams(-1, -2));
                }
                onAdsLoaded();
            }

            @Override
            public void onFailure() {
                advanceAfterFailure();
            }
        });

        facebookAdsView.setLayoutId(layoutId);
    }

    /**
     * Google follows the same pattern as Facebook: a fresh view, which is attached only once it
     * has loaded.
     */
    private void showGoogleAd() {
        contentLayout.removeAllViews();
        googleAdsView = new GoogleAdsLayout(context, style);

        googleAdsView.setAdListener(new ActionCallback() {
            @Override
            public void onSuccess() {
                if (layoutId == R.layout.template_full) {
                    contentLayout.addView(googleAdsView, new LinearLayout.LayoutParams(-1, -1));
                } else {
                    contentLayout.addView(googleAdsView, new LinearLayout.LayoutParams(-1, -2));
                }
                onAdsLoaded();
            }

            @Override
            public void onFailure() {
                advanceAfterFailure();
            }
        });

        googleAdsView.setLayoutId(layoutId);
    }

    /**
     * For example, with the queue [0, 1, 3], a Facebook failure leaves [1, 3] and Google is tried
     * next. When the last entry fails, the fallback is shown.
     */
    private void advanceAfterFailure() {
        contentLayout.removeAllViews();

        if (pendingAdTypes.size() > 0) {
            pendingAdTypes.remove(0);
        }

        if (pendingAdTypes.size() == 0) {
            showFallbackImage();
        } else {
            showNextAd();
        }
    }

    public void setAdsListener(ActionCallback listener) {
        adListener = listener;
    }

    private void showShimmer() {
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
    }

    private void hideShimmer() {
        shimmerLayout.setVisibility(View.INVISIBLE);
        shimmerLayout.stopShimmer();
    }

    /**
     * The listener is told about the failure before the placeholder is shown and the shimmer is
     * stopped and hidden.
     */
    protected void showFallbackImage() {
        if (adListener != null) {
            adListener.onFailure();
        }

        placeholderImage.setVisibility(View.VISIBLE);
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.INVISIBLE);
        shimmerLayout.setShimmer(null);
        shimmerLayout.clearAnimation();

        if (placeholderResId != -1) {
            placeholderImage.setImageResource(placeholderResId);
        }
    }

    /**
     * initViews must assign the views this class uses, and inflateAdLayout must fill shimmerLayout
     * with the skeleton.
     */
    protected abstract void initViews();

    protected abstract void inflateAdLayout();
}
