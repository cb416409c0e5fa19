/*
 * The constructor wires the views and starts the IP check at once, before show is called. The
 * check's callbacks fill the text views and PrefStore; both buttons go through report, which tells
 * the listener, if there is one, and then dismisses.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import gosu.litebrowser.proxybrowser.R;

/**
 * Shown once a candidate server is connected. It asks the IP-info service through that proxy
 * (IpInfoTask reads currentProxyHost/Port) and shows the address and place it reports, stored as
 * IpProxyServer, CountryProxyServer and CityProxyServer. Accept reports 1 and reject 0 to the
 * listener; either then dismisses the dialog, which runs its dismiss listener. When the check
 * gets no answer only reject is offered.
 */
public class ProxyConnectDialog extends Dialog {
    /**
     * May stay null: report then only dismisses.
     */
    DialogListener listener;
    TextView statusText;
    TextView ipText;
    TextView countryText;
    TextView cityText;
    ProgressBar progressBar;
    TextView acceptButton;
    TextView rejectButton;

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public ProxyConnectDialog(final Context context) {
        super(context);
        setContentView(R.layout.dialog_proxy_connect);
        statusText = findViewById(R.id.proxy_connect_status);
        ipText = findViewById(R.id.proxy_connect_ip);
        countryText = findViewById(R.id.proxy_connect_country);
        cityText = findViewById(R.id.proxy_connect_city);
        progressBar = findViewById(R.id.proxy_connect_progress);
        acceptButton = findViewById(R.id.proxy_connect_accept);
        rejectButton = findViewById(R.id.proxy_connect_reject);
        // Hidden until a check returns an address, so a pending or failed check can only be
        // rejected.
        acceptButton.setVisibility(View.GONE);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report(1);
            }
        });
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report(0);
            }
        });
        statusText.setText(R.string.proxy_checking);

        new IpInfoTask(context, new IpInfoTask.IpResultListener() {
            @Override
            public void onResult(String ipData) {
                // These stay empty when the JSON does not parse; optString gives an empty string
                // for a missing key, so a partial answer also leaves gaps.
                String ip = "", country = "", city = "";
                try {
                    JSONObject info = new JSONObject(ipData);
                    ip = info.optString("ip");
                    country = info.optString("country");
                    city = info.optString("city");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Written before the failure test, so a failed parse overwrites any older values
                // with empty strings.
                PrefStore.put("IpProxyServer", ip);
                PrefStore.put("CountryProxyServer", country);
                PrefStore.put("CityProxyServer", city);
                progressBar.setVisibility(View.GONE);
                // An empty ip, from bad JSON or a missing key, counts as failed: accept stays
                // hidden and the address views are left untouched.
                if (ip.length() == 0) {
                    statusText.setText(R.string.proxy_check_failed);
                    return;
                }
                statusText.setText(R.string.proxy_connected);
                ipText.setText(ip);
                countryText.setText(country);
                cityText.setText(city);
                acceptButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onEmpty() {
                // No answer at all gives the same screen as a failed parse, but PrefStore keeps
                // its older values because nothing is written.
                progressBar.setVisibility(View.GONE);
                statusText.setText(R.string.proxy_check_failed);
            }
        }, "").execute();
    }

    private void report(int result) {
        // The listener runs before dismiss, so the dismiss listener always runs after the result
        // is reported.
        if (listener != null) listener.onResult(result);
        dismiss();
    }
}
