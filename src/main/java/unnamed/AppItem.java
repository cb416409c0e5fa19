/*
 * Gson-mapped game entry whose title, icon, url and rotate keys fill the private fields; a missing
 * rotate stays 0 and so counts as portrait.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/** One game of the server's game list (GameListResponse `list_game`). */
public class AppItem {

    public String getTitle() {
        return title;
    }

    @SerializedName("title")
    private String title;

    public String getIconUrl() {
        return iconUrl;
    }

    @SerializedName("icon")
    private String iconUrl;

    public String getUrl() {
        return url;
    }

    @SerializedName("url")
    private String url;

    /** 1: the game plays in landscape; otherwise portrait. */
    public int getRotate() {
        return rotate;
    }

    @SerializedName("rotate")
    private int rotate;
}
