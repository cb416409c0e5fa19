/*
 * Gson model for a game list: AppItem entries under list_game and a header_log string.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GameListResponse {
    public List<AppItem> getGames() {
        return games;
    }

    @SerializedName("list_game")
    private List<AppItem> games;

    public String getHeaderLog() {
        return headerLog;
    }

    @SerializedName("header_log")
    private String headerLog;
}
