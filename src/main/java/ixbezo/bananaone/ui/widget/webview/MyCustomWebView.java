/*
 * WebView set up to fill its parent with no scrollbars, with JavaScript, DOM storage and
 * script-opened windows enabled and caching off. It exposes a JavaScript bridge whose goLink and
 * Close calls are posted to handlers. Those handlers open a URL and then finish the host
 * activity's affinity. The context passed in must be an Activity, because finishing casts it.
 */
package ixbezo.bananaone.ui.widget.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import unnamed.ScreenUtils;
import gosu.litebrowser.proxybrowser.R;

public class MyCustomWebView extends WebView {
    private Context context;

    public MyCustomWebView(Context context) {
        super(context);
        this.context = context;
        initSettings();
    }

    public MyCustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initSettings();
    }

    public MyCustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initSettings();
    }

    private void initSettings() {
        getSettings().setPluginState(WebSettings.PluginState.ON);
        getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network instead of reading the cache.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setDomStorageEnabled(true);
        getSettings().setUseWideViewPort(false);
        getSettings().setLoadsImagesAutomatically(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setBackgroundColor(context.getResources().getColor(R.color.webview_background));
        setVerticalScrollBarEnabled(false);
        setScrollContainer(false);
        setHorizontalScrollBarEnabled(false);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Exposed to page scripts as "mobileWorld"
        addJavascriptInterface(new JsInterface(context), "mobileWorld");
    }

    // JavaScript interface calls arrive off the UI thread, so they are forwarded through these handlers
    private Handler closeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message carries no data; any Close call simply ends the activity affinity.
            super.handleMessage(msg);
            finishActivity();
        }
    };

    private Handler linkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // obj holds the string that goLink put in the message.
            final String link = (String) msg.obj;
            // The URL is opened before finishing, so the new screen is requested while the context
            // is still alive.
            ScreenUtils.openUrl(context, link);
            finishActivity();
        }
    };

    /**
     * A ClassCastException follows if the view was built with a non-Activity context;
     * finishAffinity closes this activity and those below it in the task that share its affinity.
     */
    private void finishActivity() {
        ((Activity) context).finishAffinity();
    }

    public class JsInterface {
        private Context context;

        public JsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void goLink(String link) {
            // obtainMessage reuses a pooled Message bound to linkHandler, so sendMessage delivers
            // it to that handler's thread.
            Message message = linkHandler.obtainMessage();
            message.obj = link;
            linkHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void Close() {
            closeHandler.sendEmptyMessage(0);
        }
    }
}
