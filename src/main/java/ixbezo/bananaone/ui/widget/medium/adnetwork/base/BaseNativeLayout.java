package ixbezo.bananaone.ui.widget.medium.adnetwork.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import unnamed.AdStyle;
import unnamed.AdTheme;
import unnamed.ResourceIds;

public abstract class BaseNativeLayout extends AbsoluteBaseNativeLayout {
    public int layoutId = ResourceIds.layout.native_template;

    protected abstract void loadAd();

    protected abstract void setLayoutId(int adId);

    public BaseNativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
    }

    public BaseNativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
    }

    public BaseNativeLayout(Context context, AdStyle adStyle) {
        super(context, adStyle);
    }

    protected void applyTextColors(View v) {
        TextView applyTitleText = v.findViewById(ResourceIds.id.ad_title);
        TextView applyDomainText = v.findViewById(ResourceIds.id.ad_advertiser);

        TextView applyCtaText = v.findViewById(ResourceIds.id.ad_call_to_action);
        TextView applyBodyText = v.findViewById(ResourceIds.id.ad_body);
        TextView applyBoxText = v.findViewById(ResourceIds.id.ad_primary);

        if (style.getTheme() == AdTheme.Light) {
            applyTitleText.setTextColor(getContext().getResources().getColor(ResourceIds.color.ad_title_light));
            applyBoxText.setTextColor(getContext().getResources().getColor(ResourceIds.color.ad_primary_light));
            applyDomainText.setTextColor(getContext().getResources().getColor(ResourceIds.color.ad_domain_light));
            applyBodyText.setTextColor(getContext().getResources().getColor(ResourceIds.color.ad_body_light));
            if (applyCtaText != null)
                applyCtaText.setTextColor(getContext().getResources().getColor(ResourceIds.color.ad_cta_light));
        } else {
            applyTitleText.setTextColor(getContext().getResources().getColor(ResourceIds.color.ad_title_dark));
            applyBoxText.setTextColor(getContext().getResources().getColor(ResourceIds.color.ad_primary_dark));
            applyDomainText.setTextColor(getContext().getResources().getColor(ResourceIds.color.ad_domain_dark));
            applyBodyText.setTextColor(getContext().getResources().getColor(ResourceIds.color.ad_body_dark));
            if (applyCtaText != null)
                applyCtaText.setTextColor(getContext().getResources().getColor(ResourceIds.color.ad_cta_dark));
        }
    }
}
