/*
 * A WebView that reports each scroll-position change to one optional listener. setScrollListener
 * replaces any earlier listener, and passing null stops the reports.
 */
package gosu.litebrowser.proxybrowser.lightbrowser;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ObservableWebView extends WebView {

    public interface ScrollListener {
        void onScrolled(int left, int top, int oldLeft, int oldTop);
    }

    private ObservableWebView.ScrollListener scrollListener;

    public ObservableWebView(Context context) {
        super(context);
    }
    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollListener(ObservableWebView.ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base class handles the scroll first; only then does the listener get the new and old
        // offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }

    }

}
