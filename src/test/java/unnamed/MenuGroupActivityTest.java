/*
 * Drives MenuGroupActivity, opened on page 2 through its type extra, in the LibraryTestApp
 * application with AdsPlainCacheShadow in place. Tab clicks must move the ViewPager and the title
 * together and colour the chosen tab red. The passcode entry starts SettingPassActivity. Once ad
 * settings are stored, back starts UtilizeActivity and finishes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import gosu.litebrowser.proxybrowser.GroupMenu.MenuGroupActivity;
import gosu.litebrowser.proxybrowser.R;
import gosu.litebrowser.proxybrowser.passcode.SettingPassActivity;
import ixbezo.bananaone.ui.screen.owner.UtilizeActivity;

/**
 * Listing unnamed.UrlSafeCrypto under instrumentedPackages makes Robolectric instrument that
 * class, so shadowed calls made from it are redirected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibraryTestApp.class, shadows = AdsPlainCacheShadow.class, instrumentedPackages = "unnamed.UrlSafeCrypto")
public class MenuGroupActivityTest {

    @Test
    public void theFourTabsSwitchPagesAndTitlesThePasscodeEntryOpensItsSettingsAndBackShowsTheAdAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        MenuGroupActivity library = Robolectric.buildActivity(MenuGroupActivity.class,
                new Intent(app, MenuGroupActivity.class).putExtra("type", 2)).setup().get();
        ViewPager pager = library.findViewById(R.id.viewPager);
        TextView title = library.findViewById(R.id.titleText);
        TextView historyTab = library.findViewById(R.id.bookmark_tab3);
        // The type extra 2 selects the third page, History, and marks its tab red.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("History", title.getText().toString());
        assertEquals(ContextCompat.getColor(app, R.color.red), historyTab.getCurrentTextColor());

        // Parallel arrays: clicking tabs[i] must show page pages[i] with title titles[i]. For
        // example, bookmark_tab4 shows page 3, Other.
        int[] tabs = {R.id.bookmark_tab2, R.id.bookmark_tab4, R.id.bookmark_tab1};
        int[] pages = {1, 3, 0};
        String[] titles = {"Downloads", "Other", "Bookmarks"};
        for (int i = 0; i < tabs.length; i++) {
            library.findViewById(tabs[i]).performClick();
            assertEquals(pages[i], pager.getCurrentItem());
            assertEquals(titles[i], title.getText().toString());
        }
        library.findViewById(R.id.passcodeEntry).performClick();
        // getNextStartedActivity removes the intent it returns, so the check after the back press
        // sees only what came later.
        assertEquals(SettingPassActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The passcode entry leaves the selection alone: the last clicked tab stays red and the
        // History tab is back to opaque black.
        assertEquals(ContextCompat.getColor(app, R.color.red), ((TextView) library.findViewById(R.id.bookmark_tab1)).getCurrentTextColor());
        assertEquals(0xFF000000, historyTab.getCurrentTextColor());

        // the settings the ad fetch stores: in-house ads on, one minute between shows, one campaign
        AppPrefs prefs = AppPrefs.getInstance(app);
        prefs.setAppConfig(AdsTestSupport.config("{\"enable\":1,\"status\":1,\"inhouse\":2}", AppConfig.class));
        prefs.setOwnerConfig(AdsTestSupport.config("{\"enable\":1}", OwnerConfig.class));
        prefs.setInterstitialInterval(AdsTestSupport.config("{\"duration\":1}", AdInterval.class));
        prefs.setToopMax(AdsTestSupport.CAMPAIGNS);
        // With those settings stored, back starts UtilizeActivity and finishes the library screen.
        library.onBackPressed();
        assertEquals(UtilizeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(library.isFinishing());
    }
}
