package unnamed;

public class ApiEndpoints {
    public static String moreApiUrl = "http://api.catalog.example/more";
    public static String gameApiUrl = "http://api.catalog.example/game";
    public static String messageApiUrl = "http://api.catalog.example/message";

    public static String signKey = "sign_mow_now";
}
