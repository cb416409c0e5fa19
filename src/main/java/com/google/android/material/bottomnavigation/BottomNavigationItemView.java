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

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuView;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.PointerIconCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;

import com.google.android.material.R;

/**
 * One bottom navigation item: an icon plus a small and a large label. Which label shows, its scale
 * and the icon's top margin follow from labelVisibilityMode and, in mode -1, from isShifting.
 */
@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class BottomNavigationItemView extends FrameLayout implements MenuView.ItemView {
    // State merged into the drawable state only when the bound item is checkable and checked.
    // onCreateDrawableState reserves one extra slot for it.
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    private final int defaultMargin;
    private float shiftAmount;
    private boolean isShifting;

    private MenuItemImpl itemData;
    private ImageView icon;
    private final TextView smallLabel;
    private ColorStateList iconTint;
    private float scaleUpFactor;
    private float scaleDownFactor;
    // Stays -1 until setItemPosition stores a position.
    private int itemPosition = -1;
    private final TextView largeLabel;

    private int labelVisibilityMode;

    public BottomNavigationItemView(@NonNull Context context) {
        this(context, null);
    }

    public BottomNavigationItemView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigationItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        Resources res = getResources();
        LayoutInflater.from(context).inflate(R.layout.design_bottom_navigation_item, this, true);

        setBackgroundResource(R.drawable.design_bottom_navigation_item_background);
        this.defaultMargin = res.getDimensionPixelSize(R.dimen.design_bottom_navigation_margin);


        this.icon = findViewById(R.id.icon);
        this.smallLabel = findViewById(R.id.smallLabel);
        this.largeLabel = findViewById(R.id.largeLabel);
        ViewCompat.setImportantForAccessibility(smallLabel, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        ViewCompat.setImportantForAccessibility(largeLabel, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        setFocusable(true);
        // Derives the scale factors from the inflated label sizes, so setChecked works before any
        // text appearance is applied.
        calculateTextScaleFactors(smallLabel.getTextSize(), largeLabel.getTextSize());
    }

    // Binds a menu item. itemData must be set first, as setCheckable and setChecked both read it
    // through onCreateDrawableState.
    @Override
    public void initialize(MenuItemImpl itemData, int menuItemPosition) {

        this.itemData = itemData;

        setCheckable(itemData.isCheckable());
        setChecked(itemData.isChecked());
        setEnabled(itemData.isEnabled());
        setIcon(itemData.getIcon());
        setTitle(itemData.getTitle());
        setId(itemData.getItemId());
        // setTitle already set the title as the description. It only did so while the item has no
        // description, and this line applies the item's own one.
        if (!TextUtils.isEmpty(itemData.getContentDescription())) {
            setContentDescription(itemData.getContentDescription());
        }

        TooltipCompat.setTooltipText(this, itemData.getTooltipText());
        setVisibility(itemData.isVisible() ? View.VISIBLE : View.GONE);

    }

    public void setItemPosition(int position) {
        itemPosition = position;
    }


    // Re-lays out only when isShifting changes and an item is bound. Otherwise the new value takes
    // effect on the next bind.
    public void setShifting(boolean shifting) {
        if (this.isShifting != shifting) {
            this.isShifting = shifting;
            MenuItemImpl itemData = this.itemData;
            if (itemData != null) {
                setChecked(itemData.isChecked());
            }
        }
    }

    // Same guard as setShifting: a repeated mode or no bound item leaves the layout untouched.
    public void setLabelVisibilityMode(int mode) {
        if (labelVisibilityMode != mode) {
            labelVisibilityMode = mode;
            MenuItemImpl itemData = this.itemData;
            if (itemData != null) {
                setChecked(itemData.isChecked());
            }
        }
    }

    @Override
    public MenuItemImpl getItemData() {
        return itemData;
    }

    @Override
    public void setTitle(CharSequence title) {
        smallLabel.setText(title);
        largeLabel.setText(title);
        if (itemData == null || TextUtils.isEmpty(itemData.getContentDescription())) {
            setContentDescription(title);
        }
    }

    @Override
    public boolean prefersCondensedTitle() {
        return false;
    }

    @Override
    public void setShortcut(boolean showShortcut, char shortcutKey) {
    }

    @Override
    public boolean showsIcon() {
        return true;
    }


    // Only refreshes drawable state; onCreateDrawableState reads checkability from itemData, not
    // from this argument.
    @Override
    public void setCheckable(boolean checkable) {
        refreshDrawableState();
    }

    // The argument carries the item's checked state (see the bind call). true lays out the checked
    // look and also marks the view selected. Before the first layout the widths are 0, so both
    // pivots sit at x = 0.
    @Override
    public void setChecked(boolean isAnimated) {
        // Set the pivot of the larger label which will be used at scaling the label through this
        // pivot.
        largeLabel.setPivotX(largeLabel.getWidth() / 2);
        largeLabel.setPivotY(largeLabel.getBaseline());

        // Set the pivot of the smaller label which will be used at scaling the label through this
        // pivot.
        smallLabel.setPivotX(smallLabel.getWidth() / 2);
        smallLabel.setPivotY(smallLabel.getBaseline());


        // Lay out the icon and both labels for the current label mode.
        switch (labelVisibilityMode) {
            // Mode -1: the mode 0 layout while isShifting, else the mode 1 layout.
            case -1:
                if (isShifting) {
                    if (isAnimated) {
                        setViewLayoutParams(icon, defaultMargin, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                        setViewValues(largeLabel, 1F, 1F, View.VISIBLE);
                    } else {
                        setViewLayoutParams(icon, defaultMargin, Gravity.CENTER);
                        setViewValues(largeLabel, .5f, .5f, View.INVISIBLE);
                    }
                    smallLabel.setVisibility(View.INVISIBLE);
                } else {
                    if (isAnimated) {
                        // shiftAmount = small - large, so a larger large label shrinks the margin. With
                        // 12px and 14px labels, shiftAmount = -2 and the icon moves up 2px to make room.
                        setViewLayoutParams(icon, (int) (defaultMargin + shiftAmount), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                        setViewValues(largeLabel, 1F, 1F, View.VISIBLE);
                        // scaleUpFactor = large / small, e.g. 14 / 12 ≈ 1.17, so the hidden small
                        // label matches the large one's size.
                        setViewValues(smallLabel, scaleUpFactor, scaleUpFactor, View.INVISIBLE);
                    } else {
                        setViewLayoutParams(icon, defaultMargin, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                        // scaleDownFactor = small / large, e.g. 12 / 14 ≈ 0.86, so the hidden large
                        // label matches the small one's size.
                        setViewValues(largeLabel, scaleDownFactor, scaleDownFactor, View.INVISIBLE);
                        setViewValues(smallLabel, 1f, 1f, View.VISIBLE);
                    }
                }
                break;
            // Mode 0 shows only the large label, and only when checked.
            case 0:
                if (isAnimated) {
                    setViewLayoutParams(icon, defaultMargin, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    setViewValues(largeLabel, 1F, 1F, View.VISIBLE);
                } else {
                    setViewLayoutParams(icon, defaultMargin, Gravity.CENTER);
                    setViewValues(largeLabel, .5f, .5f, View.INVISIBLE);
                }
                smallLabel.setVisibility(View.INVISIBLE);
                break;
            case 1:
                if (isAnimated) {
                    setViewLayoutParams(icon, (int) (defaultMargin + shiftAmount), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    setViewValues(largeLabel, 1F, 1F, View.VISIBLE);
                    setViewValues(smallLabel, scaleUpFactor, scaleUpFactor, View.INVISIBLE);
                } else {
                    setViewLayoutParams(icon, defaultMargin, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    setViewValues(largeLabel, scaleDownFactor, scaleDownFactor, View.INVISIBLE);
                    setViewValues(smallLabel, 1f, 1f, View.VISIBLE);
                }
                break;
            // Mode 2 is icon only; GONE labels take no space. Any other mode leaves the current
            // layout as it is.
            case 2:
                setViewLayoutParams(icon, defaultMargin, Gravity.CENTER);
                largeLabel.setVisibility(View.GONE);
                smallLabel.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Handle the change of drawable state which is required.
        refreshDrawableState();

        setSelected(isAnimated);
    }

    // The cast requires the icon's params to be FrameLayout params, as set by the inflated layout.
    private void setViewLayoutParams(@NonNull View iconContainer, int iconMarginTop, int iconGravity) {
        LayoutParams iconParams = (LayoutParams) iconContainer.getLayoutParams();
        iconParams.topMargin = iconMarginTop;
        iconParams.gravity = iconGravity;
        iconContainer.setLayoutParams(iconParams);
    }

    private void setViewValues(
            @NonNull View view, float scaleX, float scaleY, int visibility) {
        view.setScaleX(scaleX);
        view.setScaleY(scaleY);
        view.setVisibility(visibility);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        smallLabel.setEnabled(enabled);
        largeLabel.setEnabled(enabled);
        icon.setEnabled(enabled);

        if (enabled) {
            // Sets a system pointer icon while enabled; a disabled item gets none.
            ViewCompat.setPointerIcon(this, PointerIconCompat.getSystemIcon(getContext(), PointerIconCompat.TYPE_HAND));
        } else {
            ViewCompat.setPointerIcon(this, null);
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // The + 1 reserves room for the merged checked state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (itemData != null && itemData.isCheckable() && itemData.isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    // A fresh instance from the constant state, then mutate(), keeps the tint off other drawables
    // built from the same source. A null icon clears the image.
    @Override
    public void setIcon(@Nullable Drawable icon) {
        if (icon != null) {
            Drawable.ConstantState state = icon.getConstantState();
            if (state != null) {
                icon = state.newDrawable();
            }

            icon = DrawableCompat.wrap(icon).mutate();
            DrawableCompat.setTintList(icon, iconTint);
        }
        this.icon.setImageDrawable(icon);
    }

    // With no item bound, the tint is only stored and applies on the next setIcon.
    public void setIconTintList(ColorStateList tint) {
        iconTint = tint;
        if (itemData != null) {
            // Forces the item data to apply the tint.
            setIcon(itemData.getIcon());
        }
    }

    public void setIconSize(int iconSize) {
        LayoutParams iconParams = (LayoutParams) icon.getLayoutParams();
        iconParams.width = iconSize;
        iconParams.height = iconSize;
        icon.setLayoutParams(iconParams);
    }

    // Changing either label size changes all three derived factors, so they are recomputed.
    public void setTextAppearanceInactive(@StyleRes int textAppearance) {
        TextViewCompat.setTextAppearance(smallLabel, textAppearance);
        calculateTextScaleFactors(smallLabel.getTextSize(), largeLabel.getTextSize());
    }

    public void setTextAppearanceActive(@StyleRes int textAppearance) {
        TextViewCompat.setTextAppearance(largeLabel, textAppearance);
        calculateTextScaleFactors(smallLabel.getTextSize(), largeLabel.getTextSize());
    }

    // null leaves the current label colours unchanged.
    public void setTextColor(@Nullable ColorStateList color) {
        if (color != null) {
            smallLabel.setTextColor(color);
            largeLabel.setTextColor(color);
        }
    }

    // Float division: a zero size gives infinite or NaN factors instead of an exception.
    private void calculateTextScaleFactors(float smallLabelSize, float largeLabelSize) {
        shiftAmount = smallLabelSize - largeLabelSize;
        scaleUpFactor = (largeLabelSize * 1.0f) / smallLabelSize;
        scaleDownFactor = (smallLabelSize * 1.0f) / largeLabelSize;
    }

    // 0 means no background.
    public void setItemBackground(int background) {
        setItemBackground(
                background == 0 ? null : ContextCompat.getDrawable(getContext(), background));
    }

    public void setItemBackground(@Nullable Drawable background) {
        ViewCompat.setBackground(this, background);
    }
}
