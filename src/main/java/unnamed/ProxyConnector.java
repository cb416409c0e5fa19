/*
 * connect decides between proxy and direct, sets or clears the properties for both schemes, then
 * passes the host, or null when direct, to notifyWebViews. That step reaches hidden fields by
 * reflection; anything it throws is caught and printed there, so the properties set before it
 * stand either way.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Proxy;
import android.net.ProxyInfo;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Sets the HTTP proxy the app's WebViews use, for the whole process. The JVM proxy properties are
 * set (or cleared for an empty host or port 0), then the proxy-change receiver each WebView
 * registers in this process is told of the new proxy, so open WebViews switch at once. Calling it
 * again with the same values sets the same values.
 */
public class ProxyConnector {

    public static void connect(Activity activity, String host, int port) {
        // Direct when the host is null or empty or the port is 0 or below; connect(a, "h", 0)
        // clears the proxy rather than setting port 0.
        boolean direct = host == null || host.length() == 0 || port <= 0;
        String[] schemes = {"http", "https"};
        for (String scheme : schemes) {
            if (direct) {
                System.clearProperty(scheme + ".proxyHost");
                System.clearProperty(scheme + ".proxyPort");
            } else {
                System.setProperty(scheme + ".proxyHost", host);
                System.setProperty(scheme + ".proxyPort", Integer.toString(port));
            }
        }
        notifyWebViews(activity.getApplicationContext(), direct ? null : host, port);
    }

    /**
     * WebView registers a receiver for Proxy.PROXY_CHANGE_ACTION, a broadcast only the system may
     * send; the app's own registered receivers are found through its LoadedApk and handed the
     * change directly. Without such receivers (no WebView yet) the properties set above apply when
     * the first WebView starts.
     */
    private static void notifyWebViews(Context appContext, String host, int port) {
        try {
            // Read from the object that getApplicationContext returned; if that is not an
            // Application, get throws and the catch below applies.
            Field loadedApkField = Application.class.getDeclaredField("mLoadedApk");
            loadedApkField.setAccessible(true);
            Object loadedApk = loadedApkField.get(appContext);
            if (loadedApk == null) return;
            Field receiversField = loadedApk.getClass().getDeclaredField("mReceivers");
            receiversField.setAccessible(true);
            // The outer values are maps keyed by receiver, one per registering context, so the
            // receivers are the inner keys.
            Map<?, ?> receivers = (Map<?, ?>) receiversField.get(loadedApk);
            if (receivers == null) return;
            for (Object perContext : receivers.values()) {
                for (Object receiver : ((Map<?, ?>) perContext).keySet()) {
                    // Matched by class name, so any receiver whose class name contains
                    // ProxyChangeListener is called, not only WebView's.
                    if (!receiver.getClass().getName().contains("ProxyChangeListener")) continue;
                    Intent intent = new Intent(Proxy.PROXY_CHANGE_ACTION);
                    // Proxy info rides along only for a real host on Lollipop or later; otherwise
                    // the receiver gets a bare PROXY_CHANGE_ACTION.
                    if (host != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        intent.putExtra("android.intent.extra.PROXY_INFO", ProxyInfo.buildDirectProxy(host, port));
                    }
                    ((BroadcastReceiver) receiver).onReceive(appContext, intent);
                }
            }
        } catch (Exception e) {
            // Not reachable on this platform: the properties alone apply to new WebViews.
            e.printStackTrace();
        }
    }
}
