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
}
