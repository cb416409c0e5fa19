/*
 * Base screen of the browser: it builds the toolbar, address bar, WebView and app grid, and
 * switches between showing a page and showing the grid. searchTheWeb turns typed text into an
 * address or a search URL and hands it to loadPage. The WebViewClient then writes each finished
 * page's address, title and lock icon into cardRepository's current CardItem and passes it on to
 * updateHistory. Tabs are CardItems; the tab switcher dialog and selectTabByIndex move between
 * them, and HOME_URL marks a tab showing the grid. onCreate injects and calls setupViews before
 * anything else, and onResume acts on flags other screens leave in PrefStore.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONTokener;

import gosu.litebrowser.proxybrowser.BrowserApp;
import gosu.litebrowser.proxybrowser.ByebyeActivity;
import gosu.litebrowser.proxybrowser.PlayGameActivity;
import gosu.litebrowser.proxybrowser.R;
import gosu.litebrowser.proxybrowser.reading.activity.ReadingActivity;
import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The browser screen MainActivity and IncognitoActivity share: an address bar (an address opens,
 * other text is searched for), one WebView with its progress bar, the proxy flag (a tap calls the
 * subclass's listServerClick, declared in the layout) inside the pulsing layout, and the app grid
 * shown while no page is open.
 */
public abstract class BrowserActivity extends BaseActivity {

    /**
     * The query is appended after q= once URL-encoded, e.g. "cat videos" becomes ...?q=cat+videos.
     */
    private static final String SEARCH_URL = "https://www.google.com/search?q=";
    // the address a tab on the app grid (no page open) has in the tab switcher
    private static final String HOME_URL = "about:homepage.html";

    protected BrowserSettings settings;
    protected HistoryModel historyModel;
    protected AdNetworkManager adManager;
    protected WebView webView;
    protected ImageView proxyFlagImage;
    private EditText searchView;
    private ProgressBar progressView;
    private View appGrid;
    protected BookmarkModel bookmarkModel;
    protected Scheduler databaseScheduler;
    private final CardRepository cardRepository = new CardRepository();
    /**
     * The card whose content is on screen; after the tab switcher closes it is compared with
     * cardRepository's current card to tell whether another tab was picked.
     */
    private CardItem shownCard;
    /**
     * Only set when the switcher is opened from the grid; it keeps that snapshot until the next
     * such opening.
     */
    private Drawable homepagePreview;

    /** True for the incognito window: no main menu, no saved session. */
    public abstract boolean isIncognito();

    /** Applies the window's cookie setting when subscribed. */
    protected abstract Completable updateCookiePreference();

    /** Called with the title and URL of each page that has finished loading. */
    protected abstract void updateHistory(String title, String url);

    /** Back with no page left to go back to. */
    protected abstract void closeActivity();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes first, so the injected members are set before setupViews or anything
        // else uses them.
        BrowserApp.getAppComponent().inject(this);
        adManager = AdNetworkManager.getInstance(app);
        setContentView(R.layout.activity_main);
        setupViews();
        // A first tab on the grid is added before any page loads, so onPageFinished has a current
        // card to write to.
        shownCard = new CardItem(HOME_URL, null);
        cardRepository.addCard(shownCard);
        updateCookiePreference().subscribe();
        showAdsIfAvailable();
        // A VIEW intent takes precedence over the saved session, and incognito windows never
        // reopen the session; saveSession stores an empty string when the grid was showing, which
        // opens nothing here.
        if (!handleIntent(getIntent()) && !isIncognito()) {
            String sessionUrl = PrefStore.get("SessionUrl", "");
            if (!sessionUrl.isEmpty()) {
                loadPage(sessionUrl);
            }
        }
    }

    /** Finds the views and wires them; calling it again changes nothing. */
    protected void setupViews() {
        webView = findViewById(R.id.webview);
        searchView = findViewById(R.id.search);
        progressView = findViewById(R.id.progress_view);
        proxyFlagImage = findViewById(R.id.proxy_flag);
        appGrid = findViewById(R.id.app_grid);
        if (getSupportActionBar() == null) {
            setSupportActionBar(findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            if (!isIncognito()) {
                // the home button opens the tab switcher (MainActivity)
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_tabs);
                getSupportActionBar().setHomeActionContentDescription(R.string.library_tabs);
            }
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressView.setVisibility(View.VISIBLE);
                // The address bar follows each load the WebView starts, including link taps and
                // redirects, not just typed text.
                searchView.setText(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressView.setVisibility(View.GONE);
                // Updates the tab that cardRepository marks current, which is what the tab
                // switcher shows.
                CardItem card = cardRepository.getCurrentCard();
                card.setUrl(url);
                card.setSubtitle(view.getTitle());
                card.setLockIcon(url.startsWith("https://") ? BitmapFactory.decodeResource(getResources(), R.drawable.ic_tab_secure) : null);
                updateHistory(view.getTitle(), url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressView.setProgress(newProgress);
            }
        });
        searchView.setOnEditorActionListener((v, actionId, event) -> {
            // Accepts the keyboard's Go action or a hardware Enter press; only the key-down opens
            // the text, so the key-up of the same press returns false.
            if (actionId == EditorInfo.IME_ACTION_GO || (event != null
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                searchTheWeb(v.getText().toString());
                return true;
            }
            return false;
        });
    }

    public ImageView getProxyFlagImage() {
        return proxyFlagImage;
    }

    /** Opens typed text: an address as it is (http:// added when it has no scheme), anything else as a search. */
    public void searchTheWeb(String text) {
        // Text that is blank after trimming opens nothing.
        String query = text.trim();
        if (query.isEmpty()) {
            return;
        }
        String url;
        if (query.contains("://")) {
            url = query;
        } else if (!query.contains(" ") && Patterns.WEB_URL.matcher(query).matches()) {
            url = "http://" + query;
        } else {
            try {
                url = SEARCH_URL + URLEncoder.encode(query, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return;
            }
        }
        hideKeyboard();
        loadPage(url);
    }

    protected void loadPage(String url) {
        // Whether the WebView is visible is what shownUrl, openTabSwitcher, openReadingView and
        // onBackPressed test to tell a page from the grid.
        appGrid.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        searchView.setText(url);
        webView.loadUrl(url);
    }

    /** Back to the app grid, with no page open. */
    private void showHome() {
        // Stops the load so it does not go on behind the grid, then marks the current tab with
        // HOME_URL so selectTabByIndex shows the grid for it again.
        webView.stopLoading();
        webView.setVisibility(View.GONE);
        appGrid.setVisibility(View.VISIBLE);
        searchView.setText("");
        cardRepository.getCurrentCard().setUrl(HOME_URL);
        cardRepository.getCurrentCard().setSubtitle(null);
    }

    /** Opens the address of a VIEW intent; false when the intent has none. */
    protected boolean handleIntent(Intent intent) {
        // Only a VIEW intent that carries data opens a page; the launcher's own intent returns
        // false.
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            loadPage(intent.getDataString());
            return true;
        }
        return false;
    }

    /** Records a finished page in the browsing history. */
    protected void addItemToHistory(String title, String url) {
        // The entry is written on the io scheduler; a failure is only printed, so browsing goes
        // on.
        historyModel.addEntry(url, title).subscribeOn(Schedulers.io()).subscribe(() -> { }, Throwable::printStackTrace);
    }

    public CardRepository getCardRepository() {
        return cardRepository;
    }

    /** The app grid as it looked when the tab switcher was last opened from it. */
    public Drawable getHomepagePreview() {
        return homepagePreview;
    }

    /** Shows the tab at index: its page, or the app grid for a tab with no page. */
    public void selectTabByIndex(int index) {
        // index must lie within getCards(), else get throws; a card whose URL contains
        // "homepage.html", as HOME_URL does, shows the grid instead of loading.
        shownCard = cardRepository.getCards().get(index);
        if (shownCard.getUrl().contains("homepage.html")) {
            showHome();
        } else {
            loadPage(shownCard.getUrl());
        }
    }

    /**
     * Opens the tab switcher with a snapshot of what is shown; its new-tab button opens a tab on the
     * app grid, closing it shows the current tab if that changed.
     */
    protected void openTabSwitcher() {
        // Snapshots whatever is on screen: a page goes into the current card's preview, the grid
        // into homepagePreview.
        if (webView.getVisibility() == View.VISIBLE) {
            cardRepository.getCurrentCard().setPreview(snapshot(webView));
        } else {
            homepagePreview = snapshot(appGrid);
        }
        CardPickerDialog dialog = new CardPickerDialog(this);
        dialog.setListener(result -> {
            // Result -3 adds a fresh tab on the grid and -1 changes nothing; any other result
            // loads the repository's current card if it is no longer the one shown.
            if (result == -3) {
                shownCard = new CardItem(HOME_URL, null);
                cardRepository.addCard(shownCard);
                showHome();
            } else if (result != -1 && cardRepository.getCurrentCard() != shownCard) {
                selectTabByIndex(cardRepository.indexOf(cardRepository.getCurrentCard()));
            }
        });
        dialog.show();
    }

    /** view drawn at half size, or null before it is laid out */
    private Drawable snapshot(View view) {
        // Below 2 pixels the half-size bitmap would be 0 wide or high (1 / 2 = 0), which
        // createBitmap rejects.
        if (view.getWidth() < 2 || view.getHeight() < 2) {
            return null;
        }
        // RGB_565 takes 2 bytes a pixel, e.g. a 1080 x 1920 view gives a 540 x 960 bitmap of about
        // 1 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth() / 2, view.getHeight() / 2, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Halving the canvas lets the view draw at full size into the half-size bitmap.
        canvas.scale(0.5f, 0.5f);
        view.draw(canvas);
        return new BitmapDrawable(getResources(), bitmap);
    }

    /** Opens the reader view with the page's title and the text of its body. */
    protected void openReadingView() {
        if (webView.getVisibility() != View.VISIBLE) {
            return;
        }
        // The title is read now, before the script runs asynchronously.
        String title = webView.getTitle();
        // The result comes back JSON-encoded; JSONTokener unwraps the quoted string, while a JSON
        // null or a parse error gives no String, and the reader then gets an empty text.
        webView.evaluateJavascript("document.body.innerText", value -> {
            Object text;
            try {
                text = new JSONTokener(value).nextValue();
            } catch (JSONException e) {
                text = null;
            }
            ReadingActivity.launch(this, title, text instanceof String ? (String) text : "");
        });
    }

    /** Sends the open page's address to the app the user picks. */
    protected void shareUrl() {
        String url = shownUrl();
        if (url == null) {
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, webView.getTitle());
        share.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(share, getString(R.string.browser_action_share)));
    }

    /** Saves the open page as a bookmark. */
    protected void addBookmark() {
        String url = shownUrl();
        if (url == null) {
            return;
        }
        // Written on databaseScheduler; a page without a title is stored under its URL by
        // BookmarkModel.
        bookmarkModel.addBookmark(new HistoryItem(url, webView.getTitle())).subscribeOn(databaseScheduler).subscribe();
    }

    /** Remembers the open page, which the next start opens again. */
    protected void saveSession() {
        String url = shownUrl();
        // On the grid an empty string is stored, which onCreate treats as nothing to reopen.
        PrefStore.put("SessionUrl", url == null ? "" : url);
    }

    /** The open page's address, or null on the app grid. */
    private String shownUrl() {
        return webView.getVisibility() == View.VISIBLE ? webView.getUrl() : null;
    }

    /** Stops the page and saves the session before the window goes, then runs next. */
    protected void performExitCleanUp(Runnable next) {
        // The session is saved before next runs, so it reflects the page shown at exit.
        webView.stopLoading();
        saveSession();
        next.run();
    }

    /** Hides the keyboard and takes the focus off the address bar. */
    protected void hideKeyboard() {
        searchView.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // getSystemService can return null, so the keyboard is only hidden when the manager
        // exists.
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }
    }

    /** Closes the window with the farewell screen. */
    protected void closeBrowser() {
        webView.stopLoading();
        // The farewell screen is started before this window finishes.
        startActivity(new Intent(this, ByebyeActivity.class));
        finish();
    }

    /** The panic trigger: clears cookies, storage, cache, history and the saved session, then closes. */
    protected void exitApp() {
        webView.stopLoading();
        webView.clearHistory();
        webView.clearCache(true);
        webView.clearFormData();
        // No callback is passed, so cookie removal is not awaited before the window closes.
        CookieManager.getInstance().removeAllCookies(null);
        WebStorage.getInstance().deleteAllData();
        // Emptying SessionUrl makes the next start open the grid, and emptying HistoryUrl leaves a
        // pending LoadHistory with nothing to open.
        PrefStore.put("SessionUrl", "");
        PrefStore.put("HistoryUrl", "");
        closeBrowser();
    }

    /**
     * Shows the app grid; one already shown is rebuilt from the app's current game list. A tapped
     * game opens PlayGameActivity.
     */
    public void refreshAppGrid() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment transaction committed after the state is saved throws IllegalStateException,
        // so the grid is left as it is then.
        if (isFinishing() || fragmentManager.isStateSaved()) {
            return;
        }
        Fragment grid = fragmentManager.findFragmentById(R.id.app_grid);
        // An existing grid fragment is reused; otherwise a new one is built.
        GridAppsFragment gridApps = grid instanceof GridAppsFragment ? (GridAppsFragment) grid : new GridAppsFragment.Builder().build();
        // Set on both paths, so a reused fragment also opens games in this activity.
        gridApps.setSelectionListener(this::openGame);
        if (grid == null) {
            fragmentManager.beginTransaction().add(R.id.app_grid, gridApps).commit();
        } else {
            // Detaching and attaching the same fragment rebuilds its view, which is how the grid
            // is refreshed.
            fragmentManager.beginTransaction().detach(grid).attach(grid).commit();
        }
    }

    private void openGame(AppItem item) {
        Intent intent = new Intent(this, PlayGameActivity.class);
        intent.putExtra("url_home", item.getUrl());
        intent.putExtra("title", item.getTitle());
        intent.putExtra("rotate", item.getRotate());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Other screens leave word here: a changed proxy reloads the page through it, a picked
        // history entry is opened.
        if (PrefStore.get("RefreshPage", false)) {
            PrefStore.put("RefreshPage", false);
            // Only proxyChoice 3 applies the stored host and port; any other value passes an empty
            // host and port 0.
            if (PrefStore.get("proxyChoice", 0) == 3) {
                DisplayUtil.setProxy(webView, PrefStore.get("useProxyHost", ""), PrefStore.get("useProxyPort", 0));
            } else {
                DisplayUtil.setProxy(webView, "", 0);
            }
            // Reloads only when a page has been loaded; on a fresh WebView getUrl is null.
            if (webView.getUrl() != null) {
                webView.reload();
            }
        }
        // BookmarkFragment sets this flag together with HistoryUrl before finishing; an empty URL
        // opens nothing.
        if (PrefStore.get("LoadHistory", false)) {
            PrefStore.put("LoadHistory", false);
            String url = PrefStore.get("HistoryUrl", "");
            if (!url.isEmpty()) {
                loadPage(url);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // An incognito window has no menu; the super call still runs for both.
        if (!isIncognito()) {
            getMenuInflater().inflate(R.menu.menu_browser, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the page history first, then to the grid, and closes the window only
        // from the grid.
        if (webView.getVisibility() == View.VISIBLE && webView.canGoBack()) {
            webView.goBack();
        } else if (webView.getVisibility() == View.VISIBLE) {
            showHome();
        } else {
            closeActivity();
        }
    }

    @Override
    protected void onDestroy() {
        webView.stopLoading();
        super.onDestroy();
    }
}
