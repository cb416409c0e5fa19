// Stand-in for com.github.angads25:toggle's ToggleableView (library not served): the base of a
// two-state switch view. Holds the on/off state and the listener a tap reports to.
package com.github.angads25.toggle.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.SwitchToggleListener;

public abstract class ToggleableView extends View {
    protected boolean isOn;
    protected SwitchToggleListener onToggledListener;

    public ToggleableView(Context context) {
        super(context);
    }

    public ToggleableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOn(boolean on) {
        isOn = on;
        invalidate();
    }

    /** Sets the listener told of each toggle. */
    public void setOnToggledListener(SwitchToggleListener listener) {
        // The library's setOnToggledListener takes its own OnToggledListener, while this stub
        // takes SwitchToggleListener.
        onToggledListener = listener;
    }
}
