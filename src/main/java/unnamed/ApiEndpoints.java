/*
 * Holds endpoint URLs and one more string as mutable public static fields; the grid's data request
 * reads gameApiUrl.
 */
package unnamed;

public class ApiEndpoints {
    public static String moreApiUrl = "https://api.catalog.example/more";
    public static String gameApiUrl = "https://api.catalog.example/game";
    public static String messageApiUrl = "https://api.catalog.example/message";

    public static String signKey = "sign_mow_now";
}
