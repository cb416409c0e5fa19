/*
 * Runs a lucky-wheel screen: a tap spins the wheel to a random index, and when the wheel reports
 * where it stopped, that index is turned into a coin award, added to stored totals, and shown in a
 * dialog that returns the result to the caller. The "isDestroy" preference acts as a gate shared
 * by the lifecycle methods and the selection listener. onCreate and onResume set it false, and
 * onStop and onBackPressed set it true, so a spin that ends while the screen is stopped or leaving
 * awards nothing. prizeWon and prizeMessage carry a win from the listener to onBackPressed.
 */
package gosu.litebrowser.proxybrowser.coin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import gosu.litebrowser.proxybrowser.R;

import rubikstudio.library.LuckyWheelView;

import unnamed.Analytics;
import unnamed.BaseActivity;
import unnamed.ConfigItem;
import unnamed.ConfirmDialog;
import unnamed.DialogListener;
import unnamed.PrefStore;
import unnamed.ResultListener;

public class LuckyGoldActivity extends BaseActivity {

    ImageView backButton;
    LuckyWheelView wheelView;
    List<ConfigItem> prizes = new ArrayList<>();
    /**
     * Null until a win; onBackPressed reads it only when prizeWon is true.
     */
    String prizeMessage;
    /**
     * Boxed, and unboxed in onBackPressed, so it must be set in onCreate before any back press can
     * happen.
     */
    Boolean prizeWon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        prizeWon = false;
        setContentView(R.layout.lucky_gold_ui);
        Analytics.logEvent("LuckyGoldActivity_Start");
        backButton = findViewById(R.id.back_layout);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        wheelView = findViewById(R.id.luckyWheel);
        ConfigItem itemConfig1 = new ConfigItem();
        ConfigItem itemConfig2 = new ConfigItem();
        ConfigItem itemConfig3 = new ConfigItem();
        ConfigItem itemConfig4 = new ConfigItem();
        ConfigItem itemConfig5 = new ConfigItem();
        ConfigItem itemConfig6 = new ConfigItem();
        ConfigItem itemConfig7 = new ConfigItem();
        ConfigItem itemConfig8 = new ConfigItem();
        ConfigItem itemConfig9 = new ConfigItem();
        ConfigItem itemConfig10 = new ConfigItem();
        ConfigItem itemConfig11 = new ConfigItem();
        ConfigItem itemConfig12 = new ConfigItem();

        itemConfig1.label = "100";

        itemConfig1.position = 2131231388;
        itemConfig1.style = 0xFFFFF3E0;
        prizes.add(itemConfig1);

        itemConfig2.label = "110";
        itemConfig2.position = 2131231390;
        itemConfig2.style = 0xFFFFE0B2;
        prizes.add(itemConfig2);

        itemConfig3.label = "120";
        itemConfig3.position = 2131231391;
        itemConfig3.style = 0xFFFFCC80;
        prizes.add(itemConfig3);

        itemConfig4.label = "130";
        itemConfig4.position = 2131231392;
        itemConfig4.style = 0xFFFFF3E0;
        prizes.add(itemConfig4);

        itemConfig5.label = "140";
        itemConfig5.position = 2131231393;
        itemConfig5.style = 0xFFFFE0B2;
        prizes.add(itemConfig5);

        itemConfig6.label = "150";
        itemConfig6.position = 2131231394;
        itemConfig6.style = 0xFFFFCC80;
        prizes.add(itemConfig6);

        itemConfig7.label = "160";
        itemConfig7.position = 2131231395;
        itemConfig7.style = 0xFFFFF3E0;
        prizes.add(itemConfig7);

        itemConfig8.label = "170";
        itemConfig8.position = 2131231396;
        itemConfig8.style = 0xFFFFE0B2;
        prizes.add(itemConfig8);

        itemConfig9.label = "180";
        itemConfig9.position = 2131231397;
        itemConfig9.style = 0xFFFFCC80;
        prizes.add(itemConfig9);

        itemConfig10.label = "190";
        itemConfig10.position = 2131231389;
        itemConfig10.style = 0xFFFFE0B2;
        prizes.add(itemConfig10);

        itemConfig11.label = "200";
        itemConfig11.position = 2131231389;
        itemConfig11.style = 0xFFFFE0B2;
        prizes.add(itemConfig11);

        itemConfig12.label = "210";
        itemConfig12.position = 2131231389;
        itemConfig12.style = 0xFFFFE0B2;
        prizes.add(itemConfig12);

        // Twelve items are passed, so randomPrizeIndex draws from 0 to 11.
        wheelView.setData(prizes);
        wheelView.setRound(5);
        // Opens the award gate. The listener reads this key with a default of true, so while the
        // key is unset no coins are given.
        PrefStore.put("isDestroy", false);

        findViewById(R.id.spinBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = randomPrizeIndex();
                wheelView.startLuckyWheelWithTargetIndex(index);
            }
        });

        wheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int index) {

                // Awards only while the gate is open; see onResume, onStop and onBackPressed for
                // where it is toggled.
                if (!(Boolean) PrefStore.get("isDestroy", true)){
                    // The (long) cast on the Object from PrefStore unboxes a Long, so a value
                    // stored as another type would throw ClassCastException.
                    long value = (long)PrefStore.get("total_coins", (long)0);
                    // The amount comes from the index, not from the item's label: index 0 gives
                    // 100, index 3 gives 100 + 3*10 = 130 (the fourth item added), and index 11
                    // gives 210.
                    long coins = (long) (100 + index*10);
                    PrefStore.put("total_coins", value + coins);
                    // The same award is added to the daily total, and the time of that update is
                    // stored with it.
                    long today_value = (long)PrefStore.get("today_coins", (long)0);
                    PrefStore.put("today_coins", today_value + coins);
                    PrefStore.put("time_today_coins", System.currentTimeMillis());
                    prizeMessage = "+" + Long.toString(coins) + " Coins";
                    prizeWon = true;
                    // The timeout is read in seconds and stored in milliseconds; with the default
                    // of 5*60 = 300 seconds, TimeShare becomes 300000.
                    long timeout = (long)PrefStore.get("coin_invite_timeout", (long)(5 * 60));
                    PrefStore.put("TimeShare", (long)(timeout*1000));
                    PrefStore.put("TimeShareStart", System.currentTimeMillis());

                    ConfirmDialog dialog = new ConfirmDialog(LuckyGoldActivity.this, getString(R.string.spin_win), prizeMessage, "OK", "", 0);
                    dialog.setListener(new DialogListener() {
                        @Override
                        public void onResult(int result) {
                            Intent resultData = new Intent();
                            resultData.putExtra("MESSAGE", prizeMessage);
                            setResult(RESULT_OK, resultData);
                            finish();
                        }
                    });

                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        });

    }

    /**
     * nextInt(n) returns 0 to n-1, so with 12 prizes this yields 0 to 11. The bound must be
     * positive, so an empty list of prizes makes nextInt throw.
     */
    private int randomPrizeIndex() {
        Random random = new Random();

        return random.nextInt(prizes.size() - 0) + 0;
    }

    @Override
    public void onBackPressed() {
        // Closing the gate and detaching the listener keeps a spin that is still turning from
        // awarding coins after the user leaves.
        PrefStore.put("isDestroy", true);
        wheelView.setLuckyRoundItemSelectedListener(null);

        // A win returns RESULT_OK with the "+N Coins" text; otherwise RESULT_CANCELED with an
        // empty message.
        if(prizeWon){
            Intent resultData = new Intent();
            resultData.putExtra("MESSAGE", prizeMessage);
            setResult(RESULT_OK, resultData);
        }else {
            Intent resultData = new Intent();
            resultData.putExtra("MESSAGE", "");
            setResult(RESULT_CANCELED, resultData);
        }

        // The base onBackPressed is not called; the screen closes only in the interstitial
        // callback, whether or not the ad succeeded.
        app.showInterstitial(new ResultListener() {
            @Override
            public void onResult(boolean isSuccess) {
                finish();
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();

        // Reopens the gate on return, since onStop closed it.
        PrefStore.put("isDestroy", false);
    }

    @Override
    public void onStop(){
        super.onStop();

        // Closes the gate whenever the screen is no longer visible, so a spin that lands meanwhile
        // gives nothing.
        PrefStore.put("isDestroy", true);
    }
}
