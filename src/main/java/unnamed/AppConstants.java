/*
 * Global mutable settings shared across the app: key strings, endpoint base URLs, JSON key names,
 * cipher parameter specs and a palette of color resource ids.
 */
package unnamed;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import gosu.litebrowser.proxybrowser.R;

public class AppConstants {
    public static String aesKey = "YOUR_AES_KEY";
    public static String privateKey = "YOUR_PRIVATE_KEY";

    public static String homepageUrl = "https://main.appsite.example";
    public static String smlUrl = "https://ads.appsite.example";
    public static String updateUrl = "https://upgrade.appsite.example";
    public static String inforUrl = "https://details.appsite.example";

    public static String dataKey = "data";




    /**
     * These start out null; code that ciphers data must assign them first, because nothing in this
     * class does.
     */
    public static IvParameterSpec ivSpec;
    public static SecretKeySpec secretKeySpec;

    public static String nativeKey = "native";

    public static String notificationKey = "notification";
    public static String fullKey = "full";

    /**
     * Fixed order of eight color resources, so valid indexes run from 0 to 7.
     */
    public static final int[] buttonColorIds = new int[]{

            R.color.pink, R.color.blue, R.color.red,
            R.color.green, R.color.orange, R.color.purple,
            R.color.yellow, R.color.teal
    };
}
