/*
 * Builds a native-ad container that picks a medium or small layout according to the style type,
 * and lays out the loading skeleton that the base class animates. initViews inflates the outer
 * layout, looks up the views the base class drives, colours the overlay and then calls
 * inflateAdLayout. Each constructor runs initViews after the base constructor, so style, inflater
 * and context must already be set by then.
 */
package ixbezo.bananaone.ui.widget.medium;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import unnamed.AdLayoutType;
import unnamed.AdStyle;
import gosu.litebrowser.proxybrowser.R;

public class AdaptiveNativeAdsLayout extends BaseNativeAdsLayout {

    public AdaptiveNativeAdsLayout(Context context, AdStyle style) {
        super(context, style);
        initViews();
    }

    public AdaptiveNativeAdsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AdaptiveNativeAdsLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    protected void initViews() {
        // This overrides the base default. The base class passes layoutId to each child ad layout,
        // and template_full makes loaded ads fill the parent's height.
        layoutId = R.layout.template_full;
        if (style.getType() == AdLayoutType.Medium) {
            inflater.inflate(R.layout.native_ads_layout, this, true);
        } else {
            inflater.inflate(R.layout.native_ads_layout_small, this, true);
        }

        shimmerLayout = findViewById(R.id.shimmer_layout);
        contentLayout = findViewById(R.id.content_layout);
        placeholderImage = findViewById(R.id.placeholder_image);
        overlayView = findViewById(R.id.overlay_view);
        if (style.getCustomLayoutId() == -1) {
            overlayView.setBackgroundColor(style.getBackgroundColor());  //Custom overlay background color
        } else {
            overlayView.setBackgroundColor(ContextCompat.getColor(context, R.color.overlay_background));   //Default overlay background color
        }
        mediaContainer = findViewById(R.id.media_container);
        inflateAdLayout();
    }

    /**
     * The small skeleton uses the style's custom layout unless that id is -1, in which case it
     * falls back to template_small. A medium skeleton fills both dimensions (-1, -1); a banner
     * skeleton fills the width and wraps its height (-1, -2).
     */
    @Override
    protected void inflateAdLayout() {
        final View adLayout;
        if (style.getType() == AdLayoutType.Medium) {
            adLayout = inflater.inflate(layoutId, null, false);
        } else {
            adLayout = inflater.inflate(style.getCustomLayoutId() != -1 ? style.getCustomLayoutId()
                    : R.layout.template_small, null, false);  //fallback layout
        }

        // An id that is absent from the chosen template returns null and is skipped, so templates
        // may contain any subset of the placeholder ids.
        for (int i = 0; i < childViewIds.length; i++) {
            View childView = adLayout.findViewById(childViewIds[i]);
            if (childView != null) {
                childView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.placeholder_item));
            }
        }

        // Old contents are cleared first so that repeated calls do not stack skeletons.
        shimmerLayout.removeAllViews();
        if (style.getType() == AdLayoutType.Medium) {
            shimmerLayout.addView(adLayout, -1, -1);    //medium
        } else {
            shimmerLayout.addView(adLayout, -1, -2);    //banner
        }
    }
}
