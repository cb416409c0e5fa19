/*
 * Tests the lock screen and the change-passcode screen. The lock screen shows SHOWLOCK while it is
 * up, rejects a wrong code with a toast and ignores back. It opens only for the stored code.
 * Changing the code asks for the old one, then the new one twice, and saves it to both stores.
 */
package gosu.litebrowser.proxybrowser.passcode;

import static gosu.litebrowser.proxybrowser.passcode.LockPad.key;
import static gosu.litebrowser.proxybrowser.passcode.LockPad.open;
import static gosu.litebrowser.proxybrowser.passcode.LockPad.setPasscode;
import static gosu.litebrowser.proxybrowser.passcode.LockPad.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gosu.litebrowser.proxybrowser.R;
import unnamed.PassStorage;
import unnamed.PrefStore;

/** The lock screen and changing the passcode. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeLockTest {

    @Test
    public void lockScreenOpensOnlyForTheRightCode() {
        setPasscode("2468");
        LockScreen lock = open(LockScreen.class, null);
        // SHOWLOCK stays true while the lock screen is up and is cleared once it unlocks.
        assertEquals(Boolean.TRUE, PrefStore.get("SHOWLOCK", false));
        // No enrolled fingerprint here, so no Fingerprint button is offered.
        assertEquals(View.INVISIBLE, key(lock.findViewById(R.id.lockView), "").getVisibility());

        // A wrong four-digit code gives only a toast, and back does not get past the lock.
        type(lock, "1357");
        assertEquals("Incorrect Password", ShadowToast.getTextOfLatestToast());
        lock.onBackPressed();
        assertFalse(lock.isFinishing());

        // The wrong entry was cleared, so the right four digits alone unlock.
        type(lock, "2468");
        assertTrue(lock.isFinishing());
        assertEquals(Boolean.FALSE, PrefStore.get("SHOWLOCK", true));
    }

    @Test
    public void changePasscodeAsksOldNewAndConfirm() {
        // The first code entered is compared with the stored 1111, so 2222 is refused before
        // anything changes.
        setPasscode("1111");
        ChangePassActivity change = open(ChangePassActivity.class, null);
        type(change, "2222");
        assertEquals("Password not match", ShadowToast.getTextOfLatestToast());
        // After the old code come the new code and its confirmation; both copies must then hold
        // 3579.
        type(change, "1111");
        type(change, "3579");
        type(change, "3579");
        assertEquals("3579", PassStorage.getKeyPass(change));
        assertEquals("3579", PrefStore.get("PASSCODE", ""));
        assertTrue(change.isFinishing());
    }
}
