/*
 * Shows a pickable list of proxy servers. parseServerList builds the list from the "datas" JSON
 * that SplashActivity stores in PrefStore. When the user taps a row, itemClickListener either
 * offers a rewarded video for a VIP entry while "unlock" is false, or saves the proxy under the
 * currentProxy* keys and connects through ProxyConnector. PlayGameActivity reads those keys again
 * when it exits. Leaving through back or the up arrow shows an interstitial before finishing.
 */
package gosu.litebrowser.proxybrowser;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ixbezo.bananaone.ui.widget.medium.NativeAdsLayout;

import unnamed.ActionCallback;
import unnamed.BaseActivity;
import unnamed.DialogListener;
import unnamed.OfferListAdapter;
import unnamed.PrefStore;
import unnamed.ProxyConnectDialog;
import unnamed.ProxyConnector;
import unnamed.ResultListener;
import unnamed.ShopItem;

public class ServerProxyActivity extends BaseActivity {
    /**
     * Positions match the adapter rows one to one, including "No Proxy" at 0 and the "ads"
     * placeholder entries.
     */
    public List<ShopItem> proxyList;
    OfferListAdapter proxyAdapter;
    DialogListener itemClickListener;
    public RecyclerView recyclerView;
    ProxyConnectDialog proxyDialog;
    NativeAdsLayout adsLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shop_proxy);
        adsLayout = findViewById(R.id.adsLayout);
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
        itemClickListener = new DialogListener() {
            @Override
            public void onResult(int pos) {
                // pos indexes proxyList directly, so the placeholders count toward it.
                ShopItem proxy = proxyList.get(pos);
                if (proxy != null) {
                    Boolean unlock = (Boolean) PrefStore.get("unlock", false);
                    // getOrder holds the server's is_vip value, and any non-zero value needs
                    // "unlock"; "No Proxy" and the placeholders have order 0 and never hit this
                    // branch.
                    if (proxy.getOrder() != 0 && !unlock) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                        // set dialog message
                        alertDialogBuilder.setMessage(getString(R.string.watchVideoToUnlock));
                        alertDialogBuilder.setCancelable(true);
                        alertDialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Nothing in this listener sets "unlock"; the button only starts
                                // the rewarded ad, or shows a toast when none is ready.
                                if (app.isRewardedReady()) {
                                    app.showRewardedIfReady();
                                } else {
                                    Toast.makeText(ServerProxyActivity.this, getString(R.string.notfound), Toast.LENGTH_SHORT).show();
                                }
                                dialog.cancel();
                            }
                        });
                        alertDialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // if this button is clicked, just close
                                // the dialog box and do nothing
                                dialog.cancel();
                            }
                        });

                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();

                        // show it
                        alertDialog.show();
                    } else {

                        // The choice, host, port and flag URL are saved before connecting, so that
                        // PlayGameActivity can restore the host and port after its own reset.
                        PrefStore.put("proxyChoice", 3);
                        PrefStore.put("currentProxyHost", proxy.getHost());
                        PrefStore.put("currentProxyPort", proxy.getPort());
                        PrefStore.put("currentProxyFlag", proxy.getImageUrl());
                        // Called even for an empty host, so "No Proxy" connects with "" and 0,
                        // which is the same reset that PlayGameActivity uses.
                        ProxyConnector.connect(ServerProxyActivity.this, proxy.getHost(), proxy.getPort());
                        // An empty host turns useProxy off and closes the list at once; a real
                        // host turns it on and keeps the activity open behind ProxyConnectDialog.
                        if (proxy.getHost().length() > 0) {
                            PrefStore.put("useProxy", true);
                            proxyDialog = new ProxyConnectDialog(ServerProxyActivity.this);
                            proxyDialog.show();
                            proxyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                }
                            });
                        } else {
                            PrefStore.put("useProxy", false);
                            finish();
                        }

                    }


                }

            }
        };

        setTitle("Proxy Server");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        recyclerView = findViewById(R.id.mainRecycler);

        // The list is built once; onResume only redraws rows from it and never parses "datas"
        // again.
        proxyList = parseServerList();
        proxyAdapter = new OfferListAdapter(ServerProxyActivity.this, proxyList);
        proxyAdapter.setListener(itemClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(ServerProxyActivity.this));
        recyclerView.setAdapter(proxyAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (null != proxyAdapter) {
            proxyAdapter.notifyDataSetChanged();
        }
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PrefStore.put("SHOWLOCK", false);
        // Records the time of leaving under LOCK_TIME, as PlayGameActivity does.
        PrefStore.put("LOCK_TIME", System.currentTimeMillis());
        app.showInterstitial(new ResultListener() {
            @Override
            public void onResult(boolean b) {
                finish();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            app.showInterstitial(new ResultListener() {
                @Override
                public void onResult(boolean b) {
                    finish();
                }
            });
            // Returning true consumes the up action, so the super call does not also act on it.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Always returns at least the "No Proxy" entry; when "datas" is empty no JSON is parsed, and a
     * JSONException partway through keeps the entries added before it.
     */
    public List<ShopItem> parseServerList() {
        List<ShopItem> list = new ArrayList<ShopItem>();
        ShopItem item = new ShopItem();
        item.setImageUrl("");
        item.setHost("");
        item.setPort(0);
        item.setOrder(0);
        item.setTitle("No Proxy");
        list.add(item);
        String appString = (String) PrefStore.get("datas", "");
        if (appString.length() > 0) {
            try {
                JSONObject rootObject = new JSONObject(appString);
                JSONArray array = rootObject.getJSONObject("data_apps").getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    // Inserts a placeholder before every fifth server after the first; 12 servers
                    // give No Proxy, s0 to s4, ads, s5 to s9, ads, s10, s11, which is 15 entries.
                    if (i % 5 == 0 && i != 0) {
                        ShopItem ads = new ShopItem();
                        ads.setImageUrl("");
                        ads.setHost("");
                        ads.setPort(0);
                        ads.setOrder(0);
                        ads.setTitle("ads");
                        list.add(ads);
                    }
                    JSONObject object = array.getJSONObject(i);
                    ShopItem shopItem = new ShopItem();
                    shopItem.setImageUrl(object.getString("flag"));
                    shopItem.setHost(object.getString("host"));
                    shopItem.setPort(object.getInt("port"));
                    shopItem.setOrder(object.getInt("is_vip"));
                    shopItem.setTitle(object.getString("title"));
                    list.add(shopItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }



}
