/*
 * Holds an address and its title in final fields; HistoryModel reads table rows into it and
 * HistoryAdapter binds it.
 */
package unnamed;

/**
 * One row of the library lists: a bookmark or a visited page, with its address and title.
 */
public class HistoryItem {
    private final String url;
    private final String title;

    public HistoryItem(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
