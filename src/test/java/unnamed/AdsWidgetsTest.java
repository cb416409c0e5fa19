/*
 * Robolectric tests for two widgets used on ad screens. One covers LoadingWidget's loading, error
 * and message states and its retry click. The other covers MyCustomWebView's JavaScript bridge,
 * registered as "mobileWorld", which opens a link or closes the hosting activity.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gosu.litebrowser.proxybrowser.R;
import ixbezo.bananaone.ui.widget.LoadingWidget;
import ixbezo.bananaone.ui.widget.webview.MyCustomWebView;

@RunWith(RobolectricTestRunner.class)
public class AdsWidgetsTest {
    /**
     * JUnit creates a new test instance for each method, so every test gets its own started
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void loadingWidgetShowsLoadingThenErrorWithRetryThenAMessage() {
        LoadingWidget widget = new LoadingWidget(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.loadingStyle, "dark").build());
        TextView message = widget.findViewById(R.id.message_text);
        assertEquals(ContextCompat.getColor(activity, R.color.loading_dark_message), message.getCurrentTextColor());
        final int[] retries = new int[1];
        widget.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retries[0]++;
            }
        });
        View retry = widget.findViewById(R.id.retry_text);

        widget.showLoading();
        assertEquals(View.VISIBLE, widget.getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.loading_layout).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.content_layout).getVisibility());
        assertEquals(activity.getString(R.string.loading), ((TextView) widget.findViewById(R.id.title_text)).getText().toString());
        retry.performClick();
        // Retry clicks are ignored while the widget is in the loading state.
        assertEquals(0, retries[0]); // no retry while loading

        widget.showError();
        assertEquals(View.GONE, widget.findViewById(R.id.loading_layout).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.content_layout).getVisibility());
        assertEquals(activity.getString(R.string.load_error), message.getText().toString());
        retry.performClick();
        // In the error state, a retry click reaches the listener exactly once.
        assertEquals(1, retries[0]);

        // showMessage reuses the same message TextView that showError filled.
        widget.showMessage("Nothing here yet");
        assertEquals("Nothing here yet", message.getText().toString());
        widget.hide();
        assertEquals(View.GONE, widget.getVisibility());
    }

    @Test
    public void theWebViewBridgeOpensALinkAndCloses() {
        MyCustomWebView webView = new MyCustomWebView(activity);
        // The shadow returns the object the view registered under that JavaScript name.
        MyCustomWebView.JsInterface bridge =
                (MyCustomWebView.JsInterface) shadowOf(webView).getJavascriptInterface("mobileWorld");

        bridge.goLink("https://promo.example/app");
        // goLink posts its work, so the looper has to run before the ACTION_VIEW intent is started
        // and the activity finishes.
        AdsTestSupport.idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://promo.example/app", opened.getDataString());
        assertTrue(activity.isFinishing());

        // A second activity is needed because the first one is already finishing.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        MyCustomWebView closing = new MyCustomWebView(other);
        ((MyCustomWebView.JsInterface) shadowOf(closing).getJavascriptInterface("mobileWorld")).Close();
        // Close posts the finish, so the activity is not finishing until the looper runs, and it
        // starts no activity.
        assertFalse(other.isFinishing());
        AdsTestSupport.idle();
        assertTrue(other.isFinishing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
    }
}
