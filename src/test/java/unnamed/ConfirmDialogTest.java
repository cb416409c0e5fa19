/*
 * Checks ConfirmDialog's buttons through a listener that appends each reported int to results. The
 * ok view reports 1 and closes the dialog, the cancel view reports 0, and a blank cancel label
 * hides that view.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import gosu.litebrowser.proxybrowser.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 8: yes gives 1, no gives 0, an empty label hides its button. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    @Test
    public void yesGivesOneNoGivesZeroAndAnEmptyLabelHidesItsButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> results = new ArrayList<>();

        ConfirmDialog yesNo = new ConfirmDialog(activity, "Sure?", "Yes", "No", 0);
        yesNo.setListener(results::add);
        yesNo.show();
        yesNo.findViewById(R.id.common_dlg_ok_text).performClick();
        // The ok click closes the dialog right away, without idling the looper.
        assertFalse(yesNo.isShowing());

        ConfirmDialog again = new ConfirmDialog(activity, "Sure?", "Yes", "No", 0);
        again.setListener(results::add);
        again.show();
        again.findViewById(R.id.common_dlg_cancel_text).performClick();
        // Idling runs any main-looper work the cancel click queued before the two results are
        // compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1, 0), results);

        ConfirmDialog single = new ConfirmDialog(activity, "Done", "OK", "", 0);
        // The constructor already sets the visibility, so the dialog is checked here without
        // show().
        assertEquals(View.GONE, single.findViewById(R.id.common_dlg_cancel_text).getVisibility());
        assertEquals(View.VISIBLE, single.findViewById(R.id.common_dlg_ok_text).getVisibility());
    }
}
