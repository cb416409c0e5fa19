/*
 * Subclasses arm the flag and read closeOnResume; this class only links the two through onPause.
 */
package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the promo screens. A card that sends the user to an outside link marks it here; when the
 * user comes back, closeOnResume is set and the screen closes itself from onResume.
 */
public class PromoActivity extends AppCompatActivity {
    protected boolean closeOnResume = false;
    private boolean externalLinkOpened = false;

    public void setExternalLinkOpened(boolean externalLinkOpened) {
        this.externalLinkOpened = externalLinkOpened;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Neither flag is ever cleared here, so once armed, every later pause sets closeOnResume
        // again.
        if (externalLinkOpened) {
            closeOnResume = true;
        }
    }
}
