/*
 * Tests the passcode settings. Enabling with no passcode sets PasscodeEnable and opens creation.
 * Creation hands the code to a confirm screen in its PASS extra, and only a match there saves it.
 * Turning the lock off by switch or button clears the code. If creation is left with nothing
 * saved, the next resume turns the lock back off.
 */
package gosu.litebrowser.proxybrowser.passcode;

import static gosu.litebrowser.proxybrowser.passcode.LockPad.open;
import static gosu.litebrowser.proxybrowser.passcode.LockPad.setPasscode;
import static gosu.litebrowser.proxybrowser.passcode.LockPad.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import gosu.litebrowser.proxybrowser.R;
import unnamed.PassStorage;
import unnamed.PrefStore;

/** Passcode settings: create (with confirm) and disable. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeSettingTest {

    @Test
    public void createPasscodeThroughSettingsConfirmsAndSavesIt() {
        // An empty PASSCODE is the state with no passcode set, so the enable button leads to
        // creation.
        PrefStore.put("PASSCODE", "");
        SettingPassActivity settings = open(SettingPassActivity.class, null);
        settings.findViewById(R.id.btn_enable).performClick();
        Intent create = shadowOf(settings).getNextStartedActivity();
        assertEquals(CreatePassActivity.class.getName(), create.getComponent().getClassName());
        // PasscodeEnable is set as soon as creation opens, before any code exists; the last test
        // checks how this is undone.
        assertEquals(Boolean.TRUE, PrefStore.get("PasscodeEnable", false));

        // The started intent is opened as given, so extras pass along the chain just as they would
        // on a device.
        CreatePassActivity first = open(CreatePassActivity.class, create);
        type(first, "4826");
        Intent confirm = shadowOf(first).getNextStartedActivity();
        assertEquals(ConfirmPassActivity.class.getName(), confirm.getComponent().getClassName());
        // The first entry is not stored yet; it only travels to the confirm screen as PASS.
        assertEquals("4826", confirm.getStringExtra("PASS"));
        assertTrue(first.isFinishing());

        ConfirmPassActivity second = open(ConfirmPassActivity.class, confirm);
        // A confirmation differing in one digit is refused and leaves PASSCODE empty.
        type(second, "4827");
        assertEquals("Password does not match", ShadowToast.getTextOfLatestToast());
        assertEquals("", PrefStore.get("PASSCODE", ""));
        // A matching confirmation saves the code in both PassStorage and PrefStore and closes the
        // screen.
        type(second, "4826");
        assertEquals("4826", PassStorage.getKeyPass(second));
        assertEquals("4826", PrefStore.get("PASSCODE", ""));
        assertTrue(second.isFinishing());
    }

    @Test
    public void switchOrButtonOffClearsThePasscode() {
        // With a passcode set, the switch starts checked, and the screen also opens the lock
        // screen on start.
        setPasscode("1111");
        SettingPassActivity settings = open(SettingPassActivity.class, null);
        // With a passcode on, the settings screen first asks for it.
        assertEquals(LockScreen.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        Switch passSwitch = settings.findViewById(R.id.switch_pass);
        assertTrue(passSwitch.isChecked());
        // Unchecking clears PASSCODE to empty and disables the lock.
        passSwitch.performClick();
        assertEquals("", PrefStore.get("PASSCODE", "x"));
        assertEquals(Boolean.FALSE, PrefStore.get("PasscodeEnable", true));

        // The same code is set again and the screen reopened. With a passcode present, the enable
        // button acts as off, and it unchecks the switch.
        setPasscode("1111");
        settings = open(SettingPassActivity.class, null);
        settings.findViewById(R.id.btn_enable).performClick();
        assertEquals("", PrefStore.get("PASSCODE", "x"));
        assertEquals(Boolean.FALSE, PrefStore.get("PasscodeEnable", true));
        assertFalse(((Switch) settings.findViewById(R.id.switch_pass)).isChecked());
    }

    @Test
    public void abandonedCreationTurnsTheLockBackOff() {
        PrefStore.put("PASSCODE", "");
        // A controller is kept so the test can cycle pause and resume on the same screen.
        ActivityController<SettingPassActivity> controller =
                Robolectric.buildActivity(SettingPassActivity.class).setup();
        SettingPassActivity settings = controller.get();
        settings.findViewById(R.id.btn_enable).performClick();
        // The flag is on, but creation never saved a code.
        assertEquals(Boolean.TRUE, PrefStore.get("PasscodeEnable", false));
        // Back from creation with nothing saved: resume finds PASSCODE empty.
        controller.pause().resume();
        assertEquals(Boolean.FALSE, PrefStore.get("PasscodeEnable", true));
        assertFalse(((Switch) settings.findViewById(R.id.switch_pass)).isChecked());
    }
}
