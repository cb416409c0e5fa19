/*
 * A mutable holder for one tab, filled in by BrowserActivity as pages finish and as the tab
 * switcher opens. url and subtitle come from the constructor; preview and lockIcon stay null until
 * set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * One open tab: its address, the page title shown under it in the tab switcher, a snapshot of the
 * page the switcher shows as its preview and the icon of a secure (https) page.
 */
public class CardItem {
    private String url;
    private String subtitle;
    private Drawable preview;
    /**
     * Null for any page that is not https.
     */
    private Bitmap lockIcon;

    /**
     * subtitle may be null, as for a new tab showing the grid.
     */
    public CardItem(String url, String subtitle) {
        this.url = url;
        this.subtitle = subtitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public Drawable getPreview() {
        return preview;
    }

    public void setPreview(Drawable preview) {
        this.preview = preview;
    }

    public Bitmap getLockIcon() {
        return lockIcon;
    }

    public void setLockIcon(Bitmap lockIcon) {
        this.lockIcon = lockIcon;
    }
}
