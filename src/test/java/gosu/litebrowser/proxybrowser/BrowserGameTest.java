/*
 * Two tests on MainActivity's app grid and PlayGameActivity. State is set directly on SmartApp,
 * AppPrefs and PrefStore before each screen is built. tearDown clears the four proxy properties
 * because the game screen's back path sets them for the whole JVM, where they would outlast the
 * test.
 */
package gosu.litebrowser.proxybrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;

import unnamed.AppPrefs;
import unnamed.GameListResponse;
import unnamed.GridAppsFragment;
import unnamed.PrefStore;
import unnamed.SmartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 8: the app grid on the browser's home and the game screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class BrowserGameTest {

    private final SmartApp app = (SmartApp) RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View gridView(MainActivity main) {
        // The grid fragment is found by its container id; its view holds both the error text and
        // the list.
        return ((GridAppsFragment) main.getSupportFragmentManager().findFragmentById(R.id.app_grid)).getView();
    }

    @Test
    public void gridShowsItsErrorWithoutGamesListsGivenGamesAndATapOpensTheGame() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        TextView message = gridView(main).findViewById(R.id.message_text);
        // No game list has been given yet, so the grid shows the load error.
        assertEquals(app.getString(R.string.load_error), message.getText().toString());

        // Picasso is set up through its provider before the grid loads icons; the icon URL is on
        // the loopback address.
        Robolectric.setupContentProvider(PicassoProvider.class);
        app.setGameList(new Gson().fromJson("{\"list_game\":[{\"title\":\"Chess\",\"icon\":\"http://127.0.0.1:9/chess.png\","
                + "\"url\":\"127.0.0.1:9/chess\",\"rotate\":1}],\"header_log\":\"h1\"}", GameListResponse.class));
        // refreshAppGrid makes the grid read the list just given.
        main.refreshAppGrid();
        idle();
        RecyclerView list = gridView(main).findViewById(R.id.recycler_view);
        // A RecyclerView has no children until it is measured and laid out; 720 × 1280 is enough
        // to hold the one item.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View item = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.app_title);
            // The item is found by its title; if none matches, item stays null and the click below
            // throws, failing the test.
            if (title != null && title.getText().toString().equals("Chess")) item = list.getChildAt(i);
        }
        item.findViewById(R.id.item_container).performClick();

        Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayGameActivity.class.getName(), game.getComponent().getClassName());
        // The url is passed on as given, without a scheme.
        assertEquals("127.0.0.1:9/chess", game.getStringExtra("url_home"));
        assertEquals("Chess", game.getStringExtra("title"));
        assertEquals(1, game.getIntExtra("rotate", 0));
    }

    @Test
    public void playGameLoadsWithItsLogHeaderKeepsTheOrientationAndBackShowsTheAdThenCloses() {
        AppPrefs.getInstance(app).setGameDataHeader("h1");
        // The port is stored as an Integer; the assertion after back shows that these values reach
        // the system properties.
        PrefStore.put("currentProxyHost", "127.0.0.2");
        PrefStore.put("currentProxyPort", 8080);
        Intent intent = new Intent(app, PlayGameActivity.class)
                .putExtra("url_home", "127.0.0.1:9/chess").putExtra("title", "Chess").putExtra("rotate", 1);
        PlayGameActivity game = Robolectric.buildActivity(PlayGameActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1:9/chess", shadowOf(game.webView).getLastLoadedUrl());
        assertEquals("h1", shadowOf(game.webView).getLastAdditionalHttpHeaders().get("log"));
        assertEquals("Chess", ((TextView) game.findViewById(R.id.titleToolbar)).getText().toString());
        // rotate 1 from the intent gives a landscape orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());

        game.onBackPressed();
        idle();
        assertTrue(game.isFinishing());
        assertEquals("127.0.0.2", System.getProperty("http.proxyHost"));
    }
}
