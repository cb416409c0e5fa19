/*
 * Turns responses stored in AppPrefs back into objects: each reader fetches a stored string,
 * passes it through UrlSafeCrypto.decodeUrlSafe, and parses the text with Gson or org.json.
 * Campaign data comes from getToopMax and data-list data from getAppsForApp. The first three
 * readers return null when the stored string is empty and let decode and parse errors propagate.
 * readCampaignPackages instead catches every error and returns whatever list it has built.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ixbezo.bananaone.data.model.DudeModel;

/**
 * Utility for reading cached/persisted API responses from AppPrefs.
 * Each method decrypts and deserializes a stored API response.
 */
public final class CachedResponseReader {

    /** Read and parse the cached campaign response. */
    public static CampaignResponse readCampaignResponse(Context context) throws Exception {
        // The stored value is dereferenced without a null check, so getToopMax must return a
        // non-null string.
        String encrypted = AppPrefs.getInstance(context).getToopMax();
        if (!encrypted.isEmpty()) {
            String decrypted = UrlSafeCrypto.decodeUrlSafe(encrypted);
            Gson gson = new Gson();
            return gson.fromJson(decrypted, CampaignResponse.class);
        }
        return null;
    }

    /** Read and parse the cached data list response. */
    public static DataListResponse readDataResponse(Context context) throws Exception {
        String encrypted = AppPrefs.getInstance(context).getAppsForApp();
        if (!encrypted.isEmpty()) {
            String decrypted = UrlSafeCrypto.decodeUrlSafe(encrypted);
            Gson gson = new Gson();
            return gson.fromJson(decrypted, DataListResponse.class);
        }
        return null;
    }

    /** Read the datas_suggestion object from the cached data list response. */
    public static DudeModel readDatasSuggestion(Context context) throws Exception {
        String encrypted = AppPrefs.getInstance(context).getAppsForApp();
        if (!encrypted.isEmpty()) {
            String decrypted = UrlSafeCrypto.decodeUrlSafe(encrypted);
            JSONObject root = new JSONObject(decrypted);
            // optJSONObject yields null when the key is missing or is not an object, and that path
            // ends in a null return.
            JSONObject suggestion = root.optJSONObject("datas_suggestion");
            if (suggestion != null) {
                // Installed state is a substring test against this single string, so a pk found
                // anywhere in it counts as installed.
                String installedApps = ScreenUtils.getInstalledPackages(context);
                DudeModel model = new DudeModel();
                // title and short_des each receive exactly one entry; a missing key becomes an
                // empty string through optString.
                model.title.add(suggestion.optString("title"));
                model.short_des.add(suggestion.optString("content"));
                model.action_button = suggestion.optString("button");
                model.package_name = suggestion.optString("pk");
                model.url = suggestion.optString("url_go");

                // Only return if the app is not already installed
                if (!installedApps.contains(model.getPackageName())) {
                    return model;
                }
            }
        }
        return null;
    }

    /** Return a list of all package names from the cached campaign response. */
    public static List<String> readCampaignPackages(Context context) {
        String encrypted = AppPrefs.getInstance(context).getToopMax();
        List<String> packages = new ArrayList<>();

        if (!encrypted.isEmpty()) {
            try {
                String decrypted = UrlSafeCrypto.decodeUrlSafe(encrypted);
                JSONObject root = new JSONObject(decrypted);
                // The key spelling matches CampaignResponse's SerializedName, so both readers see
                // the same array; a missing key throws JSONException, which is caught below.
                JSONArray campaigns = root.getJSONArray("campaings");
                if (campaigns != null && campaigns.length() > 0) {
                    for (int i = 0; i < campaigns.length(); i++) {
                        JSONObject item = campaigns.getJSONObject(i);
                        // A campaign without package_name adds an empty string instead of being
                        // skipped.
                        packages.add(item.optString("package_name"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return packages;
    }
}
