/*
 * Shows a list of proxy servers parsed from a JSON config kept in PrefStore, and lets the user
 * turn the proxy on or off, connect to a free server, pay coins for a server, or watch a rewarded
 * ad to unlock one. Selection uses two groups of PrefStore keys: the "currentProxy*" keys hold the
 * server being tried, and the "useProxy*" keys hold the committed one. The connect dialog either
 * restores the committed server or copies the tried one into the committed keys and starts a
 * session. The session length lives in "time_per_section_timeout", which a one-second
 * CountDownTimer decrements until it reaches zero and the proxy is switched off. onResume, the
 * item-click listener and onActivityResult all read and write these shared keys, so the order of
 * the put calls matters.
 */
package gosu.litebrowser.proxybrowser;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.angads25.toggle.model.ToggleableView;
import com.github.angads25.toggle.widget.LabeledSwitch;

import gosu.litebrowser.proxybrowser.coin.CoinsActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.BaseActivity;
import unnamed.ConfigFetchTask;
import unnamed.ConfirmDialog;
import unnamed.DialogListener;
import unnamed.OfferListAdapter;
import unnamed.PrefStore;
import unnamed.ProxyConnectDialog;
import unnamed.ProxyConnector;
import unnamed.ResultListener;
import unnamed.ShopItem;
import unnamed.SwitchToggleListener;

/**
 * Activity holding the server list and the session countdown; nearly all of its state is mirrored
 * in PrefStore so it survives leaving and re-entering the screen.
 */
public class ServerListActivity extends BaseActivity
{
	/**
	 * Dialog shown instead of coinsDialog when "isLoadingReward" is non-zero; a new one is created
	 * on each such tap.
	 */
	ConfirmDialog watchAdsDialog;
	/**
	 * Built by parseServerList, so its positions match the adapter's positions and include the
	 * "ads" placeholder entry inserted after the fourth config entry.
	 */
	public List<ShopItem> servers;
	/**
	 * Cached balance; it is reread from "total_coins" before each purchase decision, and the new
	 * value is written back after a deduction.
	 */
	long totalCoins;
	public RecyclerView recyclerView;
	/**
	 * Position of the last tapped row, or -1 before any tap; it is sent to CoinsActivity as
	 * "idserver" so the 1001 result can name the same server.
	 */
	int clickedPosition=-1;
	ConfirmDialog coinsDialog;
	ShopItem selectedServer;
	/**
	 * Created once in onCreate and handed to every adapter, including one built later in
	 * loadServersFromRemote.
	 */
	DialogListener itemClickListener;
	OfferListAdapter serverAdapter;
	ProxyConnectDialog connectDialog;
	/**
	 * Adapter position of the active server, which onCountdownTick rebinds on each second.
	 */
	int currentServerIndex;
	RelativeLayout loadingLayout;
	ImageView proxyStatusIcon;
	ImageView proxyAccentIcon;
	TextView proxyStatusText;
	TextView coinsText;
	ImageView backButton;
	/**
	 * Set while the disable-confirmation dialog is open so that a second toggle event is ignored
	 * until the user answers.
	 */
	Boolean switchBusy;
	/**
	 * Copy of "time_per_section_timeout" taken when the timer is built; it becomes the
	 * CountDownTimer's total length.
	 */
	long remainingMillis;
	/**
	 * A null value means no countdown is running. startCountdown relies on this.
	 */
	CountDownTimer countDownTimer = null;

	@Override
	public void onResume(){
		super.onResume();
		PrefStore.put("isDestroy", false);
		// Rereads the balance so the header shows the stored value after returning from another
		// screen such as CoinsActivity.
		totalCoins = (long) PrefStore.get("total_coins", (long) 0);
		coinsText.setText(Long.toString(totalCoins));
		switchBusy = false;
		currentServerIndex = findCurrentServerIndex();
		remainingMillis = (long) PrefStore.get("time_per_section_timeout", (long) 0);
		// Time is still left in the session, so the timer is restarted from the stored remainder
		// rather than from the full session length.
		if(remainingMillis > 0){
			this.startCountdown();
		}
		else{
			// Clamps any negative remainder to zero so that later reads see an expired session.
			PrefStore.put("time_per_section_timeout", (long) 0);
			// A null adapter means the list has not loaded yet; in that case loadServersFromRemote
			// performs the default connection itself once data arrives.
			if(serverAdapter != null) {
				Boolean useProxy = (Boolean) PrefStore.get("useProxy", false);
				if(servers != null && servers.size() > 0 && useProxy) {
					// An index of 0, a negative index or an out-of-range index keeps the first
					// server. For example, with 6 servers a stored index of 7 falls back to
					// servers.get(0).
					int defaultIndex = (int) PrefStore.get("DefaultIndex", 0);
					ShopItem defaultServer = servers.get(0);
					if(defaultIndex > 0 && defaultIndex < servers.size()){
						defaultServer = servers.get(defaultIndex);
					}
					PrefStore.put("useProxy", true);
					PrefStore.put("proxyChoice", 3);
					// The placeholder entry is titled "ads" and has no host, so the default host
					// and port saved by parseServerList are used instead of the entry's own
					// values.
					if(defaultServer.getTitle().toLowerCase().contains("ads")){
						String defaultHost = (String)PrefStore.get("DefaultHost", "");
						int defaultPort = (int)PrefStore.get("DefaultPort", 0);
						String defaultName = (String)PrefStore.get("DefaultName", "Random");
						String defaultFlag = (String)PrefStore.get("Defaultflag", "");
						String defaultCode = (String)PrefStore.get("DefaultCode", "");
						PrefStore.put("currentProxyHost", defaultHost);
						PrefStore.put("currentProxyPort", defaultPort);
						PrefStore.put("currentProxyFlag",defaultFlag);
						PrefStore.put("currentProxyCode",defaultCode);
						
						PrefStore.put("useProxyHost", defaultHost);
						PrefStore.put("useProxyPort", defaultPort);
						PrefStore.put("useProxyFlag",defaultFlag);
						PrefStore.put("useProxyCode",defaultCode);
						ProxyConnector.connect(this, defaultHost, defaultPort);
						currentServerIndex = findCurrentServerIndex();
					}
					else {
						// Clears the stored IP, country and city values before a new server
						// becomes active.
						PrefStore.put("IpProxyServer", "");
						PrefStore.put("CountryProxyServer", "");
						PrefStore.put("CityProxyServer", "");
						
						PrefStore.put("currentProxyHost", defaultServer.getHost());
						PrefStore.put("currentProxyPort", defaultServer.getPort());
						PrefStore.put("currentProxyFlag", defaultServer.getImageUrl());
						PrefStore.put("currentProxyCode", defaultServer.getCountryCode());
						PrefStore.put("useProxyServerName", defaultServer.getTitle());
						PrefStore.put("useProxyHost", defaultServer.getHost());
						PrefStore.put("useProxyPort", defaultServer.getPort());
						PrefStore.put("useProxyFlag", defaultServer.getImageUrl());
						PrefStore.put("useProxyCode", defaultServer.getCountryCode());
						
						// Records the default position as the current server index.
						PrefStore.put("CurrentServerIndex", defaultIndex);
						ProxyConnector.connect(this, defaultServer.getHost(), defaultServer.getPort());
					}
				}
				serverAdapter.notifyDataSetChanged();
			}
		}
	}
    /**
     * Drives the session clock from PrefStore rather than from millisUntilFinished, so the
     * remainder persists when the timer is cancelled and later restarted. For example, a stored
     * 5000 becomes 4000 after one tick.
     */
    public void onCountdownTick() {
		long timeOutValue = (long)PrefStore.get("time_per_section_timeout", (long) 0) - 1000;
		if(timeOutValue < 0){
			timeOutValue = 0;
		}
		PrefStore.put("time_per_section_timeout", timeOutValue);
		// While "Stopped" is true the stored value is still decremented, but the timer is then
		// cancelled instead of refreshing the UI.
		Boolean stopped = (Boolean)PrefStore.get("Stopped", false);
		if (!stopped){
			// For example, 125000 ms gives 125 seconds, which splits into 2 minutes and 5 seconds.
			long seconds = timeOutValue / 1000;
			Long minutes = seconds / 60;
			Long remainingSeconds = seconds % 60;
			// A single remaining second counts as expiry. For example, a stored 2000 drops to
			// 1000, which gives 0 minutes and 1 second, so the value is forced to 0 and the
			// session ends on this tick.
			if (minutes == 0 && remainingSeconds == 1L) {
				remainingSeconds = 0L;
				PrefStore.put("time_per_section_timeout", 0L);
				timeOutValue = 0;
			}
			if (remainingSeconds <= 1 && minutes <= 0){
				
			}
			// Expiry path: the proxy is switched off and a timeout notice is shown. The posted
			// work goes to runOnUiThread because it touches views.
			if (timeOutValue / 1000 <= 0) {
				// Dropping the reference lets a later startCountdown build a fresh timer.
				countDownTimer = null;
				this.runOnUiThread(new Runnable() {
					@Override
					 public void run() {
						// Disabling clears every current and committed proxy key and the remaining
						// time.
						setProxyEnabled(false);
						ConfirmDialog confirmDialog = new ConfirmDialog(ServerListActivity.this, getString(R.string.connect_to_proxy_timeout), "OK", "", 0);
						confirmDialog.setListener(new DialogListener() {
							public void onResult(int which) {
							}
						});
						confirmDialog.show();
					}
				});
			} else {
				// Session still running: only the active server's row is rebound, using
				// currentServerIndex.
				this.runOnUiThread(new Runnable() {
				@Override
					public void run() {
					if (serverAdapter != null) {
						serverAdapter.notifyItemChanged(currentServerIndex);
					}
				}
			});
			}
		}
		else{
			// The "Stopped" flag ends the local timer; the stored remainder is kept for the next
			// start.
			stopCountdown();
		}
    }
	/**
	 * Does nothing if a timer is already running. Otherwise it schedules ticks every 1000 ms over
	 * the stored remainder, and each tick calls onCountdownTick. A remainder of 0 produces a timer
	 * that finishes without ticking.
	 */
	public void startCountdown(){
		remainingMillis = (long) PrefStore.get("time_per_section_timeout", (long) 0);
		if(countDownTimer == null) {
			countDownTimer = new CountDownTimer(remainingMillis, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					onCountdownTick();
				}

				@Override
				public void onFinish() {
					// Cleared so a later startCountdown can start a new timer.
					countDownTimer = null;
				}
			}.start();
		}
	}
    /**
     * Cancelling and nulling together let startCountdown start a new timer later.
     */
    void stopCountdown()
    {
        // A second call is harmless because the field is null after the first call.
        if(countDownTimer !=null)
        {
            countDownTimer.cancel();
			countDownTimer = null;
        }
    }
	/**
	 * The timer is cancelled whenever the screen leaves the foreground; onResume restarts it from
	 * the stored remainder.
	 */
	@Override
	public void onStop(){
		stopCountdown();
		super.onStop();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1001) {
			if (resultCode == RESULT_OK) {
				int idserver = data.getIntExtra("serverconnect", -1);
				if(idserver >= 0 && servers != null && idserver < servers.size()) {
					selectedServer = servers.get(idserver);
					totalCoins = (long)PrefStore.get("total_coins", (long)0);

					// The balance must be strictly greater than the price here, whereas the
					// item-click path accepts equality.
					if (totalCoins > selectedServer.getPrice()) {
						PrefStore.put("proxyChoice", 3);
						PrefStore.put("currentProxyHost", selectedServer.getHost());
						PrefStore.put("currentProxyPort", selectedServer.getPort());
						PrefStore.put("currentProxyFlag", selectedServer.getImageUrl());
						PrefStore.put("currentProxyCode", selectedServer.getCountryCode());
						// Connects at once to the tried server; the dialog's answer then decides
						// whether that connection is kept or reverted.
						ProxyConnector.connect(this, selectedServer.getHost(), selectedServer.getPort());
						// An empty host (the "ads" placeholder) skips the dialog entirely.
						if (selectedServer.getHost().length() > 0) {
							connectDialog = new ProxyConnectDialog(this);
							connectDialog.setCancelable(false);
							connectDialog.show();

							// The dialog cannot be cancelled, so dismissal follows an answer; the
							// list is then refreshed and the countdown resumes from whatever
							// remainder is stored.
							connectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									if (serverAdapter != null) {
										serverAdapter.notifyDataSetChanged();
									}
									startCountdown();
								}
							});

							connectDialog.setListener(new DialogListener() {
								public void onResult(int which) {
									// Answer 0 reverts to the committed "useProxy*" server and
									// reconnects to it.
									if (which == 0) {

										String defaultHost = (String)PrefStore.get("useProxyHost", "");
										int defaultPort = (int)PrefStore.get("useProxyPort", 0);
										String defaultFlag = (String)PrefStore.get("useProxyFlag", "");
										String defaultCode = (String)PrefStore.get("useProxyCode", "");

										PrefStore.put("currentProxyHost", defaultHost);
										PrefStore.put("currentProxyPort", defaultPort);
										PrefStore.put("currentProxyFlag",defaultFlag);
										PrefStore.put("currentProxyCode",defaultCode);
										ProxyConnector.connect(ServerListActivity.this, defaultHost, defaultPort);
										currentServerIndex = findCurrentServerIndex();

									} else {
										// Any other answer commits the purchase: it deducts the
										// price, resets the session to the full
										// "time_per_section", and copies the "currentProxy*" keys
										// into the "useProxy*" keys.
										PrefStore.put("RefreshPage", true);
										Boolean useProxy = (Boolean) PrefStore.get("useProxy", false);
										if (!useProxy) {
											PrefStore.put("useProxy", true);
										}
										// For example, a balance of 50 and a price of 20 leave 30,
										// which is stored and shown in the header.
										totalCoins -= selectedServer.getPrice();

										PrefStore.put("total_coins", totalCoins);
										coinsText.setText(Long.toString(totalCoins));

										long longStartTime =  System.currentTimeMillis();
										PrefStore.put("StartTimeConnectProxy", longStartTime);
										long timeout = (long) PrefStore.get("time_per_section", (long) 0);
										PrefStore.put("time_per_section_timeout", timeout);
										String defaultHost = (String)PrefStore.get("currentProxyHost", "");
										int defaultPort = (int)PrefStore.get("currentProxyPort", 0);
										String defaultFlag = (String)PrefStore.get("currentProxyFlag", "");
										String defaultCode = (String)PrefStore.get("currentProxyCode", "");

										PrefStore.put("useProxyHost", defaultHost);
										PrefStore.put("useProxyPort", defaultPort);
										PrefStore.put("useProxyFlag",defaultFlag);
										PrefStore.put("useProxyCode",defaultCode);
										ProxyConnector.connect(ServerListActivity.this, defaultHost, defaultPort);
										PrefStore.put("RefreshPage", true);
										currentServerIndex = findCurrentServerIndex();
										if (serverAdapter != null) {
											serverAdapter.notifyDataSetChanged();
										}
										startCountdown();
									}
								}
							});
						}
					}
				}
			}
		}
	}
	/**
	 * Builds the header, the proxy switch and the click handling. The list is created from cached
	 * config data, or fetched remotely when none is cached.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        // Android requires the window feature to be requested before setContentView is called.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_menu);

		setTitle("Proxy Server");
		Analytics.logEvent("ServerActivity_Start");
		loadingLayout = findViewById(R.id.loading);

		proxyStatusIcon = findViewById(R.id.proxyStatusIcon);
		proxyAccentIcon = findViewById(R.id.proxyAccentIcon);
		proxyStatusText = findViewById(R.id.proxyStatusText);
		backButton = findViewById(R.id.backButton);
		coinsText = findViewById(R.id.coinsHeader);
		coinsText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ServerListActivity.this, CoinsActivity.class));
			}
		});
		ImageView topCoinIcon = findViewById(R.id.topCoinIcon);
		topCoinIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ServerListActivity.this, CoinsActivity.class));
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// A single coins dialog is reused; its listener is replaced on each tap that lacks coins.
		coinsDialog = new ConfirmDialog(ServerListActivity.this, getString(R.string.not_enough_coin), "", getString(R.string.back), 2);
		
		// A missing "useProxy" key reads as on here, while the other readers default it to off.
		Boolean useProxy = (Boolean) PrefStore.get("useProxy", true);
		final LabeledSwitch proxySwitch = findViewById(R.id.proxySwitch);
		if (useProxy) {
			proxyStatusIcon.setImageResource(R.drawable.ic_su);
			proxyAccentIcon.setImageResource(R.drawable.ic_right);
			proxyStatusText.setText("Use Proxy");
			proxySwitch.setOn(true);
		} else {
			proxyStatusIcon.setImageResource(R.drawable.ic_ba);
			proxyAccentIcon.setImageResource(R.drawable.ic_left);
			proxyStatusText.setText("No Proxy");
			proxySwitch.setOn(false);
		}
		
		switchBusy = false;
        // A toggle while the proxy is on asks for confirmation before disabling it; a toggle while
        // it is off enables it at once through setProxyEnabled(true).
        proxySwitch.setOnToggledListener(new SwitchToggleListener() {
            @Override
            public void onToggle(ToggleableView toggleableView, boolean isOn) {
				if (!switchBusy) {
					switchBusy = true;

					Boolean useProxy = (Boolean) PrefStore.get("useProxy", true);
					if (useProxy) {
						ConfirmDialog confirmDialog = new ConfirmDialog(ServerListActivity.this, getString(R.string.proxy_title), getString(R.string.proxy_description), getString(R.string.no), 0);
						confirmDialog.setListener(new DialogListener() {
							public void onResult(int which) {
								switchBusy = false;
								// Answer 1 confirms disabling; any other answer puts the switch
								// back on and leaves the proxy unchanged.
								if (which == 1) {
									PrefStore.put("useProxy", false);
									setProxyEnabled(false);
									proxySwitch.setOn(false);
								} else {
									proxySwitch.setOn(true);
								}
							}
						});
						confirmDialog.setCancelable(false);
						confirmDialog.show();
					} else {
						switchBusy = false;
						setProxyEnabled(true);
					}
				}
            }
        });
		
        recyclerView = findViewById(R.id.listView);
        // Uses the JSON already stored under "datas"; the result is an empty list when nothing is
        // cached.
        servers = parseServerList();

 		totalCoins = (long) PrefStore.get("total_coins", (long) 0);
        coinsText.setText(Long.toString(totalCoins));
		
        // A row tap goes down one of four branches: the already-committed server, a VIP (free)
        // server, an affordable paid server, or a server the user cannot yet afford.
        itemClickListener = new DialogListener(){
            @Override
            public void onResult(int position) {
                clickedPosition=position;
				// The position comes from the adapter and indexes servers directly.
				selectedServer = servers.get(position);

				if(selectedServer != null) {
					Analytics.logEvent("ClickServer_"+selectedServer.getCountryCode());
					totalCoins = (long) PrefStore.get("total_coins", (long) 0);
					Boolean unlock = (Boolean) PrefStore.get("unlock", false);
					String defaultHost = (String)PrefStore.get("useProxyHost", "");
					int defaultPort = (int)PrefStore.get("useProxyPort", 0);

					// Tapping the committed server reconnects and closes only when the proxy is
					// off; when it is already on, nothing happens.
					if (selectedServer.getHost().equals(defaultHost) && selectedServer.getPort() == defaultPort ) {
						Boolean useProxy = (Boolean) PrefStore.get("useProxy", false);
						if (!useProxy) {
							PrefStore.put("useProxy", true);
							ProxyConnector.connect(ServerListActivity.this, selectedServer.getHost(), selectedServer.getPort());
							stopCountdown();
							finish();
						}
					}
					else if(selectedServer.getOrder() == 1)
					{
						PrefStore.put("currentProxyHost", selectedServer.getHost());
						PrefStore.put("currentProxyPort", selectedServer.getPort());
						PrefStore.put("currentProxyFlag",selectedServer.getImageUrl());
						PrefStore.put("currentProxyCode",selectedServer.getCountryCode());
						ProxyConnector.connect(ServerListActivity.this, selectedServer.getHost(), selectedServer.getPort());

						connectDialog = new ProxyConnectDialog(ServerListActivity.this);
						connectDialog.setCancelable(false);
						connectDialog.show();

						connectDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
						{
							@Override
							public void onDismiss(DialogInterface dialog)
							{
								if (serverAdapter != null)
								{
									serverAdapter.notifyDataSetChanged();
								}
								startCountdown();
							}
						});

						connectDialog.setListener(new DialogListener()
						{
							public void onResult(int which)
							{
								if (which == 0) {

									String defaultHost = (String)PrefStore.get("useProxyHost", "");
									int defaultPort = (int)PrefStore.get("useProxyPort", 0);
									String defaultFlag = (String)PrefStore.get("useProxyFlag", "");
									String defaultCode = (String)PrefStore.get("useProxyCode", "");

									PrefStore.put("currentProxyHost", defaultHost);
									PrefStore.put("currentProxyPort", defaultPort);
									PrefStore.put("currentProxyFlag",defaultFlag);
									PrefStore.put("currentProxyCode",defaultCode);
									ProxyConnector.connect(ServerListActivity.this, defaultHost, defaultPort);
									currentServerIndex = findCurrentServerIndex();

								} else {
									// Commits a free server: it marks the proxy on, resets the
									// session to the full length, and promotes the current keys to
									// the committed ones.
									PrefStore.put("RefreshPage", true);
									PrefStore.put("useProxy", true);
									updateProxyStatusViews(); // update UI immediately

									long longStartTime =  System.currentTimeMillis();
									PrefStore.put("StartTimeConnectProxy", longStartTime);
									long timeout = (long) PrefStore.get("time_per_section", (long) 0);
									PrefStore.put("time_per_section_timeout", timeout);
									String defaultHost = (String)PrefStore.get("currentProxyHost", "");
									int defaultPort = (int)PrefStore.get("currentProxyPort", 0);
									String defaultFlag = (String)PrefStore.get("currentProxyFlag", "");
									String defaultCode = (String)PrefStore.get("currentProxyCode", "");

									PrefStore.put("useProxyHost", defaultHost);
									PrefStore.put("useProxyPort", defaultPort);
									PrefStore.put("useProxyFlag",defaultFlag);
									PrefStore.put("useProxyCode",defaultCode);
									ProxyConnector.connect(ServerListActivity.this, defaultHost, defaultPort);
									currentServerIndex = findCurrentServerIndex();
									if (serverAdapter != null) {
										serverAdapter.notifyDataSetChanged();
									}
									startCountdown();
								}
							}
						});
					}
					else if(totalCoins >= selectedServer.getPrice())
					{
						PrefStore.put("proxyChoice", 3);
						PrefStore.put("currentProxyHost", selectedServer.getHost());
						PrefStore.put("currentProxyPort", selectedServer.getPort());
						PrefStore.put("currentProxyFlag", selectedServer.getImageUrl());
						PrefStore.put("currentProxyCode", selectedServer.getCountryCode());
						ProxyConnector.connect(ServerListActivity.this, selectedServer.getHost(), selectedServer.getPort());

						// An empty host marks the "ads" placeholder, so tapping it turns the proxy
						// off and closes the screen.
						if (selectedServer.getHost().length() > 0)
						{
							connectDialog = new ProxyConnectDialog(ServerListActivity.this);
							connectDialog.setCancelable(false);
							connectDialog.show();

							connectDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
							{
								@Override
								public void onDismiss(DialogInterface dialog)
								{
									if (serverAdapter != null)
									{
										serverAdapter.notifyDataSetChanged();
									}
									startCountdown();
								}
							});

							connectDialog.setListener(new DialogListener()
								{
									public void onResult(int which)
									{
										if (which == 0) {

											String defaultHost = (String)PrefStore.get("useProxyHost", "");
											int defaultPort = (int)PrefStore.get("useProxyPort", 0);
											String defaultFlag = (String)PrefStore.get("useProxyFlag", "");
											String defaultCode = (String)PrefStore.get("useProxyCode", "");

											PrefStore.put("currentProxyHost", defaultHost);
											PrefStore.put("currentProxyPort", defaultPort);
											PrefStore.put("currentProxyFlag",defaultFlag);
											PrefStore.put("currentProxyCode",defaultCode);
											ProxyConnector.connect(ServerListActivity.this, defaultHost, defaultPort);
											currentServerIndex = findCurrentServerIndex();

										} else {
											PrefStore.put("RefreshPage", true);
											Boolean useProxy = (Boolean) PrefStore.get("useProxy", false);
											if (!useProxy) {
												PrefStore.put("useProxy", true);
											}
											totalCoins -= selectedServer.getPrice();

											PrefStore.put("total_coins", totalCoins);
											coinsText.setText(Long.toString(totalCoins));

											long longStartTime =  System.currentTimeMillis();
											PrefStore.put("StartTimeConnectProxy", longStartTime);
											long timeout = (long) PrefStore.get("time_per_section", (long) 0);
											PrefStore.put("time_per_section_timeout", timeout);
											String defaultHost = (String)PrefStore.get("currentProxyHost", "");
											int defaultPort = (int)PrefStore.get("currentProxyPort", 0);
											String defaultFlag = (String)PrefStore.get("currentProxyFlag", "");
											String defaultCode = (String)PrefStore.get("currentProxyCode", "");

											PrefStore.put("useProxyHost", defaultHost);
											PrefStore.put("useProxyPort", defaultPort);
											PrefStore.put("useProxyFlag",defaultFlag);
											PrefStore.put("useProxyCode",defaultCode);
											ProxyConnector.connect(ServerListActivity.this, defaultHost, defaultPort);
											PrefStore.put("RefreshPage", true);
											currentServerIndex = findCurrentServerIndex();
											if (serverAdapter != null) {
												serverAdapter.notifyDataSetChanged();
											}
											startCountdown();
										}

									}
								});
						}
						else
						{
							PrefStore.put("useProxy", false);
							stopCountdown();
							finish();
						}
					}
					else {
						// A non-zero "isLoadingReward" swaps the watch-video dialog for the one
						// that loads a rewarded ad on demand.
						int isLoadingAds = (int) PrefStore.get("isLoadingReward", 0);
						if (isLoadingAds == 0) {
							coinsDialog.setListener(new DialogListener()
								{
									public void onResult(int which)
									{
										// Answer 1 shows a rewarded ad only if one is ready; any
										// other answer opens CoinsActivity for result 1001 with
										// the row index and price.
										if (which == 1)
										{
											Analytics.logEvent("Click_WatchVideo_"+selectedServer.getCountryCode());
											if (app.isRewardedReady())
											{
												app.showRewardedIfReady();
											}
											else
											{
												Toast.makeText(ServerListActivity.this, getString(R.string.reward_ad_not_ready), Toast.LENGTH_SHORT).show();
											}
										}
										else{
											Intent intent = new Intent(ServerListActivity.this, CoinsActivity.class);
											Bundle bundle = new Bundle();
											bundle.putInt("idserver", clickedPosition);
											bundle.putLong("coin_server", selectedServer.getPrice());

											//Add the set of extras to the intent.
											intent.putExtras(bundle);

											startActivityForResult(intent, 1001);
										}
									}
								});
							coinsDialog.show();
						}
						else{
							watchAdsDialog = new ConfirmDialog(ServerListActivity.this, getString(R.string.can_not_enough_coin), "", getString(R.string.back), 2);
							watchAdsDialog.setListener(new DialogListener()
								{
									public void onResult(int which)
									{
										if (which == 1)
										{
											Analytics.logEvent("Click_WatchAds_"+selectedServer.getCountryCode());
											// Once the ad has loaded, the server is connected
											// without charging coins and a fresh session starts; a
											// failed load only shows a toast.
											app.loadRewardedAd(new ResultListener() {
													public void onResult(boolean loaded) {
														if (loaded) {
															ServerListActivity.this.runOnUiThread(new Runnable() {
																@Override
																public void run() {
																	if(serverAdapter != null) {
																		serverAdapter.notifyDataSetChanged();
																	}
																}
															});
															connectToSelectedServer();
															startCountdown();
														} else {
															Toast.makeText(ServerListActivity.this, getString(R.string.watch_reward_ad_fail), Toast.LENGTH_SHORT).show();
														}
													}
												});
										}
										else{
											Intent intent = new Intent(ServerListActivity.this, CoinsActivity.class);
											Bundle bundle = new Bundle();
											bundle.putInt("idserver", clickedPosition);
											bundle.putLong("coin_server", selectedServer.getPrice());

											//Add the set of extras to the intent.
											intent.putExtras(bundle);

											startActivityForResult(intent, 1001);
										}
									}
								});
							watchAdsDialog.show();
						}
					}
				}
            }
        };

        // The adapter is created only for a non-empty list; otherwise the config is fetched and
        // the adapter is built in the fetch callback.
        if(servers != null && servers.size() > 0) {
			serverAdapter = new OfferListAdapter(this, servers);
			serverAdapter.setListener(itemClickListener);
			recyclerView.setLayoutManager(new LinearLayoutManager(ServerListActivity.this));
			recyclerView.setAdapter(serverAdapter);
		}
		else{
			loadServersFromRemote();
		}
		currentServerIndex = findCurrentServerIndex();
    }
	/**
	 * Mirrors "useProxy" into the header icons, the label and the switch, treating a missing key
	 * as off.
	 */
	public void updateProxyStatusViews() {
		Boolean useProxy = (Boolean) PrefStore.get("useProxy", false);
		LabeledSwitch proxySwitch = findViewById(R.id.proxySwitch);

		if (useProxy) {
			proxyStatusIcon.setImageResource(R.drawable.ic_su);
			proxyAccentIcon.setImageResource(R.drawable.ic_right);
			proxyStatusText.setText("Use Proxy");
			proxySwitch.setOn(true);
		} else {
			proxyStatusIcon.setImageResource(R.drawable.ic_ba);
			proxyAccentIcon.setImageResource(R.drawable.ic_left);
			proxyStatusText.setText("No Proxy");
			proxySwitch.setOn(false);
		}
	}

	public int findCurrentServerIndex(){
		if(servers == null || servers.size() == 0){
			servers = parseServerList();
		}
		int currentIndex = 0;
		if(servers != null && servers.size() > 0) {
			int defaultIndex = (int) PrefStore.get("DefaultIndex", 0);
			if(defaultIndex <= 0 || defaultIndex >= servers.size()){
				defaultIndex = 0;
			}
			// falls back to the default server when no server matches the active proxy
			currentIndex = defaultIndex;
			String defaultHost = (String)PrefStore.get("useProxyHost", "");
			int defaultPort = (int)PrefStore.get("useProxyPort", 0);
			for (int i = 0; i < servers.size(); i++) {
				ShopItem serverItem = servers.get(i);
				// Skipping empty hosts keeps the placeholder (host "" and port 0) from matching
				// the cleared keys that setProxyEnabled(false) leaves behind.
				if (serverItem.getHost().length() > 0) {
					if (serverItem.getHost().equals(defaultHost) && serverItem.getPort() == defaultPort) {
						currentIndex = i;
						break;
					}
				}
			}
		}
		return currentIndex;
	}
	/**
	 * Fetches the config on the thread-pool executor. An empty result only hides the loading view,
	 * while non-empty data is stored under "datas", parsed into a new adapter, and connected to
	 * its default server.
	 */
	private void loadServersFromRemote(){
		ConfigFetchTask fetchTask = new ConfigFetchTask(ServerListActivity.this, new ConfigFetchTask.ConfigResultListener(){
			public void onEmpty(){
				loadingLayout.setVisibility(View.GONE);
			}
			public void onResult(String datas){
				// A zero-length response leaves the stored data and the list untouched.
				if(datas.length() > 0) {
					PrefStore.put("datas", datas);
					servers = parseServerList();
					if(servers != null && servers.size()> 0) {
						serverAdapter = new OfferListAdapter(ServerListActivity.this, servers);
						serverAdapter.setListener(itemClickListener);
						recyclerView.setLayoutManager(new LinearLayoutManager(ServerListActivity.this));
						recyclerView.setAdapter(serverAdapter);

						int defaultIndex = (int) PrefStore.get("DefaultIndex", 0);
						ShopItem defaultServer = servers.get(0);
						if(defaultIndex > 0 && defaultIndex < servers.size()){
							defaultServer = servers.get(defaultIndex);
						}
						// Loading a fresh list always turns the proxy on with the default server,
						// whatever the previous state was.
						PrefStore.put("useProxy", true);
						PrefStore.put("proxyChoice", 3);
						if(defaultServer.getTitle().toLowerCase().contains("ads")){
							String defaultHost = (String)PrefStore.get("DefaultHost", "");
							int defaultPort = (int)PrefStore.get("DefaultPort", 0);
							String defaultName = (String)PrefStore.get("DefaultName", "Random");
							String defaultFlag = (String)PrefStore.get("Defaultflag", "");
							String defaultCode = (String)PrefStore.get("DefaultCode", "");
							PrefStore.put("currentProxyHost", defaultHost);
							PrefStore.put("currentProxyPort", defaultPort);
							PrefStore.put("currentProxyFlag",defaultFlag);
							PrefStore.put("currentProxyCode",defaultCode);
							
							PrefStore.put("useProxyHost", defaultHost);
							PrefStore.put("useProxyPort", defaultPort);
							PrefStore.put("useProxyFlag",defaultFlag);
							PrefStore.put("useProxyCode",defaultCode);
							ProxyConnector.connect(ServerListActivity.this, defaultHost, defaultPort);
							currentServerIndex = findCurrentServerIndex();
						}
						else {
							PrefStore.put("IpProxyServer", "");
							PrefStore.put("CountryProxyServer", "");
							PrefStore.put("CityProxyServer", "");
							
							PrefStore.put("currentProxyHost", defaultServer.getHost());
							PrefStore.put("currentProxyPort", defaultServer.getPort());
							PrefStore.put("currentProxyFlag", defaultServer.getImageUrl());
							PrefStore.put("currentProxyCode", defaultServer.getCountryCode());
							PrefStore.put("useProxyServerName", defaultServer.getTitle());
							PrefStore.put("useProxyHost", defaultServer.getHost());
							PrefStore.put("useProxyPort", defaultServer.getPort());
							PrefStore.put("useProxyFlag", defaultServer.getImageUrl());
							PrefStore.put("useProxyCode", defaultServer.getCountryCode());
							
							PrefStore.put("CurrentServerIndex", defaultIndex);
							ProxyConnector.connect(ServerListActivity.this, defaultServer.getHost(), defaultServer.getPort());
						}
					}
				}
			}
		}, "test");
		fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
	}
	/**
	 * Used after a rewarded ad has loaded. It connects and commits the selected server and resets
	 * the session to the full length without touching the coin balance. The caller starts the
	 * countdown afterwards.
	 */
	private void connectToSelectedServer() {
		PrefStore.put("proxyChoice", 3);
		PrefStore.put("currentProxyHost", selectedServer.getHost());
		PrefStore.put("currentProxyPort", selectedServer.getPort());
		PrefStore.put("currentProxyFlag",selectedServer.getImageUrl());
		PrefStore.put("currentProxyCode",selectedServer.getCountryCode());
		ProxyConnector.connect(ServerListActivity.this, selectedServer.getHost(), selectedServer.getPort());
		
		PrefStore.put("useProxy", true);
		
		String defaultHost = (String)PrefStore.get("currentProxyHost", "");
		int defaultPort = (int)PrefStore.get("currentProxyPort", 0);
		String defaultFlag = (String)PrefStore.get("currentProxyFlag", "");
		
		PrefStore.put("useProxyHost", defaultHost);
		PrefStore.put("useProxyPort", defaultPort);
		PrefStore.put("useProxyFlag",defaultFlag);
		// The country code is taken from selectedServer directly rather than being read back from
		// the current keys.
		PrefStore.put("useProxyCode",selectedServer.getCountryCode());
		ProxyConnector.connect(ServerListActivity.this, defaultHost, defaultPort);
		PrefStore.put("RefreshPage", true);
		
		long longStartTime =  System.currentTimeMillis();
		PrefStore.put("StartTimeConnectProxy", longStartTime);
		long timeout = (long) PrefStore.get("time_per_section", (long) 0);
		PrefStore.put("time_per_section_timeout", timeout);
		currentServerIndex = findCurrentServerIndex();
	}
	/**
	 * Cancels the timer; the remainder stays in PrefStore for onResume.
	 */
	@Override
	public void onPause(){
		stopCountdown();
		super.onPause();

	}
	/**
	 * Enabling connects the config's default entry. Only a non-placeholder default with a host
	 * resets the session time and starts the countdown; the placeholder path connects to the
	 * stored default host without starting a session. Disabling clears both key groups and the
	 * remaining time, and then stops the timer.
	 */
	private void setProxyEnabled(Boolean enable){
		if(enable) {
			PrefStore.put("RefreshPage", true);
			PrefStore.put("useProxy", true);
			proxyStatusIcon.setImageResource(R.drawable.ic_su);
			proxyAccentIcon.setImageResource(R.drawable.ic_right);
			proxyStatusText.setText("Use Proxy");

			// The index is checked only against the upper bound before it is used.
			int defaultIndex = (int) PrefStore.get("DefaultIndex", 0);
			if(servers != null && defaultIndex < servers.size()) {
				ShopItem defaultServer = servers.get(defaultIndex);
				if (defaultServer.getTitle().toLowerCase().contains("ads")) {
						String defaultHost = (String) PrefStore.get("DefaultHost", "");
						int defaultPort = (int) PrefStore.get("DefaultPort", 0);
						String defaultName = (String) PrefStore.get("DefaultName", "Random");
						String defaultFlag = (String) PrefStore.get("Defaultflag", "");
						String defaultCode = (String) PrefStore.get("DefaultCode", "");
						PrefStore.put("proxyChoice", 3);
						PrefStore.put("currentProxyHost", defaultHost);
						PrefStore.put("currentProxyPort", defaultPort);
						PrefStore.put("currentProxyFlag",defaultFlag);
						PrefStore.put("currentProxyCode",defaultCode);
						
						PrefStore.put("useProxyHost", defaultHost);
						PrefStore.put("useProxyPort", defaultPort);
						PrefStore.put("useProxyFlag",defaultFlag);
						PrefStore.put("useProxyCode",defaultCode);
						ProxyConnector.connect(ServerListActivity.this, defaultHost, defaultPort);
						currentServerIndex = findCurrentServerIndex();
					}
				else {
					PrefStore.put("proxyChoice", 3);
					PrefStore.put("currentProxyHost", defaultServer.getHost());
					PrefStore.put("currentProxyPort", defaultServer.getPort());
					PrefStore.put("currentProxyFlag", defaultServer.getImageUrl());
					PrefStore.put("currentProxyCode", defaultServer.getCountryCode());
					ProxyConnector.connect(ServerListActivity.this, defaultServer.getHost(), defaultServer.getPort());

					// A default entry with an empty host is connected but not committed, and no
					// countdown starts for it.
					if (defaultServer.getHost().length() > 0) {
						PrefStore.put("useProxy", true);

						String defaultHost = (String) PrefStore.get("currentProxyHost", "");
						int defaultPort = (int) PrefStore.get("currentProxyPort", 0);
						String defaultFlag = (String) PrefStore.get("currentProxyFlag", "");
						String defaultCode = (String) PrefStore.get("currentProxyCode", "");
						
						PrefStore.put("useProxyHost", defaultHost);
						PrefStore.put("useProxyPort", defaultPort);
						PrefStore.put("useProxyFlag", defaultFlag);
						PrefStore.put("useProxyCode", defaultCode);
						ProxyConnector.connect(ServerListActivity.this, defaultHost, defaultPort);
						currentServerIndex = findCurrentServerIndex();


						long timeout = (long) PrefStore.get("time_per_section", (long) 0);
						PrefStore.put("time_per_section_timeout", timeout);
						startCountdown();
					}
				}
			}
		}
		else{
			// Port keys are reset to 0 and the string keys to "", which findCurrentServerIndex
			// treats as no match.
			PrefStore.put("useProxy", false);
			PrefStore.put("currentProxyHost", "");
			PrefStore.put("currentProxyPort", 0);
			PrefStore.put("currentProxyFlag", "");
			PrefStore.put("currentProxyCode", "");
			
			PrefStore.put("useProxyHost", "");
			PrefStore.put("useProxyPort", 0);
			PrefStore.put("useProxyFlag", "");
			PrefStore.put("useProxyCode", "");
			PrefStore.put("time_per_section_timeout", (long)0);
			proxyStatusIcon.setImageResource(R.drawable.ic_ba);
			proxyAccentIcon.setImageResource(R.drawable.ic_left);
			proxyStatusText.setText("No Proxy");
			stopCountdown();
		}
		// The views are refreshed through runOnUiThread because onCountdownTick reaches this method
		// from a posted runnable.
		this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(serverAdapter != null){
						serverAdapter.notifyDataSetChanged();
					}
					updateProxyStatusViews();
				}
			});
	}
	/**
	 * Reads data_apps.list from the stored JSON into ShopItems and saves the default entry's
	 * details and the session length. A JSONException stops parsing and returns the items
	 * collected so far.
	 */
	private List<ShopItem> parseServerList() {
		List<ShopItem> mItems = new ArrayList<ShopItem>();
		String value = (String) PrefStore.get("datas", "");
		if(value.length() > 0){
			try {
				JSONObject objData = new JSONObject(value);
				JSONObject data = objData.getJSONObject("data_apps");
				JSONArray list = data.getJSONArray("list");
				for (int i = 0; i < list.length(); i++) {
					JSONObject grp = list.getJSONObject(i);
					if (grp != null) {
						String flag = grp.getString("flag");
						String host = grp.getString("host");
						String country = grp.getString("country");
						String title = grp.getString("title");
						int port = grp.getInt("port");
						String pass = grp.getString("pass");
						int isDefault = grp.getInt("default");
						String code = grp.getString("code");

						if(isDefault == 1)
						{
							// The saved index is the position in mItems, so it counts the
							// placeholder. For example, a default at list index 5 is stored as 6,
							// because the placeholder follows list index 3.
							PrefStore.put("DefaultIndex", mItems.size());
							PrefStore.put("DefaultHost", host);
							PrefStore.put("DefaultPort", port);
							PrefStore.put("DefaultName", title);
							PrefStore.put("Defaultflag", flag);
							PrefStore.put("DefaultCode", code);
						}

						int is_vip = grp.getInt("is_vip");
						// The coin price is read as an int and widened to long.
						long coin = grp.getInt("coin_unlock_item");
						ShopItem item = new ShopItem();
						item.setPrice(coin);
						
						item.setHost(host);
						item.setCountryCode(code);
						item.setPort(port);
						item.setImageUrl(flag);
						item.setOrder(is_vip);
						item.setCountryCode(code);
						item.setTitle(title);
						item.setStatus(isDefault);
						item.setNote(pass);
						mItems.add(item);
					}
					// an ad placeholder entry follows the fourth server
					if (i == 3) {
						// The placeholder has an empty host and port 0, which every connect path
						// treats as "not a real server".
						ShopItem item = new ShopItem();
						item.setPrice(0L);
						
						
						item.setHost("");
						item.setCountryCode("");
						item.setPort(0);
						item.setTitle("ads");
						item.setStatus(0);
						item.setNote("");
						mItems.add(item);
					}
				}
				// Converts the config's minutes to milliseconds; for example, 30 becomes
				// 1,800,000. This step is skipped if parsing failed earlier.
				PrefStore.put("time_per_section", (long) data.getInt("time_per_section") * 60 * 1000);
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mItems;
	}
	@Override
	public void onBackPressed() {
		// The "isDestroy" flag and the cancelled timer are set before the interstitial ad is
		// shown; finish runs once the ad callback reports, whatever its result.
		PrefStore.put("isDestroy", true);
		stopCountdown();
		super.onBackPressed();
		app.showInterstitial(new ResultListener() {
				public void onResult(boolean loaded) {
					finish();
				}
			});
	}
	@Override
	public void onDestroy() {  
		// Marks the screen as gone and cancels the timer so no tick runs against destroyed views.
		PrefStore.put("isDestroy", true);
		stopCountdown();
		super.onDestroy();
	}
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
			case android.R.id.home:
				// The home button finishes the screen only after the rewarded-ad load reports,
				// whether or not the load succeeded.
				app.loadRewardedAd(new ResultListener() {
						public void onResult(boolean loaded) {
							stopCountdown();
							finish();
						}
					});
				return true;
			default:
				return super.onOptionsItemSelected(item);
        }
    }
}
