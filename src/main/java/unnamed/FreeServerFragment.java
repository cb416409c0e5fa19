/*
 * Takes its server list from the fragment arguments and shows it through OfferListAdapter. On a
 * row tap it stores that server as the proxy choice in PrefStore, connects through ProxyConnector,
 * and finishes the hosting activity.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import gosu.litebrowser.proxybrowser.R;

/**
 * A tab listing the servers handed to it in "extra.server". Tapping a row makes it the current
 * proxy, as ServerProxyActivity's rows do ("No Proxy", with no host, clears it), and closes the
 * screen.
 */
public class FreeServerFragment extends Fragment {
    /**
     * Stays an empty list when the argument is missing, so the list then shows no rows.
     */
    protected List<ShopItem> servers = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_server_list, container, false);
        // The field is replaced only when the argument is present.
        if (getArguments() != null && getArguments().getParcelableArrayList("extra.server") != null) {
            servers = getArguments().getParcelableArrayList("extra.server");
        }
        RecyclerView recyclerView = rootView.findViewById(R.id.server_recycler);
        OfferListAdapter adapter = new OfferListAdapter(getActivity(), servers);
        adapter.setListener(new DialogListener() {
            @Override
            public void onResult(int position) {
                ShopItem server = servers.get(position);
                Activity activity = getActivity();
                // The choice, host, port, flag image URL and on/off state are all stored before
                // connecting, so they describe the new server when the screen closes.
                PrefStore.put("proxyChoice", 3);
                PrefStore.put("currentProxyHost", server.getHost());
                PrefStore.put("currentProxyPort", server.getPort());
                PrefStore.put("currentProxyFlag", server.getImageUrl());
                // An empty host stores false; any other host stores true.
                PrefStore.put("useProxy", server.getHost().length() > 0);
                ProxyConnector.connect(activity, server.getHost(), server.getPort());
                // Closes the whole activity holding this tab, not only the tab.
                activity.finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        return rootView;
    }
}
