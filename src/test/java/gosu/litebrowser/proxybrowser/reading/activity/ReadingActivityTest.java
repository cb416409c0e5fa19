package gosu.litebrowser.proxybrowser.reading.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ReadingActivityTest {

    @Test
    public void showsTheTitleAndBodyItIsHandedThroughItsBinding() {
        Activity browser = Robolectric.buildActivity(Activity.class).setup().get();
        ReadingActivity.launch(browser, "A page", "Its text.");
        Intent started = shadowOf(browser).getNextStartedActivity();

        ActivityController<ReadingActivity> controller = Robolectric.buildActivity(ReadingActivity.class, started).setup();
        ReadingActivity reading = controller.get();
        assertEquals("A page", reading.mTitle.getText().toString());
        assertEquals("Its text.", reading.mBody.getText().toString());

        controller.destroy();
        assertNull(reading.mTitle);
        assertNull(reading.mBody);
    }
}
