/*
 * Shows one banner ad from either Facebook or Google by working through a queue of network codes,
 * where 0 is Facebook and 1 is Google. loadNextAd reads the head of pendingAdTypes, creates that
 * network's AdView as a full-width child and starts loading it. The listeners send a successful
 * load to finishLoading, which reports onSuccess and empties the queue. A failed load removes the
 * child views and calls advanceQueue, which drops the head and either tries the next code or
 * reports onFailure once the queue is empty.
 */
package ixbezo.bananaone.ui.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionCallback;
import unnamed.AppPrefs;
import unnamed.FbAdConfig;
import unnamed.GgAdConfig;

public class BannerLayoutView extends LinearLayout {
    private com.facebook.ads.AdView facebookAdView;
    private AdView googleAdView;
    private GgAdConfig googleConfig;
    private FbAdConfig facebookConfig;
    protected AppPrefs appPrefs;
    protected ActionCallback adCallback;

    /**
     * On a successful load this reports success. On a failure it first removes the failed banner
     * view, so that view is gone before the next network's view is added, and then moves on
     * through the queue.
     */
    private AdListener googleAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            finishLoading();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            removeAllViews();
            advanceQueue();
        }
    };

    /**
     * The Facebook listener follows the same success and failure flow as the Google one; clicks
     * and impressions trigger no action.
     */
    private com.facebook.ads.AdListener facebookAdListener = new com.facebook.ads.AdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            removeAllViews();
            advanceQueue();
        }

        @Override
        public void onAdLoaded(Ad ad) {
            finishLoading();
        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };

    public BannerLayoutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAdManager();
    }

    public BannerLayoutView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAdManager();
    }

    /**
     * Both constructors call this, so appPrefs is set before any load runs.
     */
    private void initAdManager() {
        appPrefs = AppPrefs.getInstance(getContext());
    }

    /**
     * googleConfig must be non-null here. The banner is added with width -1 (MATCH_PARENT) and
     * height -2 (WRAP_CONTENT).
     */
    private void loadGoogleAd() {
        googleAdView = new AdView(getContext());
        googleAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        googleAdView.setAdUnitId(googleConfig.getBannerAdId());
        addView(googleAdView, new LayoutParams(-1, -2));

        AdRequest request = new AdRequest.Builder().build();
        googleAdView.setAdListener(new AdListener());
        googleAdView.loadAd(request);
    }

    /**
     * facebookConfig must be non-null here. The listener reaches the 50dp Facebook banner through
     * the load config builder, not a setter on the view.
     */
    private void loadFacebookAd() {
        facebookAdView = new com.facebook.ads.AdView(getContext(), facebookConfig.getBannerAdId(), AdSize.BANNER_HEIGHT_50);
        addView(facebookAdView, new LayoutParams(-1, -2));

        com.facebook.ads.AdView.AdViewLoadConfigBuilder adViewConfig = facebookAdView.buildLoadAdConfig();
        adViewConfig.withAdListener(facebookAdListener);
        facebookAdView.loadAd(adViewConfig.build());
    }

    /**
     * The head entry is the network currently loading, and it stays in the list until its load
     * fails.
     */
    private final List<Integer> pendingAdTypes = new ArrayList<>();
    /**
     * For example, with the queue [1, 0], a Google failure leaves [0] and Facebook loads next. If
     * Facebook also fails, the queue becomes [] and onFailure is reported once.
     */
    private void advanceQueue() {
        if (pendingAdTypes.size() > 0) {
            pendingAdTypes.remove(0);
        }
        if (pendingAdTypes.size() == 0) {
            if (adCallback != null) {
                adCallback.onFailure();
            }

        } else {
            loadNextAd();
        }
    }

    /**
     * This method only peeks at the head; removal happens in advanceQueue. A code other than 0 or
     * 1 starts no load, so no listener callback follows for it.
     */
    private void loadNextAd() {
        if (pendingAdTypes.size() > 0) {
            int nextType = pendingAdTypes.get(0);
            switch (nextType) {
                case 0:
                    loadFacebookAd();
                    break;
                case 1:
                    loadGoogleAd();
                    break;
            }
        }
    }

    /**
     * Clearing the queue here means no remaining network is tried after one has loaded.
     */
    private void finishLoading() {
        if (adCallback != null) {
            adCallback.onSuccess();
        }
        pendingAdTypes.clear();
    }
}
