/*
 * Robolectric tests of BaseActivity's update check, run on BootTestScreen. Each test seeds
 * AppPrefs with the configs the check reads, builds the screen, calls checkUpdate and idles the
 * looper. It then finds the shown dialog by its fragment tag, UpdateDialog or Suggest. The
 * suggestion tests also install a package through the shadow package manager. They store the apps
 * cache encoded with a test key from ShadowTestKeyStore, which those tests enable through their
 * Config.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import gosu.litebrowser.proxybrowser.R;

/** Jobs 5 and 6: the update dialog (optional and forced) and the suggest dialog. The app's version code is 12. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BootTestApp.class)
public class DialogsTest {

    private AppPrefs prefs;

    @Before
    public void setUp() {
        prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        // Registers Picasso's content provider, from which Picasso takes its Context, so code that
        // calls Picasso has one.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() {
        // testKey is static, so it is cleared to keep one test's key from reaching the next.
        ShadowTestKeyStore.testKey = null;
    }

    private void seedInfo(String json) {
        prefs.setAppInfoConfig(new Gson().fromJson(json, AppInfoConfig.class));
    }

    /** No update due, the owner config given, com.installed.game installed, the apps cache encoded as the fetch stores it. */
    private void seedSuggestions(String ownerJson, String appsJson) throws Exception {
        // ver_code 12 equals the app's version code, so no update is due and the check goes on to
        // the suggestions.
        seedInfo("{\"ver_code\":12,\"force_update\":0}");
        prefs.setOwnerConfig(new Gson().fromJson(ownerJson, OwnerConfig.class));
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.installed.game";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        // Set before encoding, so the cache is written with the same key the app later reads back
        // through the shadow.
        ShadowTestKeyStore.testKey = "0123456789abcdef";
        prefs.setAppsForApp(UrlSafeCrypto.encodeUrlSafe(appsJson));
    }

    private BootTestScreen screenAfterUpdateCheck() {
        BootTestScreen screen = Robolectric.buildActivity(BootTestScreen.class).setup().get();
        screen.checkUpdate();
        // Idling lets the dialog fragments' transactions commit, so findFragmentByTag can see
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static Dialog dialog(BootTestScreen screen, String tag) {
        DialogFragment fragment = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        // Null when no fragment was added under that tag, which the tests use to show that a
        // dialog never appeared.
        return fragment == null ? null : fragment.getDialog();
    }

    @Test
    public void optionalUpdateOpensTheUpdateUrlAndCloses() {
        // ver_code 13 is above the app's 12 and force_update is 0, so the dialog shows the
        // optional message.
        seedInfo("{\"ver_code\":13,\"force_update\":0,\"url_update\":\"http://update.test/app\"}");
        BootTestScreen screen = screenAfterUpdateCheck();

        Dialog update = dialog(screen, "UpdateDialog");
        assertTrue(update.isShowing());
        assertEquals(screen.getString(R.string.update_optional_message),
                ((TextView) update.findViewById(R.id.tv_message)).getText().toString());

        update.findViewById(R.id.btn_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The update button opens url_update with ACTION_VIEW, closes the dialog and leaves the
        // activity running.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://update.test/app", opened.getDataString());
        assertFalse(update.isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void forcedUpdateCloseEndsTheApp() {
        // ver_code 20 with force_update 1 selects the required message.
        seedInfo("{\"ver_code\":20,\"force_update\":1,\"url_update\":\"http://update.test/app\"}");
        BootTestScreen screen = screenAfterUpdateCheck();
        Dialog update = dialog(screen, "UpdateDialog");
        assertEquals(screen.getString(R.string.update_required_message),
                ((TextView) update.findViewById(R.id.tv_message)).getText().toString());

        // A one-element array lets the anonymous SecurityManager below record the exit status.
        int[] exitStatus = {-1};
        SecurityManager before = System.getSecurityManager();
        // The SecurityManager intercepts System.exit. checkPermission allows everything else,
        // while checkExit records the status and throws, so the JVM running the tests keeps going.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit refused in the test");
            }
        });
        try {
            update.findViewById(R.id.btn_close).performClick();
        } catch (SecurityException expected) {
            // System.exit was called
        } finally {
            // Restored in finally so later tests run with the previous security manager.
            System.setSecurityManager(before);
        }

        // Closing a forced update both finishes the activity and calls System.exit with status 0.
        assertTrue(screen.isFinishing());
        assertEquals(0, exitStatus[0]);
    }

    @Test
    @Config(shadows = ShadowTestKeyStore.class, instrumentedPackages = "unnamed.XorKeyStore")
    public void noUpdateDueOffersACachedAppThatIsNotInstalled() throws Exception {
        // The owner config is enabled with suggest_list 1. The cache lists an installed app first
        // and an uninstalled one second, whose URL carries a {SOURCE} placeholder.
        seedSuggestions("{\"enable\":1,\"suggest_list\":1}", "{\"datas\":["
                + "{\"title\":[\"Installed Game\"],\"package_name\":\"com.installed.game\",\"url\":\"http://apps.test/installed\"},"
                + "{\"title\":[\"New Puzzle\"],\"short_des\":[\"A puzzle\"],\"action_button\":\"Get it\","
                + "\"package_name\":\"com.new.puzzle\",\"small_icon\":\"\",\"url\":\"http://apps.test/puzzle?s={SOURCE}\"}]}");

        BootTestScreen screen = screenAfterUpdateCheck();

        // No update is due, so only the suggest dialog appears.
        assertNull(dialog(screen, "UpdateDialog"));
        Dialog suggest = dialog(screen, "Suggest");
        assertNotNull(suggest);
        assertTrue(suggest.isShowing());
        // The installed entry is skipped: the dialog shows the second entry's first title and its
        // action_button text.
        assertEquals("New Puzzle", ((TextView) suggest.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Get it", ((TextView) suggest.findViewById(R.id.btn_install)).getText().toString());

        suggest.findViewById(R.id.btn_install).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // {SOURCE} in the URL is replaced with 1 before the link is opened, and the dialog closes.
        assertEquals("http://apps.test/puzzle?s=1", opened.getDataString());
        assertFalse(suggest.isShowing());
    }

    @Test
    @Config(shadows = ShadowTestKeyStore.class, instrumentedPackages = "unnamed.XorKeyStore")
    public void anInstalledAppIsNotOffered() throws Exception {
        // Both the forced suggestion in datas_suggestion and the only list entry name the
        // installed package, so nothing is left to offer.
        seedSuggestions("{\"enable\":1,\"suggest_force\":1,\"suggest_list\":1}", "{\"datas\":["
                + "{\"title\":[\"Installed Game\"],\"package_name\":\"com.installed.game\",\"url\":\"http://apps.test/installed\"}],"
                + "\"datas_suggestion\":{\"title\":\"Installed Game\",\"content\":\"Play\",\"button\":\"Open\","
                + "\"pk\":\"com.installed.game\",\"url_go\":\"http://apps.test/installed\"}}");

        BootTestScreen screen = screenAfterUpdateCheck();

        assertNull(dialog(screen, "Suggest"));
    }
}
