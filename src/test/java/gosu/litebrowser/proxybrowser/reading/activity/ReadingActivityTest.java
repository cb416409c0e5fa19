/*
 * Opens a page in the browser, uses its open item to read the page text from the WebView and
 * passes title and text to the reading screen. The callback gets the text as a JSON string, and
 * the reading screen must show it decoded, with a real newline and plain quotes. Destroying the
 * reading screen must null its bound views.
 */
package gosu.litebrowser.proxybrowser.reading.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import gosu.litebrowser.proxybrowser.MainActivity;
import gosu.litebrowser.proxybrowser.R;

@RunWith(RobolectricTestRunner.class)
public class ReadingActivityTest {

    @Test
    public void theBrowsersOpenItemShowsThePageTitleAndTextThroughTheBinding() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.searchTheWeb("https://a.example/");
        // The open item asks the WebView to evaluate document.body.innerText, and the reading
        // screen starts only when the callback answers.
        shadowOf(main).clickMenuItem(R.id.action_open);
        WebView web = main.findViewById(R.id.webview);
        assertEquals("document.body.innerText", shadowOf(web).getLastEvaluatedJavascript());
        // the page's text as the WebView hands it back: a JSON string
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"First line.\\nSecond \\\"quoted\\\" line.\"");
        // The started intent is used as given, so the title and text reach the reading screen the
        // same way they would on a device.
        Intent started = shadowOf(main).getNextStartedActivity();

        ActivityController<ReadingActivity> controller = Robolectric.buildActivity(ReadingActivity.class, started).setup();
        ReadingActivity reading = controller.get();
        assertEquals(web.getTitle(), reading.mTitle.getText().toString());
        assertEquals("First line.\nSecond \"quoted\" line.", reading.mBody.getText().toString());

        // Destroying the activity releases its binding, so both view fields must go back to null.
        controller.destroy();
        assertNull(reading.mTitle);
        assertNull(reading.mBody);
    }
}
