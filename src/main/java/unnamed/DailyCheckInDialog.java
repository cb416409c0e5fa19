/*
 * Runs a seven-day check-in streak in a dialog. At construction it reads the last check-in time
 * and the streak index from PrefStore, resets the streak after a gap of two or more days, marks
 * finished and next badges, and picks the reward for the next day. The claim button is active only
 * when at least one day has passed. A claim with network access adds the reward to the coin
 * totals, records the time, advances the index with wrap at seven and reports 1 to the listener.
 * The constructor also starts a server time fetch whose result is only written to PrefStore.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import gosu.litebrowser.proxybrowser.R;

import ixbezo.bananaone.ui.widget.medium.NativeAdsLayout;

public class DailyCheckInDialog extends Dialog {
    TextView reward1Text, day1Badge;
    TextView reward2Text, day2Badge;
    TextView reward3Text, day3Badge;
    TextView reward4Text, day4Badge;
    TextView reward5Text, day5Badge;
    TextView reward6Text, day6Badge;
    TextView reward7Text, day7Badge;
    TextView dayCountText;
    NativeAdsLayout adsLayout;

    ImageView closeButton;
    TextView claimButton;
    DialogListener listener;
    long rewardAmount;
    int state = 0;
    Boolean isProcessing = false;

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    Context context;

    /**
     * title, message and yesNoStringResId do not affect what this constructor shows.
     */
    public DailyCheckInDialog(final Context context, String title, String message, int yesNoStringResId) {
        super(context);
        this.context = context;
        // setup dialog display
        setContentView(R.layout.dailycheckin_view);

        // size the window relative to the screen width
        Double metricsWidth = (double) context.getResources().getDisplayMetrics().widthPixels * 0.97;

        // Both sizes derive from screen width with integer math: width 1080 gives height 1080*4/3
        // = 1440 and width 1080*0.97 = 1047.6, truncated to 1047.
        int metricsHeight = context.getResources()
                .getDisplayMetrics().widthPixels * 4 / 3;

        // Called after setContentView so the window uses these sizes for the inflated layout.
        getWindow().setLayout(metricsWidth.intValue(), metricsHeight);

        // The fetch result is stored under current_time; the day count below uses the device
        // clock, not this value.
        syncServerTime();
        // setup native ad banner
        adsLayout = findViewById(R.id.ads_mediumnative_layout);
        // No premium check here: the banner always loads, shows on success and hides on failure.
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
        adsLayout.refreshAds();

        // set on click event for close button
        closeButton = findViewById(R.id.closeDialogImage);
        // Closing by this button credits nothing and sends no onResult.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DailyCheckInDialog.this.dismiss();
            }
        });

        reward1Text = findViewById(R.id.txtTheDay1Reward);
        day1Badge = findViewById(R.id.txtTheDay1Badge);

        reward2Text = findViewById(R.id.txtTheDay2Reward);
        day2Badge = findViewById(R.id.txtTheDay2Badge);

        reward3Text = findViewById(R.id.txtTheDay3Reward);
        day3Badge = findViewById(R.id.txtTheDay3Badge);

        reward4Text = findViewById(R.id.txtTheDay4Reward);
        day4Badge = findViewById(R.id.txtTheDay4Badge);

        reward5Text = findViewById(R.id.txtTheDay5Reward);
        day5Badge = findViewById(R.id.txtTheDay5Badge);

        reward6Text = findViewById(R.id.txtTheDay6Reward);
        day6Badge = findViewById(R.id.txtTheDay6Badge);

        reward7Text = findViewById(R.id.txtTheDay7Reward);
        day7Badge = findViewById(R.id.txtTheDay7Badge);
        dayCountText = findViewById(R.id.dayCount);

        claimButton = findViewById(R.id.getCoinsByDailyCheckIn);
        // Defaults to 0 when no check-in has been recorded.
        long last_checkin_time = PrefStore.get("TimeCheckIn", 0L);


        // countDay is the day gap that StreamUtil.daysBetween reports between the last check-in
        // and now; the steps below rely on 0 meaning same day.
        int countDay = StreamUtil.daysBetween(Calendar.getInstance(),
                last_checkin_time, System.currentTimeMillis());
        // A gap of two or more resets the stored streak, so the next claim pays the first-day
        // reward of 100.
        if (countDay >= 2) {
            PrefStore.put("checkin_day", 0);
        }
        // A one-element array lets the click listener below change the index while the local stays
        // effectively final.
        final int[] day = {PrefStore.get("checkin_day", 0)};
        // Any stored value of 7 or more is brought back to 0, so the switch below sees only 0 to
        // 6.
        if (day[0] >= 7) {
            day[0] = 0;
            PrefStore.put("checkin_day", 0);
        }

        // Shows completed days, for example "3 Day" when three claims are in the streak.
        dayCountText.setText(Integer.toString(day[0]) + " Day");

        // set rewards
        reward1Text.setText(Long.toString(100));
        // These labels are fixed and match the rewardAmount values set per case below; a change
        // must be made in both places.
        reward2Text.setText(Long.toString(200));
        reward3Text.setText(Long.toString(300));
        reward4Text.setText(Long.toString(300));
        reward5Text.setText(Long.toString(400));
        reward6Text.setText(Long.toString(400));
        reward7Text.setText(Long.toString(500));
        // set states
        switch (day[0]) {
            // Index n marks badges 1..n finished and badge n+1 next, and sets the reward from 100,
            // 200, 300, 300, 400, 400, 500; for example index 4 gives badge 5 next and 400 coins.
            case 0:
                day1Badge.setBackgroundResource(R.drawable.daily_reward_next);
                rewardAmount = 100;
                break;
            case 1:
                day1Badge.setBackgroundResource(R.drawable.daily_reward_finish);
                day2Badge.setBackgroundResource(R.drawable.daily_reward_next);
                rewardAmount = 200;
                break;
            case 2:
                day1Badge.setBackgroundResource(R.drawable.daily_reward_finish);
                day2Badge.setBackgroundResource(R.drawable.daily_reward_finish);
                day3Badge.setBackgroundResource(R.drawable.daily_reward_next);
                rewardAmount = 300;
                break;
            case 3:
                day1Badge.setBackgroundResource(R.drawable.daily_reward_finish);
                day2Badge.setBackgroundResource(R.drawable.daily_reward_finish);
                day3Badge.setBackgroundResource(R.drawable.daily_reward_finish);
                day4Badge.setBackgroundResource(R.drawable.daily_reward_next);
                rewardAmount = 300;
                break;

            case 4:
                day1Badge.setBackgroundResource(R.drawable.daily_reward_finish);
                day2Badge.setBackgroundResource(R.drawable.daily_reward_finish);
                day3Badge.setBackgroundResource(R.drawable.daily_reward_finish);
                day4Badge.setBackgroundResource(R.drawable.daily_reward_finish);
                day5Badge.setBackgroundResource(R.drawable.daily_reward_next);
                rewardAmount = 400;
                break;
            case 5:
                day1Badge.setBackgroundResource(R.drawable.daily_reward_finish);
                day2Badge.setBackgroundResource(R.drawable.daily_reward_finish);
                day3Badge.setBackgroundResource(R.drawable.daily_reward_finish);
                day4Badge.setBackgroundResource(R.drawable.daily_reward_finish);
                day5Badge.setBackgroundResource(R.drawable.daily_reward_finish);
                day6Badge.setBackgroundResource(R.drawable.daily_reward_next);
                rewardAmount = 400;
                break;
            case 6:
                day1Badge.setBackgroundResource(R.drawable.daily_reward_finish);
                day2Badge.setBackgroundResource(R.drawable.daily_reward_finish);
                day3Badge.setBackgroundResource(R.drawable.daily_reward_finish);
                day4Badge.setBackgroundResource(R.drawable.daily_reward_finish);
                day5Badge.setBackgroundResource(R.drawable.daily_reward_finish);
                day6Badge.setBackgroundResource(R.drawable.daily_reward_finish);
                day7Badge.setBackgroundResource(R.drawable.daily_reward_next);
                rewardAmount = 500;
                break;
            case 7:
                PrefStore.put("checkin_day", 0);
                break;
        }

        // A gap of 0 shows the already-checked-in text; the claim handler also requires COINS in
        // the button text, so a tap in that state only dismisses.
        if (countDay >= 1) {
            claimButton.setText("GET " + Long.toString(rewardAmount) + " COINS");
        } else {
            claimButton.setText("You've checked in today!");
            claimButton.setBackgroundColor(Color.TRANSPARENT);
            claimButton.setTextColor(Color.RED);
            claimButton.setClickable(false);
        }

        // Cancelling by back key closes the dialog without crediting.
        setCancelable(true);
        claimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without network a tap credits nothing and only dismisses.
                if (StreamUtil.isNetworkAvailable(getContext())) {
                    // The COINS text marks the claimable state set above; totals read with a
                    // default of 0 and then add rewardAmount.
                    if (claimButton.getText().toString().toUpperCase().contains("COINS")) {
                        // update values
                        PrefStore.put("total_coins", PrefStore.get("total_coins", 0L) + rewardAmount);
                        PrefStore.put("today_coins", PrefStore.get("today_coins", 0L) + rewardAmount);
                        // Recording now makes the next dialog see a gap of 0 for the rest of the
                        // day.
                        PrefStore.put("TimeCheckIn", System.currentTimeMillis());
                        PrefStore.put("time_today_coins", System.currentTimeMillis());
                        PrefStore.put("dailycoin", rewardAmount);
                        // Example: index 2 becomes 3 and is stored; a claim at index 6 reaches 7,
                        // so 0 is stored and the next cycle starts at the first day.
                        day[0]++;

                        if (day[0] >= 7) {
                            PrefStore.put("checkin_day", 0);
                        } else {
                            PrefStore.put("checkin_day", day[0]);
                        }
                        // The listener hears 1 only after a successful claim; nothing is sent
                        // otherwise.
                        if (listener != null) {
                            listener.onResult(1);
                        }
                    }
                }

                // Dismisses on every tap, whether or not anything was credited.
                dismiss();
            }
        });
    }

    /**
     * Empty override: a dismiss listener passed here is never registered.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {

    }

    /**
     * Fetches only while the Stopped flag is true, which is its default; a reply is parsed for
     * time.current_time and stored, and a JSON error is printed and leaves the stored value
     * unchanged.
     */
    private void syncServerTime() {
        Boolean isStopped = PrefStore.get("Stopped", true);
        if (isStopped) {
            ConfigFetchTask fetchTask = new ConfigFetchTask(getContext(), new ConfigFetchTask.ConfigResultListener() {
                @Override
                public void onResult(final String s) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        JSONObject timeObject = jsonObject.getJSONObject("time");

                        if (timeObject != null) {
                            long current_time = timeObject.getLong("current_time");
                            PrefStore.put("current_time", current_time);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // An empty reply stores nothing.
                @Override
                public void onEmpty() {
                }

            }, "");
            fetchTask.execute("");
        }
    }
}
