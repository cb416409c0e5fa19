/*
 * Loads one native ad from the Facebook Audience Network SDK and draws it inside adLayout, the SDK
 * container added as the only child in every constructor. setLayoutId stores the template and
 * calls loadAd. loadAd picks a full NativeAd for Medium styles or a NativeBannerAd for every other
 * type, destroys the previous ad of that kind, and registers this object as the listener.
 * onAdLoaded drops callbacks for any ad that is no longer held in a field. For the current ad it
 * unregisters the old views, runs renderNativeAd or renderNativeBannerAd, and then reports
 * onSuccess. Failure reaches the listener through onLoadFailed or onError, and both of them clear
 * adLayout.
 */
package ixbezo.bananaone.ui.widget.medium;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

import ixbezo.bananaone.ui.widget.medium.adnetwork.base.BaseNativeLayout;

import unnamed.ActionCallback;
import unnamed.AdLayoutType;
import unnamed.AdStyle;
import unnamed.FbAdConfig;
import unnamed.AppInfoConfig;
import gosu.litebrowser.proxybrowser.R;
import unnamed.AdTheme;

/**
 * Native ad view backed by the Facebook Audience Network SDK. Every failure path ends in
 * onLoadFailed(), which reports failure and clears adLayout. Every successful render goes into
 * adLayout, the child view created at construction.
 */
class FaceBookAdsLayout extends BaseNativeLayout implements NativeAdListener {

    /**
     * Receives every rendered ad view and is emptied on each failure. It must exist before loadAd
     * runs, because both the failure path and the render path use it.
     */
    private NativeAdLayout adLayout;
    /**
     * Current request for non-Medium styles. onAdLoaded and onError compare the incoming ad
     * against this reference to ignore callbacks from an ad that has since been replaced.
     */
    private NativeBannerAd nativeBannerAd;
    /**
     * Current request for Medium styles. It is declared as NativeAdBase, but loadAd only assigns
     * NativeAd instances to it.
     */
    private NativeAdBase nativeAd;

    public FaceBookAdsLayout(Context context, AdStyle style) {
        super(context, style);

        setupAdLayout();
    }

    public FaceBookAdsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupAdLayout();
    }

    public FaceBookAdsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setupAdLayout();
    }

    /**
     * All three constructors call this after super, so adLayout is in place before any caller can
     * trigger a load.
     */
    private void setupAdLayout() {
        adLayout = new NativeAdLayout(context);
        addView(adLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    /**
     * Medium layouts load a full NativeAd; every other type loads a NativeBannerAd. A missing
     * config, an enabled flag other than 1, or a null or empty ad id stops before any request and
     * reports failure through onLoadFailed().
     */
    public void loadAd() {
        FbAdConfig fbConfig = appPrefs.getFbConfig();
        if (fbConfig == null) {
            onLoadFailed();
            return;
        }

        final AppInfoConfig featureConfig = appPrefs.getAppInfoConfig();
        if (featureConfig == null || featureConfig.getEnabled() != 1) {
            onLoadFailed();
            return;
        }

        // The style's type picks the branch. Medium looks up its id by the style's target, while
        // every other type uses the single banner id whatever the target is.
        if (style.getType() == AdLayoutType.Medium) {
            String  adId = fbConfig.getAdIdByType(style.getTarget());
            if (adId == null || adId.isEmpty()) {
                onLoadFailed();
                return;
            }
            // The old ad is destroyed before the field is reassigned. A late callback from it then
            // fails the identity check in onAdLoaded.
            if (nativeAd != null) nativeAd.destroy();
            nativeAd = new NativeAd(context, adId);
            // Passing this as the listener routes onAdLoaded and onError back into this class.
            NativeAdBase.NativeAdLoadConfigBuilder builder = nativeAd.buildLoadAdConfig().withAdListener(this);
            nativeAd.loadAd(builder.build());
        }
        else {
            final String adId = fbConfig.getNativeBannerAdId();
            if (adId == null || adId.isEmpty()) {
                onLoadFailed();
                return;
            }
            // Same replacement order as the Medium branch, applied to the banner field.
            if (nativeBannerAd != null) nativeBannerAd.destroy();
            nativeBannerAd = new NativeBannerAd(context, adId);
            NativeAdBase.NativeAdLoadConfigBuilder builder = nativeBannerAd.buildLoadAdConfig().withAdListener(this);
            nativeBannerAd.loadAd(builder.build());
        }
    }

    /**
     * Inflates layoutId and makes it the only child of adLayout. It then fills the views from the
     * ad and registers them with the SDK. The template must contain ad_icon_frame, ad_media_frame,
     * ad_title, ad_body, ad_social_context, ad_call_to_action, ad_sponsored_label and
     * ad_rating_bar, because only ad_choices_container is null-checked.
     */
    private void renderNativeAd(NativeAd nativeAd) {
        setVisibility(VISIBLE);
        // The view is inflated with no parent, so it has no layout params until addView supplies
        // them below.
        View adView = inflater.inflate(layoutId, null);
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        adLayout.removeAllViews();
        // The full-screen template fills the height, and every other template wraps its content.
        if (layoutId == R.layout.template_full) {
            adLayout.addView(adView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        else {
            adLayout.addView(adView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        if (adChoicesContainer != null) {
            // The ad options view is inserted at index 0, so it comes before any child the
            // container already declares.
            AdOptionsView adOptionsView = new AdOptionsView(this.context, nativeAd, adLayout);
            adChoicesContainer.addView(adOptionsView, 0);
        }

        // The SDK MediaView is built in code. The frame is emptied first so it holds only this
        // view.
        MediaView adIconView = new MediaView(getContext());
        RelativeLayout adIconFrame = adView.findViewById(R.id.ad_icon_frame);
        // setClipToOutline exists from API 21 on. Below that the icon is not clipped to the
        // frame's outline shape.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            adIconFrame.setClipToOutline(true);
        }
        adIconFrame.removeAllViews();
        LinearLayout.LayoutParams mvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adIconFrame.addView(adIconView, mvParams);


        TextView nativeAdTitle = adView.findViewById(R.id.ad_title);
        TextView nativeAdBody = adView.findViewById(R.id.ad_body);
        MediaView nativeAdMedia = new MediaView(getContext());
        RelativeLayout nativeAdMediaFrame = adView.findViewById(R.id.ad_media_frame);
        nativeAdMediaFrame.removeAllViews();

        LinearLayout.LayoutParams mediaParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        nativeAdMediaFrame.addView(nativeAdMedia, mediaParams);
        TextView nativeAdSponsoredLabel =  adView.findViewById(R.id.ad_sponsored_label);

        nativeAdMedia.setListener(new MediaViewListener() {
            @Override
            public void onVolumeChange(MediaView mediaView, float v) {
            }

            @Override
            public void onPause(MediaView mediaView) {
            }

            @Override
            public void onPlay(MediaView mediaView) {
            }

            @Override
            public void onComplete(MediaView mediaView) {
            }

            @Override
            public void onEnterFullscreen(MediaView mediaView) {
            }

            @Override
            public void onExitFullscreen(MediaView mediaView) {
            }

            @Override
            public void onFullscreenBackground(MediaView mediaView) {
            }

            @Override
            public void onFullscreenForeground(MediaView mediaView) {
            }
        });


        // Create native UI using the ad metadata.
        TextView nativeAdSocialContext = adView.findViewById(R.id.ad_social_context);
        TextView nativeAdCallToAction = adView.findViewById(R.id.ad_call_to_action);

        // Set the Text.
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE keeps the button's space, so the rest of the template does not shift when an
        // ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the icon, media and CTA views to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the icon, the media and the call-to-action are clickable. The title and body text
        // do not start the ad's click action.
        clickableViews.add(adIconView);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);
        // adView is passed as the root view, and the media and icon views are named separately so
        // the SDK can fill them.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                adIconView,
                clickableViews);
        // Tags each view with its ad component role for the SDK.
        NativeAdBase.NativeComponentTag.tagView(adIconView, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);





        // The rating bar is always hidden for this network. The 0.1 step size only matters if it
        // is shown elsewhere.
        RatingBar ratingBar = adView.findViewById(R.id.ad_rating_bar);
        ratingBar.setStepSize(0.1f);
        ratingBar.setVisibility(View.GONE);



        // A custom layout id of -1 means a built-in template is in use. Only then does
        // applyTextColors run, so custom layouts keep the colours they declare.
        if (style.getCustomLayoutId() == -1) {
            applyTextColors(adView);
        }
    }

    public void setAdListener(ActionCallback listener) {
        this.adListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public void onLoadFailed() {
        if (adListener != null) {
            adListener.onFailure();
        }
        adLayout.removeAllViews();
    }

    @Override
    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        loadAd();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // An error for an ad that is no longer the current one is ignored
        if (ad != nativeAd && ad != nativeBannerAd) {
            return;
        }
        // For the current ad this has the same outcome as onLoadFailed.
        if (adListener != null) {
            adListener.onFailure();
        }
        adLayout.removeAllViews();
    }


    @Override
    public void onAdLoaded(Ad ad) {
        // Ignore a callback for an ad that is not the current one
        if (style.getType() == AdLayoutType.Medium) {
            if (nativeAd == null || nativeAd != ad) {
                return;
            }
            // Unregister last ad
            nativeAd.unregisterView();
            // The cast holds because for Medium styles loadAd only assigns a NativeAd to nativeAd.
            renderNativeAd((NativeAd) nativeAd);
        }
        else {
            if (nativeBannerAd == null || nativeBannerAd != ad) {
                return;
            }
            // Unregister last ad
            nativeBannerAd.unregisterView();
            renderNativeBannerAd(nativeBannerAd);
        }
        // Success is reported only after rendering. Stale callbacks returned earlier and report
        // nothing.
        if (adListener != null) {
            adListener.onSuccess();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    /**
     * Uses the style's custom layout when one is set, otherwise template_small, and always fills
     * adLayout in both directions. The banner format has no media view: the icon is passed to
     * registerViewForInteraction, and only the title and call-to-action are clickable.
     */
    private void renderNativeBannerAd(NativeBannerAd nativeBannerAd) {
        setVisibility(VISIBLE);

        View adView = null;
        if (style.getCustomLayoutId() != -1) {
            adView = inflater.inflate(style.getCustomLayoutId(), null);
        }
        else {
            adView = inflater.inflate(R.layout.template_small, null);
        }
        // ad_choices_container is the only view here that may be missing from the template. Every
        // other id below must exist.
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        adLayout.removeAllViews();
        adLayout.addView(adView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (adChoicesContainer != null) {
            AdOptionsView adOptionsView = new AdOptionsView(this.context, nativeBannerAd, adLayout);
            adChoicesContainer.addView(adOptionsView, 0);
        }

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.ad_social_context);
        TextView nativeAdSponsoredLabel =  adView.findViewById(R.id.ad_sponsored_label);
        MediaView adIconView = new MediaView(getContext());
        RelativeLayout adIconFrame = adView.findViewById(R.id.ad_icon_frame);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            adIconFrame.setClipToOutline(true);
        }
        adIconFrame.removeAllViews();
        LinearLayout.LayoutParams mvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adIconFrame.addView(adIconView, mvParams);
        TextView nativeAdCallToAction = adView.findViewById(R.id.ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // The hidden button still keeps its space, as in the full ad.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        nativeAdSponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                adView,
                adIconView,
                clickableViews);


        // Built-in templates get theme colours. The Light theme uses the _light resources, and any
        // other theme uses the _dark ones.
        if (style.getCustomLayoutId() == -1) {
            if (style.getTheme() == AdTheme.Light) {
                nativeAdTitle.setTextColor(getContext().getResources().getColor(R.color.title_light));
                nativeAdSocialContext.setTextColor(getContext().getResources().getColor(R.color.social_context_light));
                nativeAdSponsoredLabel.setTextColor(getContext().getResources().getColor(R.color.sponsored_light));
                nativeAdCallToAction.setTextColor(getContext().getResources().getColor(R.color.call_to_action_light));
            }
            else {
                nativeAdTitle.setTextColor(getContext().getResources().getColor(R.color.title_dark));
                nativeAdSocialContext.setTextColor(getContext().getResources().getColor(R.color.social_context_dark));
                nativeAdSponsoredLabel.setTextColor(getContext().getResources().getColor(R.color.sponsored_dark));
                nativeAdCallToAction.setTextColor(getContext().getResources().getColor(R.color.call_to_action_dark));

            }
        }

    }

}
