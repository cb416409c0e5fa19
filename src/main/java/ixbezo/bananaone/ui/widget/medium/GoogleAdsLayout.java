/*
 * Loads a Google native ad through AdLoader and shows it in a TemplateView that becomes this
 * view's only child. loadAd requests an ad only when the config exists, the ad id for the style's
 * target is non-empty, and the enabled flag is exactly 1. When an ad arrives, the callback picks a
 * template by style type, destroys the previously shown ad, swaps in the new view, and reports
 * onSuccess. A load error and every gate that fails go through onLoadFailed, which clears this
 * view. setLayoutId stores the template and starts a load.
 */
package ixbezo.bananaone.ui.widget.medium;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import ixbezo.bananaone.ui.widget.medium.adnetwork.admobtemplates.TemplateView;
import ixbezo.bananaone.ui.widget.medium.adnetwork.base.BaseNativeLayout;

import unnamed.ActionCallback;
import unnamed.AdLayoutType;
import unnamed.AdStyle;
import unnamed.GgAdConfig;
import unnamed.AppInfoConfig;
import gosu.litebrowser.proxybrowser.R;
import unnamed.StyleConfig;

/**
 * Native ad view that loads through AdLoader and renders with TemplateView. A loaded ad replaces
 * every child of this view directly.
 */
class GoogleAdsLayout extends BaseNativeLayout {

    /**
     * The loader built by the most recent loadAd call.
     */
    private AdLoader adLoader;
    /**
     * The ad now on screen. It is destroyed only when the next ad arrives, so the old ad stays
     * visible until its replacement is ready.
     */
    private UnifiedNativeAd currentAd;

    public GoogleAdsLayout(Context context, AdStyle style) {
        super(context, style);
    }

    public GoogleAdsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoogleAdsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Requests an ad only when the config exists, the ad id for the style's ad type is non-empty
     * and the enabled flag is exactly 1. Every other case, and any load failure, ends in
     * onLoadFailed().
     */
    public void loadAd() {
        GgAdConfig googleConfig = appPrefs.getGoogleConfig();
        if (googleConfig == null) {
            onLoadFailed();
            return;
        }

        String adId = googleConfig.getAdIdByType(style.getTarget());
        final AppInfoConfig featureConfig = appPrefs.getAppInfoConfig();

        if (googleConfig != null && adId != null && !adId.isEmpty()) {
            if (featureConfig != null && featureConfig.getEnabled() == 1) {
                AdLoader.Builder builder = new AdLoader.Builder(context, adId);
                builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        // Builds the template's style from the same AdStyle that picks the layout.
                        StyleConfig googleStyle = new StyleConfig.Builder()
                                .withStyle(style)
                                .build();

                        TemplateView templateView = null;
                        // Medium uses the stored layoutId. Other types use the style's custom
                        // layout, or template_small when the custom id is -1.
                        if (style.getType() == AdLayoutType.Medium) {
                            templateView = new TemplateView(context, style, layoutId);
                        }
                        else {
                            templateView = new TemplateView(context, style, style.getCustomLayoutId() != -1 ? style.getCustomLayoutId() : R.layout.template_small);
                        }
                        // Destroys the old ad before the reference moves to the new one, so each
                        // ad is destroyed exactly once.
                        if (currentAd != null) currentAd.destroy();
                        currentAd = nativeAd;
                        templateView.setStyles(googleStyle);
                        templateView.setNativeAd(currentAd);


                        // There is no inner container here, so every child of this view is
                        // replaced.
                        removeAllViews();
                        if (layoutId == R.layout.template_full) {
                            // The full-screen template fills the height, and every other template
                            // wraps its content.
                            addView(templateView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        }
                        else {
                            addView(templateView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }

                        if (adListener != null) {
                            adListener.onSuccess();
                        }
                    }
                });

                builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // The error code is not used. Every load failure ends in the same path.
                        onLoadFailed();
                    }
                });

                adLoader = builder.build();
                // A plain request with no extra targeting.
                AdRequest request = new AdRequest.Builder().build();
                adLoader.loadAd(request);
            }
            else {
                onLoadFailed();
                return;
            }
        }
        else {
            onLoadFailed();
            return;
        }

    }

    @Override
    public void onLoadFailed() {
        if (adListener != null) {
            adListener.onFailure();
        }
        removeAllViews();
    }

    @Override
    public void setLayoutId(int layoutId) {
        // Each call stores the template and starts a fresh load. The success callback reads
        // layoutId when the ad arrives.
        this.layoutId = layoutId;
        loadAd();
    }

    public void setAdListener(ActionCallback listener) {
        this.adListener = listener;
    }
}
