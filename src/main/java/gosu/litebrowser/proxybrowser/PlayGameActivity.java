/*
 * Hosts a WebView that loads a game page named by the launching intent's extras "url_home",
 * "title" and "rotate", and adds a "log" header from AppPrefs to the first load and to every link
 * navigation. Loading progress goes to three places: the toolbar ProgressBar, a LoadingDialog that
 * ChromeClient feeds while the "LoadDone" flag in PrefStore is false, and that flag itself. Page
 * start clears the flag, and page finish, a load error or 100% progress set it. File uploads go
 * through ChromeClient, which keeps the WebView's callback in filePathCallback and starts a
 * chooser under fileChooserRequestCode. Leaving through back resets the proxy and shows an
 * interstitial, then reapplies the saved proxy and finishes.
 */
package gosu.litebrowser.proxybrowser;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import unnamed.Analytics;
import unnamed.AppPrefs;
import unnamed.BaseActivity;
import unnamed.JsBridge;
import unnamed.LoadingDialog;
import unnamed.PrefStore;
import unnamed.ProxyConnector;
import unnamed.DisplayUtil;
import unnamed.ResultListener;
import unnamed.StreamUtil;

public class PlayGameActivity extends BaseActivity implements View.OnClickListener {
    public WebView webView;
    ImageView backButton;
    private ProgressBar progressBar;
    private ImageButton toolbarButton;
    TextView titleView;
    LoadingDialog loadingDialog;
    /**
     * Holds the "rotate" extra: 1 selects landscape, and any other value selects portrait,
     * including the 0 that Bundle.getInt returns when the extra is absent.
     */
    int rotation;
    /**
     * Set only when the normalised url is non-empty, and used for the first loadUrl.
     */
    String homeUrl;
    private static String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Holds the pending upload callback from the moment the chooser opens until its result
     * arrives; only one is kept at a time.
     */
    public ValueCallback<Uri[]> filePathCallback;
    static int fileChooserRequestCode = 1001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Allowed only before the process's first WebView (the browser's usually came first).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // When the call throws, the exception is only printed and this WebView shares the
            // default data directory.
            try { WebView.setDataDirectorySuffix("gamewebfolder"); } catch (IllegalStateException e) { e.printStackTrace(); }
        }
        setContentView(R.layout.activity_browser);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Analytics.logEvent("PlayGameActivity_Start");

        titleView = findViewById(R.id.titleToolbar);

        toolbarButton = findViewById(R.id.toolbarButton);
        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        webView = findViewById(R.id.webview);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Page scripts reach JsBridge as window.JSInterface; the javascript: URLs loaded further
        // down call into the page in the other direction.
        webView.addJavascriptInterface(new JsBridge(this, "Top"), "JSInterface");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        DisplayUtil.setProxy(webView, "", 0);
        webView.setWebChromeClient(new PlayGameActivity.ChromeClient());
        Bundle bundle = this.getIntent().getExtras();
        String url = bundle.getString("url_home");
        String title = bundle.getString("title");
        rotation = bundle.getInt("rotate");

        titleView.setText(title);
        if (!url.contains("https://") && !url.contains("http://")) {
            url = "http://" + url;
        }
        if (url != null && url.length() > 0) {
            homeUrl = url;
        }
        if (rotation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Cleared before loading so that ChromeClient forwards progress to the dialog until the
        // page completes.
        PrefStore.put("LoadDone", false);
        // Headers passed to loadUrl go with this one navigation only, so the overrides below
        // attach them again to each later one.
        webView.loadUrl(homeUrl, gameHeaders());

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setProgress(0);
        loadingDialog.show();
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On an error the flag is set as well, so the dialog stops receiving progress even
                // though the page never finished.
                progressBar.setVisibility(View.GONE);
                PrefStore.put("LoadDone", true);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Loading the URL here and returning true keeps every link inside this WebView and
                // sends the "log" header again; the String overload below does the same on older
                // API levels.
                view.loadUrl(request.getUrl().toString(), gameHeaders());
                return true;
            }


            @Override
            @SuppressLint("InlinedApi")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url, gameHeaders());
                return true;
            }

            // Load resource
            @Override
            public void onLoadResource(WebView view, String url) {
                URL resourceUrl = null;
                boolean mp4 = false;
                try {
                    // A malformed url leaves resourceUrl null, so only the substring check below
                    // classifies it.
                    resourceUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

                int x = (int) PrefStore.get("service", 1);
                mp4 = false;

                if (resourceUrl != null) {
                    if (resourceUrl.getPath().endsWith(".mp4")) {
                        mp4 = true;

                    }
                    if (resourceUrl.getPath().endsWith(".mp4/")) {
                        mp4 = true;
                    }
                }
                if (url.contains(".jpg")) {

                } else {
                    if (url.contains(".mp4")) {
                        mp4 = true;
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                StreamUtil.onPageLoaded(PlayGameActivity.this);
                progressBar.setVisibility(View.GONE);
                PrefStore.put("LoadDone", true);
                // Calls the page's myFunction after every finished page, including pages reached
                // through links.
                view.loadUrl("javascript:myFunction()");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // Each new navigation clears the flag, so the dialog shows progress again.
                PrefStore.put("LoadDone", false);
                super.onPageStarted(view, url, favicon);
            }
        });

    }

    /**
     * Builds a new map on every call, so a changed AppPrefs value takes effect on the next
     * navigation.
     */
    private Map<String, String> gameHeaders() {
        Map<String, String> headers = new HashMap<>();
        AppPrefs appPrefs = AppPrefs.getInstance(this);
        headers.put("log", appPrefs.getGameDataHeader());
        return headers;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Records the time of leaving under LOCK_TIME.
        PrefStore.put("SHOWLOCK", false);
        PrefStore.put("LOCK_TIME", System.currentTimeMillis());
        // Connecting with an empty host and port 0 resets the proxy while the interstitial runs;
        // the listener below then reapplies the host and port that ServerProxyActivity saved.
        ProxyConnector.connect(PlayGameActivity.this, "", 0);
        app.showInterstitial(new ResultListener() {
            @Override
            public void onResult(boolean b) {
                String currentProxyHost = (String) PrefStore.get("currentProxyHost", "");
                int currentProxyPort = (int) PrefStore.get("currentProxyPort", 0);
                ProxyConnector.connect(PlayGameActivity.this, currentProxyHost, currentProxyPort);
                // Finishes whatever value b has.
                PlayGameActivity.this.finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backButton) {
            // Only the back button is registered, and it takes the same path as the system back
            // key.
            onBackPressed();
        }
    }

    class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            if (newProgress == 100) {
                webView.loadUrl("javascript:_fully_loaded()");
                webView.setVisibility(View.VISIBLE);
            }
            if ((boolean) PrefStore.get("LoadDone", false) == false) {
                loadingDialog.setProgress(newProgress);
            }
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
                PrefStore.put("LoadDone", true);
            }

        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // A request that is still open is answered with null so that it completes before the
            // new callback replaces it.
            if (PlayGameActivity.this.filePathCallback != null) {
                PlayGameActivity.this.filePathCallback.onReceiveValue(null);
                PlayGameActivity.this.filePathCallback = null;
            }
            PlayGameActivity.this.filePathCallback = filePathCallback;

            Intent intent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent = fileChooserParams.createIntent();
            }
            try {
                // The chooser's result returns to this activity under fileChooserRequestCode.
                PlayGameActivity.this.startActivityForResult(intent, fileChooserRequestCode);
            } catch (ActivityNotFoundException e) {
                // With no activity able to handle the intent, the callback is dropped and false
                // tells the WebView that the request was not handled.
                PlayGameActivity.this.filePathCallback = null;
                return false;
            }

            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Alerts are logged and confirmed at once, so no dialog appears and the page script
            // continues.
            Log.d("LogTag", message);

            result.confirm();
            return true;
        }

    }
}
