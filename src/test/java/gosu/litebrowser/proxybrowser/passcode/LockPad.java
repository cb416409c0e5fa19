/*
 * Test helpers for the passcode screens. They store a passcode where the screens read it, find pad
 * keys by their text, type digits as separate taps, and open an activity through the full setup
 * lifecycle.
 */
package gosu.litebrowser.proxybrowser.passcode;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import gosu.litebrowser.proxybrowser.R;
import unnamed.PassStorage;
import unnamed.PrefStore;

/** Taps on the lock view's pad, as a user would. */
final class LockPad {
    /**
     * Only static helpers; no instances.
     */
    private LockPad() {
    }

    /**
     * Writes the code both to PassStorage and to PrefStore PASSCODE, then enables the lock, so
     * screens that read either store see the same code.
     */
    static void setPasscode(String pass) {
        PassStorage.saveKeyPass(RuntimeEnvironment.getApplication(), pass);
        PrefStore.put("PASSCODE", pass);
        PrefStore.put("PasscodeEnable", true);
    }

    /**
     * Depth-first search for the first Button whose text matches exactly. Returns null when no
     * button in the tree matches.
     */
    static Button key(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = key(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Each character is one tap on its key. A single idle after all the taps runs whatever the
     * last tap posted, such as a check or a new screen.
     */
    static void type(Activity activity, String digits) {
        View lockView = activity.findViewById(R.id.lockView);
        for (char c : digits.toCharArray()) {
            key(lockView, String.valueOf(c)).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The intent may be null, as most tests pass, to start the activity with no extras.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
