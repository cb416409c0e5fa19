package unnamed;

import android.graphics.Bitmap;
import android.view.View;

/**
 * One open tab: its address, the page title shown under it in the tab switcher, the view the
 * switcher draws as its preview and the icon of a secure (https) page.
 */
public class CardItem {
    private String url;
    private String subtitle;
    private final View preview;
    private Bitmap lockIcon;

    public CardItem(String url, String subtitle, View preview) {
        this.url = url;
        this.subtitle = subtitle;
        this.preview = preview;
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

    public View getPreview() {
        return preview;
    }

    public Bitmap getLockIcon() {
        return lockIcon;
    }

    public void setLockIcon(Bitmap lockIcon) {
        this.lockIcon = lockIcon;
    }
}
