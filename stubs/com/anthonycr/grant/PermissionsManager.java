// Stand-in for the permissions manager the browser's first commit calls under the obfuscated
// name `mg` (com.anthonycr.grant.PermissionsManager, not served): one instance that is handed
// the results of runtime permission requests and remembers which permissions were granted.
// Only the members the app calls are here.
package com.anthonycr.grant;

import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.Set;

public class PermissionsManager {

    private static PermissionsManager instance;

    private final Set<String> granted = new HashSet<>();
    private final Set<String> denied = new HashSet<>();

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    /** Records each permission's result; a later result for the same permission replaces it. */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        // Unlike the Grant library, which passes each result on to its pending
        // PermissionsResultAction callbacks, this stub only records the results.
        int size = Math.min(permissions.length, results.length);
        for (int i = 0; i < size; i++) {
            if (results[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
                denied.remove(permissions[i]);
            } else {
                denied.add(permissions[i]);
                granted.remove(permissions[i]);
            }
        }
    }
}
