/*
 * Builds a native-ad card. On construction it places a UnifiedNativeAdView inside this
 * FrameLayout, inflates the chosen template layout into it and caches the child views. setNativeAd
 * later fills those cached views from an ad and registers each one with the ad view, and setStyles
 * recolors the text. The layout id comes either from the templateLayout XML attribute, which
 * defaults to template_medium, or from the three-argument constructor. buildAdView must run before
 * setNativeAd or setStyles, because both read the cached views.
 */
package ixbezo.bananaone.ui.widget.medium.adnetwork.admobtemplates;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import unnamed.AdStyle;
import unnamed.AdTheme;
import gosu.litebrowser.proxybrowser.R;
import unnamed.StyleConfig;

public class TemplateView extends FrameLayout {

    private UnifiedNativeAd nativeAd;
    private StyleConfig styleConfig;
    private Context context;
    private AdStyle style;

    private TextView titleView;
    private TextView primaryTextView;
    private TextView advertiserView;
    private View iconContainer;
    private ImageView iconView;
    private TextView bodyView;
    private RatingBar ratingBar;
    private TextView callToActionView;

    /**
     * Must be set before buildAdView runs, since it picks both the inflated layout and whether the
     * ad view fills the parent or wraps its height.
     */
    private int layoutId;
    private UnifiedNativeAdView adView;

    /**
     * Created only when the template has an ad_media_container; otherwise it stays null and
     * setNativeAd registers a null media view.
     */
    private MediaView mediaView;

    public TemplateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TemplateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray attributes =
                context.getTheme().obtainStyledAttributes(attrs, R.styleable.TemplateView, 0, 0);

        try {
            layoutId = attributes.getResourceId(R.styleable.TemplateView_templateLayout, R.layout.template_medium);
        } finally {
            attributes.recycle();
        }

        // The template goes inside the ad view, whose views setNativeAd fills, as in the constructor below
        buildAdView(context);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * To apply your own styling on top of the template
     */
    public void setStyles(StyleConfig styles) {
        // The argument must be non-null and must carry a style, because applyStyles reads
        // getStyle() without a check.
        this.styleConfig = styles;
        applyStyles();
    }

    /**
     * Applies the default text colors of the current theme when the style has no custom resource.
     */
    private void applyStyles() {
        // A custom layout id of -1 means no custom layout, so the theme colors below apply; with a
        // custom layout the text keeps its layout colors and only the invalidate and relayout run.
        if (styleConfig.getStyle().getCustomLayoutId() == -1) {
            // Only Light selects the light palette; any other theme falls through to the dark
            // colors.
            if (styleConfig.getStyle().getTheme() == AdTheme.Light) {
                titleView.setTextColor(context.getResources().getColor(R.color.ad_title_light));
                if (callToActionView != null) {
                    callToActionView.setTextColor(context.getResources().getColor(R.color.ad_cta_light));
                }
                primaryTextView.setTextColor(context.getResources().getColor(R.color.ad_primary_light));
                bodyView.setTextColor(context.getResources().getColor(R.color.ad_body_light));
            } else {
                titleView.setTextColor(context.getResources().getColor(R.color.ad_title_dark));
                if (callToActionView != null) {
                    callToActionView.setTextColor(context.getResources().getColor(R.color.ad_cta_dark));
                }
                primaryTextView.setTextColor(context.getResources().getColor(R.color.ad_primary_dark));
                bodyView.setTextColor(context.getResources().getColor(R.color.ad_body_dark));
            }
        }

        invalidate();
        requestLayout();
    }

    /**
     * True only for a non-empty headline with a null or empty advertiser; for example, headline
     * "A" with advertiser "" gives true, and with advertiser "B" gives false.
     */
    private boolean hasOnlyHeadline(UnifiedNativeAd nativeAd) {
        String headline = nativeAd.getHeadline();
        String secondaryTxt = nativeAd.getAdvertiser();

        if (!TextUtils.isEmpty(headline) && TextUtils.isEmpty(secondaryTxt)) {
            return true;
        }
        return false;
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;

        String headline = nativeAd.getHeadline();
        String secondaryText = nativeAd.getAdvertiser();
        String advertiser = nativeAd.getAdvertiser();
        String ctaButton = nativeAd.getCallToAction();
        String body = nativeAd.getBody();
        Double rating = nativeAd.getStarRating();
        NativeAd.Image iconData = nativeAd.getIcon();
        String store = nativeAd.getStore();

        adView.setBodyView(bodyView);
        // This registration is replaced below when the ad has only a headline, because the
        // headline view is then switched to primaryTextView.
        adView.setHeadlineView(titleView);
        adView.setMediaView(mediaView);

        primaryTextView.setVisibility(VISIBLE);
        String primaryText;
        // The primary text is chosen in a fixed order: headline if it stands alone, else
        // advertiser, else store, else an empty string. For example, headline "A" with no
        // advertiser and store "Play" shows "A", and the store is never checked.
        if (hasOnlyHeadline(nativeAd)) {
            adView.setHeadlineView(primaryTextView);
            primaryText = headline;
        } else if (!TextUtils.isEmpty(secondaryText)) {
            adView.setAdvertiserView(primaryTextView);
            primaryText = secondaryText;
        } else if (!TextUtils.isEmpty(store)) {
            adView.setStoreView(primaryTextView);
            primaryText = store;
        } else primaryText = "";

        // The title shows the advertiser text, so it is blank when the headline-only branch above
        // moves the headline into the primary view.
        titleView.setText(advertiser);
        bodyView.setText(body);

        // A null or zero rating hides the bar, and the bar is then never registered as the star
        // rating view.
        if (rating != null && rating > 0) {
            ratingBar.setVisibility(VISIBLE);
            ratingBar.setRating(rating.floatValue());
            adView.setStarRatingView(ratingBar);
        } else {
            ratingBar.setVisibility(GONE);
        }
        primaryTextView.setText(primaryText);
        primaryTextView.setVisibility(VISIBLE);

        if (iconData != null) {
            iconContainer.setVisibility(VISIBLE);
            iconView.setImageDrawable(iconData.getDrawable());
        } else {
            iconContainer.setVisibility(GONE);
        }

        // Templates may omit the call-to-action view, so it is filled and registered only when
        // present.
        if (callToActionView != null) {
            callToActionView.setText(ctaButton);
            adView.setCallToActionView(callToActionView);
        }

        // Binding comes last so every asset view registered above is already attached to the ad
        // view when the ad is set.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Takes the layout id directly instead of reading XML attributes; styleConfig stays null until
     * setStyles is called.
     */
    public TemplateView(Context context, AdStyle adStyle, int layoutId) {
        super(context);
        this.context = context;
        this.layoutId = layoutId;
        this.style = adStyle;
        buildAdView(context);
    }

    private void buildAdView(Context context) {
        adView = new UnifiedNativeAdView(context);
        // Only template_full fills the parent in both directions; every other template matches the
        // width and wraps its height.
        if (this.layoutId == R.layout.template_full) {
            addView(adView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else addView(adView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to adView makes the inflated template a child of the ad view, which the
        // findViewById calls below depend on.
        inflater.inflate(this.layoutId, adView, true);

        titleView = adView.findViewById(R.id.ad_title);
        advertiserView = adView.findViewById(R.id.ad_advertiser);
        // The advertiser view is always hidden; advertiser text reaches the screen through the
        // title and primary views instead.
        advertiserView.setVisibility(View.GONE);
        primaryTextView = adView.findViewById(R.id.ad_primary);
        callToActionView = adView.findViewById(R.id.ad_call_to_action);
        ratingBar = adView.findViewById(R.id.ad_rating_bar);
        // Every template must supply this container, along with the title, primary, body, rating
        // and icon views, because they are used later without null checks.
        iconContainer = adView.findViewById(R.id.ad_icon_container);
        bodyView = adView.findViewById(R.id.ad_body);
        iconView = adView.findViewById(R.id.ad_icon);
        // setClipToOutline exists only from API 21, so older devices draw the icon unclipped by
        // the container's outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iconContainer.setClipToOutline(true);
        }

        RelativeLayout mediaViewPlaceholder = adView.findViewById(R.id.ad_media_container);
        if (mediaViewPlaceholder != null) {
            // Any children already in the placeholder are removed so it holds exactly one
            // MediaView that fills it.
            mediaViewPlaceholder.removeAllViews();
            mediaView = new MediaView(context);
            mediaViewPlaceholder.addView(mediaView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
