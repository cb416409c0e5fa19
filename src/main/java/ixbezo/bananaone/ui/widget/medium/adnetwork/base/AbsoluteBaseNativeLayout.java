/*
 * Base LinearLayout for native-ad containers. It holds the shared context, inflater, AppPrefs
 * instance and an AdStyle that records text size, theme, shape, background color and custom layout
 * id. The style comes from XML attributes, from an AdStyle passed in, or from the protected
 * context-only constructor, which leaves a default-constructed AdStyle. Subclasses read style
 * after the constructor returns.
 */
package ixbezo.bananaone.ui.widget.medium.adnetwork.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import unnamed.ActionCallback;
import unnamed.AppPrefs;
import unnamed.AdShape;
import unnamed.AdStyle;
import unnamed.AdTextSize;
import unnamed.AdTheme;
import gosu.litebrowser.proxybrowser.R;

public abstract class AbsoluteBaseNativeLayout extends LinearLayout {
    protected LayoutInflater inflater;
    public Context context;
    public ActionCallback adListener;
    public AppPrefs appPrefs;
    public AdStyle style;

    /**
     * Leaves every style field at whatever the AdStyle constructor sets; nothing here fills it in.
     */
    protected AbsoluteBaseNativeLayout(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        appPrefs = AppPrefs.getInstance(context);
        style = new AdStyle();
    }

    public AbsoluteBaseNativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public AbsoluteBaseNativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        appPrefs = AppPrefs.getInstance(context);
        style = new AdStyle();

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NativeLayout);

            // Integer codes default to 1, 0 and 0 and are mapped through each enum's fromValue; a
            // customResource of -1 means no custom layout, which is the value TemplateView checks
            // for.
            style.setTextSize(AdTextSize.fromValue(typedArray.getInt(R.styleable.NativeLayout_textSize, 1)));
            style.setTheme(AdTheme.fromValue(typedArray.getInt(R.styleable.NativeLayout_theme, 0)));
            style.setShape(AdShape.fromValue(typedArray.getInt(R.styleable.NativeLayout_shape, 0)));
            style.setCustomLayoutId(typedArray.getResourceId(R.styleable.NativeLayout_customResource, -1));

            // An explicit backgroundColor always wins; otherwise only the Dark theme gets the dark
            // background, and every other theme gets the light one.
            if (typedArray.hasValue(R.styleable.NativeLayout_backgroundColor)) {
                style.setBackgroundColor(typedArray.getColor(R.styleable.NativeLayout_backgroundColor, getContext().getResources().getColor(R.color.ad_background_light)));
            } else {
                if (style.getTheme() == AdTheme.Dark) {
                    style.setBackgroundColor(getContext().getResources().getColor(R.color.ad_background_dark));
                } else {
                    style.setBackgroundColor(getContext().getResources().getColor(R.color.ad_background_light));
                }
            }
            // Recycled only on this branch, after every attribute has been read.
            typedArray.recycle();
        } else {
            style.setTextSize(AdTextSize.Medium);
            style.setTheme(AdTheme.Light);
            style.setShape(AdShape.Normal);
            style.setBackgroundColor(getContext().getResources().getColor(R.color.ad_background_light));
            style.setCustomLayoutId(-1);
        }
    }

    public AbsoluteBaseNativeLayout(Context context, AdStyle adStyle) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        appPrefs = AppPrefs.getInstance(context);
        // A supplied style is stored as given, so later changes to that object are seen by this
        // layout; only a null style triggers the defaults below.
        if (adStyle != null) {
            style = adStyle;
        } else {
            style = new AdStyle();
            style.setCustomLayoutId(-1);
            style.setTextSize(AdTextSize.fromValue(1));
            style.setTheme(AdTheme.fromValue(0));
            style.setBackgroundColor(getContext().getResources().getColor(R.color.ad_background_light));
        }
    }
}
