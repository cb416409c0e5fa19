package ixbezo.bananaone.ui.widget.medium;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import unnamed.AdLayoutSize;
import unnamed.ColorResolver;
import unnamed.NativeLayoutStyle;
import unnamed.ResourceIds;

/**
 * Native ad container whose inflated layouts depend on the style size: Medium, or small for every
 * other size.
 */
public class AdaptiveNativeAdsLayout extends BaseNativeAdsLayout {

    public AdaptiveNativeAdsLayout(Context context, NativeLayoutStyle style) {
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
        // Must be set before inflateAdLayout, which inflates it for Medium styles.
        layoutId = ResourceIds.layout.layoutFullSize;
        if (style.getSize() == AdLayoutSize.Medium) {
            inflater.inflate(ResourceIds.layout.layoutMediumAd, this, true);
        } else {
            inflater.inflate(ResourceIds.layout.layoutSmallAd, this, true);
        }

        shimmerLayout = findViewById(ResourceIds.id.shimmer);
        contentLayout = findViewById(ResourceIds.id.contentLayout);
        placeholderImage = findViewById(ResourceIds.id.placeholderImage);
        overlayView = findViewById(ResourceIds.id.overlayView);
        if (style.getLayoutId() == -1) {
            overlayView.setBackgroundColor(style.getBackgroundColor());  //Custom overlay background color
        } else {
            overlayView.setBackgroundColor(ColorResolver.getColor(context, ResourceIds.color.overlayBackground));   //Default overlay background color
        }
        mediaContainer = findViewById(ResourceIds.id.mediaContainer);
        inflateAdLayout();
    }

    @Override
    protected void inflateAdLayout() {
        final View adLayout;
        if (style.getSize() == AdLayoutSize.Medium) {
            adLayout = inflater.inflate(layoutId, null, false);
        } else {
            adLayout = inflater.inflate(style.getLayoutId() != -1 ? style.getLayoutId()
                    : ResourceIds.layout.layoutFallback, null, false);  //fallback layout
        }

        // Ids that the chosen layout lacks are skipped.
        for (int i = 0; i < childViewIds.length; i++) {
            View childView = adLayout.findViewById(childViewIds[i]);
            if (childView != null) {
                childView.setBackgroundColor(ColorResolver.getColor(getContext(), ResourceIds.color.childBackground));
            }
        }

        // Old content is removed first, so inflating again replaces the ad layout rather than
        // stacking a second one.
        shimmerLayout.removeAllViews();
        if (style.getSize() == AdLayoutSize.Medium) {
            // Fills both dimensions, while the banner case keeps full width with wrapped height.
            shimmerLayout.addView(adLayout, -1, -1);    //medium
        } else {
            shimmerLayout.addView(adLayout, -1, -2);    //banner
        }
    }
}
