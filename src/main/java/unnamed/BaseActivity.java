/*
 * Base for activities that ties each screen to the shared SmartApp object. On create, the activity
 * registers itself as the app's current activity and asks the app to load interstitials.
 * showAdsIfAvailable makes sure a config fetch has happened recently, then runs checkUpdate,
 * either through a load callback or directly. checkUpdate shows the update dialog when the
 * installed version code is below the configured latest one, and otherwise tries the suggestion
 * dialog built from cached data. On destroy the activity pauses interstitials, drops the load
 * callback, and dismisses and clears the shared update dialog.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import ixbezo.bananaone.data.model.DudeModel;

public abstract class BaseActivity extends AppCompatActivity {

  /**
   * Set to this activity in onCreate and used as the Context for reading the version code and
   * cached data.
   */
  public Context context;
  private UpdateDialog updateDialog;
  public SmartApp app;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.context = BaseActivity.this;
    bindApp();
  }

  private void bindApp() {
    // The cast requires the manifest's Application class to be a SmartApp subclass; any other
    // class throws ClassCastException here.
    app = (SmartApp) getApplication();
    app.setCurrentActivity(this);
    app.loadInterstitialAds();
  }

  protected void showAdsIfAvailable() {
    // There are three paths: config not ready yet, ready but older than the check interval, or
    // ready and fresh. The first two register a callback and request a fetch, and both of its
    // results lead to checkUpdate, so the dialogs still run when the fetch fails.
    if (app.isConfigReady()) {
      if (app.isConfigStale()) {
        app.setLoadCallback(new SmartApp.LoadCallback() {
          @Override
          public void onSuccess() {
            checkUpdate();
          }

          @Override
          public void onFailure() {
            checkUpdate();
          }
        });
        app.scheduleConfigFetch();
      } else {
        checkUpdate();
      }
    } else {
      app.setLoadCallback(new SmartApp.LoadCallback() {
        @Override
        public void onSuccess() {
          checkUpdate();
        }

        @Override
        public void onFailure() {
          checkUpdate();
        }
      });
      app.scheduleConfigFetch();
    }
  }

  public void checkUpdate() {
    AppInfoConfig updateInfo = AppPrefs.getInstance(this).getAppInfoConfig();
    // Stays 0 when the version code can't be read, and 0 fails the update test below, so a read
    // failure falls through to the suggestion dialog.
    int verCode = 0;
    try {
      verCode = ScreenUtils.getVersionCode(context);
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    // Without a stored app-info config, for example before any successful fetch, neither dialog is
    // shown.
    if(updateInfo == null) {
      return;
    }

    // Example: installed 12 and latest 15 shows the update dialog; installed 15 or 16 goes to the
    // suggestion dialog.
    if (verCode > 0 && verCode < updateInfo.getLatestVersionCode()) {
      showUpdateDialog();
    } else {
      showSuggestDialog();
    }
  }

  protected void showSuggestDialog() {
    // The flag lives on SmartApp, so it is shared by all activities. It is set before the config
    // checks, so even a call that ends up showing nothing counts as the attempt.
    if (app.isSuggestInProgress()) {
      return;
    }

    app.setSuggestInProgress(true);
    OwnerConfig ownerConfig = AppPrefs.getInstance(this).getOwnerConfig();
    // Only the exact status 1 enables each mode; any other value counts as off.
    int forcedSuggest = ownerConfig.getForcedSuggestStatus() == 1 ? 1 : 0;
    int listSuggest = ownerConfig.getSuggestListStatus() == 1 ? 1 : 0;

    if (forcedSuggest == 0 && listSuggest == 0) {
      return;
    }

    try {
      DudeModel suggestion = CachedResponseReader.readDatasSuggestion(context);
      // A forced suggestion wins when a cached suggestion exists and forced mode is on. Otherwise
      // the cached list is used, but only when list mode is on.
      if (suggestion != null && forcedSuggest != 0) {
        SuggestAppDialog.newInstance(suggestion, true).show(getSupportFragmentManager(), "Suggest");
      } else {
        DataListResponse datas = CachedResponseReader.readDataResponse(BaseActivity.this);
        if (datas != null) {
          if (datas.getDatas() != null && !datas.getDatas().isEmpty()) {
            if (listSuggest != 0) {
              List<DudeModel> apps = new ArrayList<>();
              String installedApps = ScreenUtils.getInstalledPackages(context);
              // The loop variable hides the app field inside this loop.
              for (DudeModel app : datas.getDatas()) {
                // Treats the installed-package string as comma-separated and wraps both sides in
                // commas to match whole names. For example, ",com.a," is not found in
                // ",com.ab,com.c,", so a prefix never counts as installed.
                boolean installed = ("," + installedApps + ",").contains("," + app.getPackageName() + ",");
                if (!installed) {
                  apps.add(app);
                }
              }
              if (apps.isEmpty()) {
                return;
              }
              // Picks a random candidate among the apps that are not installed yet.
              DudeModel suggestedApp = apps.get(AdTypeSelector.randomInRange(0, apps.size() - 1));
              SuggestAppDialog.newInstance(suggestedApp, false).show(getSupportFragmentManager(), "Suggest");
            }
          }
        }
      }
    } catch (Exception ex){
      ex.printStackTrace();
    }
  }

  private void showUpdateDialog() {
    updateDialog = UpdateDialog.getInstance();
    // getInstance returns a shared fragment; a live dialog that is not being removed means it is
    // already showing, so it is not added a second time.
    if (updateDialog.getDialog() != null && !updateDialog.isRemoving()) {
      return;
    }
    updateDialog.show(getSupportFragmentManager(), "UpdateDialog");
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Coming back to this screen clears the flag set when tryShowPromo launched a promo screen, so
    // a later tryShowPromo with no promo configured reports false again.
    app.setInterstitialShown(false);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    app.pauseInterstitialAds();
    // Drops the callback so a fetch that finishes after this activity is gone does not call
    // checkUpdate on it.
    app.setLoadCallback(null);
    if (updateDialog != null) {
      if (updateDialog.getDialog() != null && !updateDialog.isRemoving()) {
        updateDialog.dismiss();
      }
      // Nulls the static instance so the next getInstance builds a fresh fragment rather than
      // reusing one tied to this destroyed activity.
      updateDialog.clearInstance();
    }
  }
}
