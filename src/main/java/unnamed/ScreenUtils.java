/*
 * Stateless static helpers, each standing alone: a token through CryptoUtil.md5, package queries
 * through PackageManager, cached campaigns through CachedResponseReader, intent launchers that
 * drop a missing handler, and readers for orientation, density, date, model and network. Only
 * getVersionCode declares a checked exception.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ixbezo.bananaone.data.model.DudeModel;

/** Device, package and link helpers shared by the app start and the ad screens. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** The request token the API takes beside its payload: the MD5 of the given time stamp. */
    public static String createToken(String time) {
        // The token depends on the time string alone, so the caller must send that exact string
        // beside it.
        return CryptoUtil.md5(time);
    }

    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    /** The package names of the installed apps, comma separated. */
    public static String getInstalledPackages(Context context) {
        StringBuilder names = new StringBuilder();
        // From Android 11 the list holds only the packages this app is allowed to see.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            // A comma goes only between names: a, b and c give "a,b,c", and no packages give an
            // empty string.
            if (names.length() > 0) names.append(',');
            names.append(info.packageName);
        }
        return names.toString();
    }

    public static boolean isPackageInstalled(String packageName, Context context) {
        try {
            // Only whether the lookup throws matters; the info is dropped.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The cached in-house campaigns, or null when there are none or the cache cannot be read. */
    public static List<DudeModel> getOwnerAds(Context context) {
        try {
            CampaignResponse response = CachedResponseReader.readCampaignResponse(context);
            // A missing response and a failed read both give null, so callers must test for null.
            return response != null ? response.getCampaigns() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-activity context, such as the application, start the link.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // With no app to handle the link, the failure is printed and the caller is not told.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openStorePage(Context context, String packageName) {
        openUrl(context, "market://details?id=" + packageName);
    }

    public static boolean isLandscape(Resources resources) {
        return resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static float pxToDp(float px, Context context) {
        // Example: 300 px at density 2.0 gives 150 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static String formatDate(long time) {
        // A new formatter is made on each call, in the device's default time zone; Locale.US keeps
        // the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** "wifi", "mobile", or "none" when there is no connection. */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected network other than Wi-Fi, ethernet included, reports "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
