/*
 * One abstract method, so a lambda can serve as the listener.
 */
package unnamed;

import com.github.angads25.toggle.model.ToggleableView;

/** Told each time a switch view is tapped, with its new state. */
public interface SwitchToggleListener {
    void onToggle(ToggleableView toggleableView, boolean isOn);
}
