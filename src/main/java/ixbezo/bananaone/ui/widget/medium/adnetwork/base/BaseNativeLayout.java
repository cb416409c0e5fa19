/*
 * Adds to the base layout a default template id, two abstract hooks that subclasses must
 * implement, and applyTextColors. applyTextColors recolors the standard ad text views found inside
 * an inflated view, choosing colors from the style's theme.
 */
package ixbezo.bananaone.ui.widget.medium.adnetwork.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import unnamed.AdStyle;
import unnamed.AdTheme;
import gosu.litebrowser.proxybrowser.R;

public abstract class BaseNativeLayout extends AbsoluteBaseNativeLayout {
    /**
     * Defaults to the same medium template that TemplateView falls back to.
     */
    public int layoutId = R.layout.template_medium;

    /**
     * Subclasses decide how a failed load is shown; this class never calls it.
     */
    protected abstract void onLoadFailed();

    protected abstract void setLayoutId(int adId);

    public BaseNativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
    }

    public BaseNativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Skips XML attributes; the style handling is the base constructor's null-or-given rule.
     */
    public BaseNativeLayout(Context context, AdStyle adStyle) {
        super(context, adStyle);
    }

    /**
     * The view must contain ad_title, ad_advertiser, ad_body and ad_primary, which are colored
     * without null checks; only the call-to-action view may be missing.
     */
    protected void applyTextColors(View v) {
        TextView applyTitleText = v.findViewById(R.id.ad_title);
        TextView applyDomainText = v.findViewById(R.id.ad_advertiser);

        TextView applyCtaText = v.findViewById(R.id.ad_call_to_action);
        TextView applyBodyText = v.findViewById(R.id.ad_body);
        TextView applyBoxText = v.findViewById(R.id.ad_primary);

        // Only Light selects the light palette; any other theme gets the dark colors. Unlike
        // TemplateView.applyStyles, the advertiser view is colored here too.
        if (style.getTheme() == AdTheme.Light) {
            applyTitleText.setTextColor(getContext().getResources().getColor(R.color.ad_title_light));
            applyBoxText.setTextColor(getContext().getResources().getColor(R.color.ad_primary_light));
            applyDomainText.setTextColor(getContext().getResources().getColor(R.color.ad_domain_light));
            applyBodyText.setTextColor(getContext().getResources().getColor(R.color.ad_body_light));
            if (applyCtaText != null)
                applyCtaText.setTextColor(getContext().getResources().getColor(R.color.ad_cta_light));
        } else {
            applyTitleText.setTextColor(getContext().getResources().getColor(R.color.ad_title_dark));
            applyBoxText.setTextColor(getContext().getResources().getColor(R.color.ad_primary_dark));
            applyDomainText.setTextColor(getContext().getResources().getColor(R.color.ad_domain_dark));
            applyBodyText.setTextColor(getContext().getResources().getColor(R.color.ad_body_dark));
            if (applyCtaText != null)
                applyCtaText.setTextColor(getContext().getResources().getColor(R.color.ad_cta_dark));
        }
    }
}
