/*
 * Builds request payloads by filling a JSONObject with the package name, a timestamp in whole
 * seconds and fields specific to each method, then returning UrlSafeCrypto.encodeUrlSafe of its
 * JSON text. Device id, referrer and sign come from AppPrefs. Device model, network type, date
 * text and installed state come from ScreenUtils. buildInstalledPackagesPayload goes through
 * CachedResponseReader.readCampaignPackages, so it only reports packages named in the cached
 * campaign response.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Builds encoded JSON payloads for API requests.
 * Each method puts the timestamp and package name, adds method-specific
 * fields and encodes the result.
 */
public class RequestPayloadBuilder {

    /** Timestamp and package payload. */
    public static String buildTimePayload(Context context) throws Exception {
        // Dividing milliseconds by 1000 truncates to whole seconds; for example, 12999 ms becomes
        // 12.
        long timestamp = new Date().getTime() / 1000;
        JSONObject payload = new JSONObject();
        // Prefixing an empty string sends time as a JSON string here, whereas the device-report,
        // infor and installed-packages payloads put it as a number.
        payload.put("time", "" + timestamp);
        payload.put("pk", context.getPackageName());
        return UrlSafeCrypto.encodeUrlSafe(payload.toString());
    }

    /** Payload with time zone and formatted date. */
    public static String buildTimeZonePayload(Context context) throws Exception {
        TimeZone tz = TimeZone.getDefault();
        long now = new Date().getTime();

        JSONObject payload = new JSONObject();
        // The same now value feeds both time and date_mgs, so the two fields describe one instant.
        payload.put("time", "" + now / 1000);
        payload.put("pk", context.getPackageName());
        payload.put("sdk_ver", "3");
        payload.put("time_zone", tz.getID());
        payload.put("date_mgs", ScreenUtils.formatDate(now));
        return UrlSafeCrypto.encodeUrlSafe(payload.toString());
    }

    /** Version-check payload with version code and sign. */
    public static String buildVersionCheckPayload(Context context) throws Exception {
        int versionCode;
        // If the version code cannot be read, 1 is sent instead, so the payload is still built.
        try {
            versionCode = ScreenUtils.getVersionCode(context);
        } catch (Exception e) {
            e.printStackTrace();
            versionCode = 1;
        }

        long timestamp = new Date().getTime() / 1000;
        JSONObject payload = new JSONObject();
        payload.put("time", "" + timestamp);
        payload.put("pk", context.getPackageName());
        payload.put("more_ver", "");
        // sign comes from ApiEndpoints here, while the installed-packages payload takes it from
        // AppPrefs.
        payload.put("sign", ApiEndpoints.signKey);
        payload.put("code", versionCode);
        return UrlSafeCrypto.encodeUrlSafe(payload.toString());
    }

    /** Device-info report payload. */
    public static String buildDeviceReportPayload(Context context) throws Exception {
        AppPrefs prefs = AppPrefs.getInstance(context);

        JSONObject payload = new JSONObject();
        payload.put("ad_id", prefs.getDeviceId());
        payload.put("pk", context.getPackageName());
        payload.put("sdk_ver", "3");
        payload.put("referrer", prefs.getReferer());
        payload.put("model", ScreenUtils.getDeviceModel());
        payload.put("os_version", Build.VERSION.RELEASE);
        payload.put("network", ScreenUtils.getNetworkType(context));
        payload.put("time", new Date().getTime() / 1000);
        return UrlSafeCrypto.encodeUrlSafe(payload.toString());
    }

    /** Infor payload (ad_id + empty infor). */
    public static String buildInforPayload(Context context) throws Exception {
        JSONObject payload = new JSONObject();
        AppPrefs prefs = AppPrefs.getInstance(context);
        payload.put("ad_id", prefs.getDeviceId());
        payload.put("pk", context.getPackageName());
        payload.put("sdk_ver", "3");
        payload.put("infor", "");
        payload.put("time", new Date().getTime() / 1000);
        return UrlSafeCrypto.encodeUrlSafe(payload.toString());
    }

    /** Payload with list of campaign packages that are currently installed. */
    public static String buildInstalledPackagesPayload(Context context) throws Exception {
        // The list is never null, because readCampaignPackages returns its list even on failure;
        // an empty list leads to an empty pk_list.
        List<String> allPackages = CachedResponseReader.readCampaignPackages(context);
        List<String> installed = new ArrayList<>();

        if (allPackages.size() > 0) {
            for (int i = 0; i < allPackages.size(); i++) {
                // Filtering keeps list order; for example, [a, b, c] with only a and c installed
                // gives [a, c].
                if (ScreenUtils.isPackageInstalled(allPackages.get(i), context)) {
                    installed.add(allPackages.get(i));
                }
            }
        }

        // Joins entries with commas and no trailing comma, so [a, c] becomes a,c and an empty list
        // stays an empty string.
        String joined = "";
        if (installed.size() > 0) {
            for (int i = 0; i < installed.size(); i++) {
                joined += installed.get(i);
                if (i != installed.size() - 1) {
                    joined += ",";
                }
            }
        }

        // Base64.DEFAULT wraps long output and appends a newline, so pk_list carries line breaks;
        // getBytes uses the platform default charset.
        String encodedList = Base64.encodeToString(joined.getBytes(), Base64.DEFAULT);

        JSONObject payload = new JSONObject();
        AppPrefs prefs = AppPrefs.getInstance(context);
        payload.put("ad_id", prefs.getDeviceId());
        payload.put("pk", context.getPackageName());
        payload.put("sign", prefs.getSign());
        payload.put("pk_list", encodedList);
        payload.put("sdk_ver", "3");
        payload.put("time", new Date().getTime() / 1000);
        return UrlSafeCrypto.encodeUrlSafe(payload.toString());
    }
}
