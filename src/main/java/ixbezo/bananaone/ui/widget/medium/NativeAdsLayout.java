/*
 * Placeholder view for a loading ad. initViews inflates native_ads_layout into this view, keeps
 * references to its shimmer, content, overlay, placeholder and media views, and colours the
 * overlay. inflateAdLayout then fills the shimmer container with the same template an ad would
 * use. Every child view whose id is listed in childViewIds gets a flat placeholder colour, so the
 * shape shows before any content.
 */
package ixbezo.bananaone.ui.widget.medium;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import unnamed.AdLayoutType;
import unnamed.AdStyle;
import gosu.litebrowser.proxybrowser.R;

public class NativeAdsLayout extends BaseNativeAdsLayout {

    public NativeAdsLayout(Context context, AdStyle style) {
        super(context, style);

        initViews();
    }

    public NativeAdsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public NativeAdsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }
    @Override
    protected void initViews() {
        // The default template must be set before inflateAdLayout, because Medium styles inflate
        // layoutId.
        layoutId = R.layout.template_medium;
        inflater.inflate(R.layout.native_ads_layout, this, true);

        this.shimmerLayout = findViewById(R.id.shimmer_layout);
        this.contentLayout = findViewById(R.id.content_layout);
        this.placeholderImage = findViewById(R.id.placeholder_image);
        this.overlayView = findViewById(R.id.overlay_view);

        // set background color for overlay based on whether a custom layout is set
        if (style.getCustomLayoutId() == -1) {
            overlayView.setBackgroundColor(style.getBackgroundColor());
        }
        else {
            overlayView.setBackgroundColor(ContextCompat.getColor(context, R.color.overlay_background));
        }

        mediaContainer = findViewById(R.id.media_container);
        // Must run after shimmerLayout is assigned above, because it adds its view there.
        inflateAdLayout();
    }


    @Override
    protected void inflateAdLayout() {
        View placeholderView = null;
        if (style.getType() == AdLayoutType.Medium) {
            placeholderView = inflater.inflate(layoutId, null, false);
        }
        else {
            // custom layout
            if (style.getCustomLayoutId() != -1) {
                placeholderView = inflater.inflate(style.getCustomLayoutId(), null, false);
            }
            else {
                placeholderView = inflater.inflate(R.layout.template_small, null, false);
            }
        }
        // Ids from childViewIds that the chosen template does not contain are skipped.
        for (int i=0; i<childViewIds.length; i++) {
            View itemView = placeholderView.findViewById(childViewIds[i]);
            if (itemView != null) {
                itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.placeholder_item));
            }
        }
        // The previous placeholder is cleared, so calling this again shows exactly one
        // placeholder.
        this.shimmerLayout.removeAllViews();
        this.shimmerLayout.addView(placeholderView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
