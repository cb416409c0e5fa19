/*
 * Shows the proxy state and offers a button to change servers. setupViews wires the toolbar, back
 * button, change-IP button, an optional native ad and an empty sectioned list. onResume then calls
 * showProxyState, which picks the waiting panel or the connected panel from the "useProxy" and
 * "DataUpdated" preferences. The change-IP button first switches on the stored default proxy if
 * none is in use, then opens ServerListActivity and closes this screen. The back button, toolbar
 * home and system back all go through onBackPressed, which closes the screen only after the
 * interstitial callback.
 */
package gosu.litebrowser.proxybrowser.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gosu.litebrowser.proxybrowser.R;
import gosu.litebrowser.proxybrowser.ServerListActivity;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import ixbezo.bananaone.ui.widget.medium.NativeAdsLayout;

import unnamed.ActionCallback;
import unnamed.Analytics;
import unnamed.AppPrefs;
import unnamed.BaseActivity;
import unnamed.PrefStore;
import unnamed.ProxyConnector;
import unnamed.ResultListener;

public class MessageActivity extends BaseActivity implements View.OnClickListener {

    ImageView backButton;
    TextView statusText;
    TextView changeIpButton;

    private Toolbar toolbar;
    /**
     * No sections are added to this adapter here, so the list starts empty.
     */
    protected SectionedRecyclerViewAdapter adapter;
    private RecyclerView recyclerView;
    private AppPrefs appPrefs;
    private LinearLayout waitingLayout;
    private ScrollView connectedScroll;
    NativeAdsLayout adsLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_ui);
        appPrefs = AppPrefs.getInstance(this);
        setupViews();
        Analytics.logEvent("MessageActivity_Start");
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only defers to the base class; nothing here reads the new intent.
        super.onNewIntent(intent);
    }

    private void setupViews() {

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // setSupportActionBar just above is what gives getSupportActionBar a value here.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView777);
        waitingLayout = findViewById(R.id.waiting_layout777);
        // Both panels start hidden. showProxyState, called from onResume, shows exactly one of
        // them.
        waitingLayout.setVisibility(View.GONE);
        connectedScroll = findViewById(R.id.connected_scroll_layout777);
        connectedScroll.setVisibility(View.GONE);
        changeIpButton = findViewById(R.id.change_ip_button);
        statusText = findViewById(R.id.status_text);

        changeIpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default proxy is applied only when no proxy is in use, so an existing choice
                // is kept before moving to the server list.
                if (!(boolean) PrefStore.get("useProxy", false)) {
                    applyDefaultProxy(true);
                }
                Intent intent = new Intent(MessageActivity.this, ServerListActivity.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so back from the server list
                // does not return here.
                finish();
            }
        });

        adsLayout = findViewById(R.id.adsLayout777);
        // The ad view is optional in the layout; without it the ad setup is skipped.
        if(adsLayout != null) {
            adsLayout.setAdsListener(new ActionCallback() {
                @Override
                public void onSuccess() {
                    adsLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure() {
                    adsLayout.setVisibility(View.GONE);
                }
            });
            // The listener is set before the refresh so that the load result can show or hide the
            // view.
            adsLayout.refreshAds();
        }

        //Prepair manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new SectionedRecyclerViewAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Does nothing when fromButton is false. Otherwise it turns the proxy on and copies the stored
     * default host, port, flag and code into both the current* and useProxy* keys before
     * connecting. If no defaults are stored, the host is "" and the port is 0, and those values
     * are what reach ProxyConnector.connect.
     */
    private void applyDefaultProxy(Boolean fromButton) {

        if (fromButton) {
            PrefStore.put("RefreshPage", true);
            PrefStore.put("useProxy", true);
            String hostName = (String) PrefStore.get("DefaultHost", "");
            // The (int) cast requires DefaultPort to be stored as an Integer.
            int hostPort = (int) PrefStore.get("DefaultPort", (int) 0);
            String hostRegion = (String) PrefStore.get("DefaultName", "Random");
            String hostFlag = (String) PrefStore.get("Defaultflag", "");
            String hostCode = (String) PrefStore.get("DefaultCode", "");
            PrefStore.put("proxyChoice", 3);
            PrefStore.put("currentProxyHost", hostName);
            PrefStore.put("currentProxyPort", hostPort);
            PrefStore.put("currentProxyFlag", hostFlag);
            PrefStore.put("currentProxyCode", hostCode);
            PrefStore.put("useProxyHost", hostName);
            PrefStore.put("useProxyPort", hostPort);
            PrefStore.put("useProxyFlag", hostFlag);
            PrefStore.put("useProxyCode", hostCode);

            ProxyConnector.connect(this, hostName, hostPort);
        }
    }

    private void showProxyState() {

        // With no proxy in use the connected panel is shown, but its status text and button label
        // are left as they are. With a proxy in use and a positive "DataUpdated", the connected
        // panel gets the connected text and the "Change IP" label. With a proxy in use and
        // "DataUpdated" at 0 or unset, the waiting panel is shown.
        if (!(boolean) PrefStore.get("useProxy", false)) {
            waitingLayout.setVisibility(View.GONE);
            connectedScroll.setVisibility(View.VISIBLE);
        } else {
            // The value is cast to Long, so "DataUpdated" must be stored as a Long.
            if (((Long) PrefStore.get("DataUpdated", (long) 0)) > 0) {
                waitingLayout.setVisibility(View.GONE);
                connectedScroll.setVisibility(View.VISIBLE);
                waitingLayout.setVisibility(View.GONE);
                connectedScroll.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.connected_status));
                changeIpButton.setText("Change IP");
            } else {
                waitingLayout.setVisibility(View.VISIBLE);
                connectedScroll.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Toolbar home goes through onBackPressed, so it shows the same interstitial as the
            // back button.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton: {
                onBackPressed();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The base onBackPressed is not called; finish runs in the ad callback whatever isSuccess
        // is.
        app.showInterstitial(new ResultListener() {
            @Override
            public void onResult(boolean isSuccess) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the panels reflect changes made on other screens, such as the
        // server list.
        showProxyState();
    }

}
