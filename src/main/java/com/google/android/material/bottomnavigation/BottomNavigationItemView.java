package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleRes;

import unnamed.CompatPointerIcon;
import unnamed.ContextDrawables;
import unnamed.DrawableTint;
import unnamed.NavMenuItem;
import unnamed.NavMenuView;
import unnamed.NavigationR;
import unnamed.TextAppearances;
import unnamed.TooltipHelper;
import unnamed.ViewHelper;

/**
 * One bottom navigation item: an icon plus a small and a large label. Which label shows, its scale
 * and the icon's top margin follow from the label mode f_2 and, in mode -1, from g.
 */
@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class BottomNavigationItemView extends FrameLayout implements NavMenuView.ItemView {
    // State merged into the drawable state only when the bound item is checkable and checked.
    // onCreateDrawableState reserves one extra slot for it.
    private static final int[] a = {16842912};
    private final int b;
    private float c;
    private boolean g;

    private NavMenuItem l;
    private ImageView h_2;
    private final TextView i;
    private ColorStateList m;
    private float d_2;
    private float e_2;
    // Stays -1 until a(int) stores a position.
    private int k = -1;
    private final TextView j;

    private int f_2;

    public BottomNavigationItemView(@NonNull Context context) {
        this(context, null);
    }

    public BottomNavigationItemView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigationItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        Resources res = getResources();
        LayoutInflater.from(context).inflate(NavigationR.layout.navigation_item, this, true);

        setBackgroundResource(NavigationR.drawable.navigation_item_background);
        this.b = res.getDimensionPixelSize(NavigationR.dimen.navigation_margin);


        this.h_2 = findViewById(NavigationR.id.icon);
        this.i = findViewById(NavigationR.id.small_label);
        this.j = findViewById(NavigationR.id.large_label);
        ViewHelper.setImportantForAccessibility(i, 2);
        ViewHelper.setImportantForAccessibility(j, 2);
        setFocusable(true);
        // Derives the scale factors from the inflated label sizes, so c(boolean) works before any
        // text appearance is applied.
        a(i.getTextSize(), j.getTextSize());
    }

    // Binds a menu item. l must be set first, because b(...) and c(...) both read it through
    // onCreateDrawableState.
    @Override
    public void a(NavMenuItem itemData, int menuItemPosition) {

        this.l = itemData;

        b(itemData.isCheckable());
        c(itemData.isChecked());
        setEnabled(itemData.isEnabled());
        a(itemData.getIcon());
        a(itemData.getTitle());
        setId(itemData.getItemId());
        // a(title) already set the title as the description. It only did so while the item has no
        // description, and this line applies the item's own one.
        if (!TextUtils.isEmpty(itemData.getContentDescription())) {
            setContentDescription(itemData.getContentDescription());
        }

        TooltipHelper.setTooltipText(this, itemData.getTooltipText());
        setVisibility(itemData.isVisible() ? View.VISIBLE : View.GONE);

    }

    public void a(int position) {
        k = position;
    }


    // Re-lays out only when g actually changes and an item is bound. Otherwise the new value takes
    // effect on the next bind.
    public void a(boolean checked) {
        if (this.g != checked) {
            this.g = checked;
            NavMenuItem itemData = this.l;
            if (itemData != null) {
                c(itemData.isChecked());
            }
        }
    }

    // Same guard as a(boolean): a repeated mode or no bound item leaves the layout untouched.
    public void b(int mode) {
        if (f_2 != mode) {
            f_2 = mode;
            NavMenuItem itemData = this.l;
            if (itemData != null) {
                c(itemData.isChecked());
            }
        }
    }

    @Override
    public NavMenuItem a() {
        return l;
    }

    public void a(CharSequence title) {
        i.setText(title);
        j.setText(title);
        if (l == null || TextUtils.isEmpty(l.getContentDescription())) {
            setContentDescription(title);
        }
    }

    @Override
    public boolean a_() {
        return false;
    }


    // Only refreshes drawable state; onCreateDrawableState reads checkability from l, not from
    // this argument.
    public void b(boolean checkable) {
        refreshDrawableState();
    }

    // The argument carries the item's checked state (see the bind call). true lays out the checked
    // look and also marks the view selected. Before the first layout the widths are 0, so both
    // pivots sit at x = 0.
    public void c(boolean isAnimated) {
        // Set the pivot of the larger label which will be used at scaling the label through this
        // pivot.
        j.setPivotX(j.getWidth() / 2);
        j.setPivotY(j.getBaseline());

        // Set the pivot of the smaller label which will be used at scaling the label through this
        // pivot.
        i.setPivotX(i.getWidth() / 2);
        i.setPivotY(i.getBaseline());


        // Lay out the icon and both labels for the current label mode.
        switch (f_2) {
            // Mode -1 picks between the mode 0 layout (g true) and the mode 1 layout (g false).
            case -1:
                if (g) {
                    if (isAnimated) {
                        a(h_2, b, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                        a(j, 1F, 1F, View.VISIBLE);
                    } else {
                        a(h_2, b, Gravity.CENTER);
                        a(j, .5f, .5f, View.INVISIBLE);
                    }
                    i.setVisibility(View.INVISIBLE);
                } else {
                    if (isAnimated) {
                        // c = small - large, so a larger large label shrinks the margin. With 12px
                        // and 14px labels, c = -2 and the icon moves up 2px to make room.
                        a(h_2, (int) (b + c), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                        a(j, 1F, 1F, View.VISIBLE);
                        // d_2 = large / small, e.g. 14 / 12 ≈ 1.17, so the hidden small label
                        // matches the large one's size.
                        a(i, d_2, d_2, View.INVISIBLE);
                    } else {
                        a(h_2, b, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                        // e_2 = small / large, e.g. 12 / 14 ≈ 0.86, so the hidden large label
                        // matches the small one's size.
                        a(j, e_2, e_2, View.INVISIBLE);
                        a(i, 1f, 1f, View.VISIBLE);
                    }
                }
                break;
            // Mode 0 shows only the large label, and only when checked.
            case 0:
                if (isAnimated) {
                    a(h_2, b, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    a(j, 1F, 1F, View.VISIBLE);
                } else {
                    a(h_2, b, Gravity.CENTER);
                    a(j, .5f, .5f, View.INVISIBLE);
                }
                i.setVisibility(View.INVISIBLE);
                break;
            case 1:
                if (isAnimated) {
                    a(h_2, (int) (b + c), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    a(j, 1F, 1F, View.VISIBLE);
                    a(i, d_2, d_2, View.INVISIBLE);
                } else {
                    a(h_2, b, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    a(j, e_2, e_2, View.INVISIBLE);
                    a(i, 1f, 1f, View.VISIBLE);
                }
                break;
            // Mode 2 is icon only; GONE labels take no space. Any other mode leaves the current
            // layout as it is.
            case 2:
                a(h_2, b, Gravity.CENTER);
                j.setVisibility(View.GONE);
                i.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Handle the change of drawable state which is required.
        refreshDrawableState();

        setSelected(isAnimated);
    }

    // The cast requires the icon's params to be FrameLayout params, as set by the inflated layout.
    private void a(@NonNull View iconContainer, int iconMarginTop, int iconGravity) {
        LayoutParams iconParams = (LayoutParams) iconContainer.getLayoutParams();
        iconParams.topMargin = iconMarginTop;
        iconParams.gravity = iconGravity;
        iconContainer.setLayoutParams(iconParams);
    }

    private void a(
            @NonNull View view, float scaleX, float scaleY, int visibility) {
        view.setScaleX(scaleX);
        view.setScaleY(scaleY);
        view.setVisibility(visibility);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        i.setEnabled(enabled);
        j.setEnabled(enabled);
        h_2.setEnabled(enabled);

        if (enabled) {
            // Sets a system pointer icon while enabled; a disabled item gets none.
            ViewHelper.setPointerIcon(this, CompatPointerIcon.getSystemIcon(getContext(), 1002));
        } else {
            ViewHelper.setPointerIcon(this, null);
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // The + 1 reserves room for the merged checked state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (l != null && l.isCheckable() && l.isChecked()) {
            mergeDrawableStates(drawableState, a);
        }
        return drawableState;
    }

    // A fresh instance from the constant state, then mutate(), keeps the tint off other drawables
    // built from the same source. A null icon clears the image.
    public void a(@Nullable Drawable icon) {
        if (icon != null) {
            Drawable.ConstantState state = icon.getConstantState();
            if (state != null) {
                icon = state.newDrawable();
            }

            icon = DrawableTint.wrap(icon).mutate();
            DrawableTint.setTintList(icon, m);
        }
        this.h_2.setImageDrawable(icon);
    }

    // With no item bound, the tint is only stored and applies on the next a(Drawable).
    public void a(ColorStateList tint) {
        m = tint;
        if (l != null) {
            // Forces the item data to apply the tint.
            a(l.getIcon());
        }
    }

    public void c(int iconSize) {
        LayoutParams iconParams = (LayoutParams) h_2.getLayoutParams();
        iconParams.width = iconSize;
        iconParams.height = iconSize;
        h_2.setLayoutParams(iconParams);
    }

    // Changing either label size changes all three derived factors, so they are recomputed.
    public void d(@StyleRes int textAppearance) {
        TextAppearances.apply(i, textAppearance);
        a(i.getTextSize(), j.getTextSize());
    }

    public void e(@StyleRes int textAppearance) {
        TextAppearances.apply(j, textAppearance);
        a(i.getTextSize(), j.getTextSize());
    }

    // null leaves the current label colours unchanged.
    public void b(@Nullable ColorStateList color) {
        if (color != null) {
            i.setTextColor(color);
            j.setTextColor(color);
        }
    }

    // Float division: a zero size gives infinite or NaN factors instead of an exception.
    private void a(float smallLabelSize, float largeLabelSize) {
        c = smallLabelSize - largeLabelSize;
        d_2 = (largeLabelSize * 1.0f) / smallLabelSize;
        e_2 = (smallLabelSize * 1.0f) / largeLabelSize;
    }

    // 0 means no background.
    public void f(int background) {
        b(background == 0 ? null : ContextDrawables.get(getContext(), background));
    }

    public void b(@Nullable Drawable background) {
        ViewHelper.setBackground(this, background);
    }
}
