/*
 * Lists proxy servers in a free tab and a premium tab, built from a cached JSON config. onCreate
 * restores the unlocked hosts from preferences. It then parses the cached config or, when none is
 * stored, fetches one with ConfigFetchTask, caches it and parses it. Each config entry goes to the
 * free list when is_vip is 0 or its host is unlocked, and to the premium list otherwise. Leaving
 * by Back or Up clears the proxy, shows an interstitial, and then reconnects to the stored proxy
 * before finishing.
 */
package gosu.litebrowser.proxybrowser;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.ConfigFetchTask;
import unnamed.FragmentHost;
import unnamed.FreeServerFragment;
import unnamed.PagerFragmentAdapter;
import unnamed.PrefStore;
import unnamed.PremiumServerFragment;
import unnamed.ProxyConnector;
import unnamed.ResultListener;
import unnamed.ShopItem;

public class CountryActivity extends BaseActivity implements FragmentHost {
    /**
     * Holds one single-item list per free or unlocked server. The "No Proxy" entry is not in it,
     * and the parsers append to this list rather than replace it.
     */
    public List<List<ShopItem>> freeServerGroups = new ArrayList<>();
    public List<List<ShopItem>> premiumServerGroups = new ArrayList<>();
    public TabLayout tabLayout;
    public Picasso picasso;
    /**
     * Comes from the launching intent's "intent.request.code" extra and is 0 when the extra is
     * absent.
     */
    public int requestCode;
    /**
     * Hosts that count as free. They are read from "ListServerUnlock" in onCreate and written back
     * as JSON in onResume.
     */
    public ArrayList<String> unlockedHosts = new ArrayList<>();
    /**
     * The flat list handed to the free tab: "No Proxy" first, then free servers in config order.
     */
    public List<ShopItem> freeServers = new ArrayList<>();
    public List<ShopItem> premiumServers = new ArrayList<>();
    private ViewPager viewPager;
    private boolean needsRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestCode = getIntent().getIntExtra("intent.request.code", 0);

        setContentView(2131558432);

        setTitle("Proxy Server");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        unlockedHosts.clear();

        // The value is a JSON array of host strings, the format onResume writes with Gson. A parse
        // error is printed, and the hosts read before it stay in the list.
        String savedServerData = (String) PrefStore.get("ListServerUnlock", "");
        if (savedServerData.length() > 0) {
            try {
                final JSONArray list = new JSONArray(savedServerData);
                if (list.length() > 0) {
                    for (int i = 0; i < list.length(); i++) {
                        final String host = list.getString(i);
                        unlockedHosts.add(host);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        viewPager = findViewById(2131362428);

        // With at most two tabs, a limit of 1 keeps both fragments alive while switching.
        viewPager.setOffscreenPageLimit(1);


        PrefStore.get("current_tab", 0);

        tabLayout = findViewById(2131362320);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Saves the selected tab so setupPager can reopen it on the next visit.
                PrefStore.put("current_tab", tab.getPosition());

                if (tab.getPosition() > 0) {
                    PrefStore.put("current_tab", tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // An empty cache triggers a network fetch. Otherwise the cached config is parsed directly
        // and no request is made.
        String datas = (String) PrefStore.get("datas", "");
        if (datas.length() == 0) {
            fetchServerList();
        } else {
            this.freeServerGroups = parseFreeServers();
            premiumServerGroups = parsePremiumServers();

            setupPager(viewPager);
        }


    }

    /**
     * Starts a fresh item list with a synthetic "No Proxy" entry and then adds each free or
     * unlocked config entry. Each one is also appended as a one-item group to freeServerGroups,
     * which is returned.
     */
    private List<List<ShopItem>> parseFreeServers() {
        List<ShopItem> items = new ArrayList<>();


        // The empty host and port 0 match the values ProxyConnector.connect receives when the
        // proxy is cleared on exit.
        ShopItem direct = new ShopItem();
        direct.setImageUrl("");
        direct.setHost("");
        direct.setPort(0);
        direct.setOrder(0);
        direct.setTitle("No Proxy");
        direct.setDescription("");
        items.add(direct);


        String datas = (String) PrefStore.get("datas", "");

        if (datas.length() > 0) {
            JSONObject config = null;

            try {
                // Expects {"data_apps": {"list": [ ... ]}}. Any missing key throws JSONException,
                // which ends the loop, and entries parsed before it are kept.
                config = new JSONObject(datas);
                JSONObject dataApps = config.getJSONObject("data_apps");
                JSONArray list = dataApps.getJSONArray("list");

                for (int i = 0; i < list.length(); i++) {
                    String host = "";
                    String flag = "";
                    int isVip = 0;
                    String code = "";
                    int port = 80;

                    String title = "";

                    JSONObject item = list.getJSONObject(i);
                    if (item != null) {
                        flag = item.getString("flag");
                        host = item.getString("host");
                        // The country, pass and default values are discarded, but reading them
                        // still makes an entry that lacks one of them throw.
                        item.getString("country");
                        title = item.getString("title");
                        port = item.getInt("port");
                        item.getString("pass");
                        item.getInt("default");
                        isVip = item.getInt("is_vip");
                        code = item.getString("code");

                        List<ShopItem> group = new ArrayList<>();

                        ShopItem shopItem = new ShopItem();
                        shopItem.setHost(host);
                        shopItem.setPort(port);
                        shopItem.setImageUrl(flag);
                        // is_vip doubles as the order: 0 means free and any other value means
                        // premium.
                        shopItem.setOrder(isVip);
                        shopItem.setDescription(code);
                        shopItem.setTitle(title);

                        // An unlocked host is set to order 0. Example: is_vip 1 with its host in
                        // unlockedHosts ends up in the free tab instead of the premium one.
                        if (isUnlocked(shopItem.getHost())) {

                            shopItem.setOrder(0);

                        }


                        group.add(shopItem);
                        // Free (or unlocked) servers fill the free tab after "No Proxy".
                        if (shopItem.getOrder() == 0) {
                            items.add(shopItem);
                            freeServerGroups.add(group);
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // freeServers is replaced here, while freeServerGroups keeps whatever earlier calls added.
        freeServers = items;
        return freeServerGroups;
    }

    /**
     * Same parsing and ordering rule as parseFreeServers.
     */
    private List<List<ShopItem>> parsePremiumServers() {
        String datas = (String) PrefStore.get("datas", "");

        if (datas.length() > 0) {
            JSONObject config = null;

            try {
                config = new JSONObject(datas);
                JSONObject dataApps = config.getJSONObject("data_apps");
                JSONArray list = dataApps.getJSONArray("list");

                for (int i = 0; i < list.length(); i++) {
                    String host = "";
                    String flag = "";
                    int isVip = 0;
                    String code = "";
                    int port = 80;

                    String title = "";

                    JSONObject item = list.getJSONObject(i);
                    if (item != null) {
                        flag = item.getString("flag");
                        host = item.getString("host");
                        item.getString("country");
                        title = item.getString("title");
                        port = item.getInt("port");
                        item.getString("pass");
                        item.getInt("default");
                        isVip = item.getInt("is_vip");
                        code = item.getString("code");

                        List<ShopItem> group = new ArrayList<>();

                        ShopItem shopItem = new ShopItem();
                        shopItem.setHost(host);
                        shopItem.setPort(port);
                        shopItem.setImageUrl(flag);
                        shopItem.setOrder(isVip);
                        shopItem.setDescription(code);
                        shopItem.setTitle(title);

                        if (isUnlocked(shopItem.getHost())) {

                            shopItem.setOrder(0);

                        }


                        group.add(shopItem);
                        // This is the exact complement of the free test, so each parsed entry
                        // lands in exactly one of the two tabs.
                        if (shopItem.getOrder() != 0) {
                            // premiumServers is only appended to, never rebuilt, unlike
                            // freeServers.
                            premiumServers.add(shopItem);
                            premiumServerGroups.add(group);
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return premiumServerGroups;
    }

    /**
     * Linear scan with an exact, case-sensitive string match; an empty list means no host is
     * unlocked.
     */
    private boolean isUnlocked(String host) {
        for (String h : unlockedHosts) {
            if (h.equals(host)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Runs ConfigFetchTask on the shared thread-pool executor instead of the default serial one.
     * An empty result shows a dialog, and a result that parses is cached and displayed.
     */
    private void fetchServerList() {
        new ConfigFetchTask(this, new ConfigFetchTask.ConfigResultListener() {
            @Override
            public void onEmpty() {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setMessage(getString(2131886184));
                // The only button finishes the activity. Cancelling the dialog instead leaves the
                // activity open with no pager adapter set.
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.setPositiveButton(
                        getString(2131886146),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }

            @Override
            public void onResult(String serverJSON) {
                JSONObject config = null;

                try {
                    // Text that fails to parse leaves config null, so nothing is cached and the
                    // pager stays empty.
                    config = new JSONObject(serverJSON);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                if (config != null) {

                    // The raw text is cached only after it parses, so the next onCreate skips the
                    // fetch.
                    PrefStore.put("datas", serverJSON);


                    freeServerGroups = parseFreeServers();
                    premiumServerGroups = parsePremiumServers();


                    setupPager(viewPager);
                }

            }
        }, "test").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The free tab is always added, even when it holds only "No Proxy". The premium tab is added
     * only when premiumServerGroups has entries.
     */
    private void setupPager(ViewPager viewPager) {

        FreeServerFragment freeFrag = new FreeServerFragment();
        Bundle argsFree = new Bundle();
        // The raw cast satisfies the parameter's ArrayList of Parcelable type. freeServers is
        // created as an ArrayList in parseFreeServers.
        argsFree.putParcelableArrayList("extra.server", (ArrayList) freeServers);
        freeFrag.setArguments(argsFree);


        ServerPagerAdapter adapter = new ServerPagerAdapter(this);
        adapter.addFragment(freeFrag, "FREE SERVER");


        if (premiumServerGroups != null && premiumServerGroups.size() > 0) {
            PremiumServerFragment premiumFrag = new PremiumServerFragment();
            Bundle argsPremium = new Bundle();
            argsPremium.putParcelableArrayList("extra.server", (ArrayList) premiumServers);
            premiumFrag.setArguments(argsPremium);
            adapter.addFragment(premiumFrag, "PREMIUM SERVER");
        }

        viewPager.setAdapter(adapter);

        // Restores the tab saved by the listener. If a saved index of 1 points past a missing
        // premium tab, ViewPager clamps it to the last page.
        viewPager.setCurrentItem((Integer) PrefStore.get("current_tab", 0));

    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
        }

        Gson gson = new Gson();
        // Saves the unlocked hosts as a JSON array each time the screen resumes, in the format
        // onCreate parses back.
        PrefStore.put("ListServerUnlock", gson.toJson(unlockedHosts));
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The proxy is cleared while the interstitial shows. Afterwards currentProxyHost and
        // currentProxyPort are read from preferences and reconnected, whatever result the ad
        // reports.
        ProxyConnector.connect(this, "", 0);

        app.showInterstitial(new ResultListener() {
            @Override
            public void onResult(boolean result) {
                String currentProxyHost = (String) PrefStore.get("currentProxyHost", "");
                int currentProxyPort = (int) PrefStore.get("currentProxyPort", 0);


                ProxyConnector.connect(CountryActivity.this, currentProxyHost, currentProxyPort);

                CountryActivity.this.finish();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == android.R.id.home) {
            // Up repeats the Back flow without calling super.onBackPressed. Returning true marks
            // the event as handled.
            ProxyConnector.connect(this, "", 0);

            app.showInterstitial(new ResultListener() {
                @Override
                public void onResult(boolean result) {
                    String currentProxyHost = (String) PrefStore.get("currentProxyHost", "");
                    int currentProxyPort = (int) PrefStore.get("currentProxyPort", 0);


                    ProxyConnector.connect(CountryActivity.this, currentProxyHost, currentProxyPort);

                    CountryActivity.this.finish();
                }
            });


            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Keeps fragments and titles in parallel lists filled together by addFragment, so one position
     * indexes both; getCount follows the fragment list.
     */
    class ServerPagerAdapter extends PagerFragmentAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public ServerPagerAdapter(FragmentHost fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }


    }
}
