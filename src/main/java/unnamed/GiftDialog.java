/*
 * Gift dialog that alternates between a burst animation and a native ad. Showing it starts the
 * burst with the ad and the open button hidden, and the end of the animation triggers an ad
 * refresh. A loaded ad is shown together with the open button; a failed load brings back the
 * button and plays a flash on the gift layout. Tapping open hides the ad and replays the burst, so
 * each cycle is burst, ad request, then ad or flash.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import gosu.litebrowser.proxybrowser.R;
import ixbezo.bananaone.ui.widget.GiftAnimationLayout;
import ixbezo.bananaone.ui.widget.medium.AdaptiveNativeAdsLayout;

public class GiftDialog extends Dialog {
    private AdaptiveNativeAdsLayout adsLayout;
    private GiftAnimationLayout giftLayout;
    private ImageButton openButton;

    public GiftDialog(Context context) {
        super(context, R.style.GiftDialogTheme);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.gift_dialog_background);

        setContentView(R.layout.dialog_gift);

        giftLayout = findViewById(R.id.gift_animation_layout);
        giftLayout.applyBackground();

        openButton = findViewById(R.id.btn_open);
        // The listener uses adsLayout, which is assigned below; this works because clicks can only
        // arrive after the constructor has finished.
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adsLayout.setVisibility(View.INVISIBLE);
                openButton.setVisibility(View.INVISIBLE);

                giftLayout.setVisibility(View.VISIBLE);
                giftLayout.startBurst();
            }
        });

        adsLayout = findViewById(R.id.native_ads_layout);
        adsLayout.setAdsListener(new ActionCallback() {
            @Override
            public void onSuccess() {
                openButton.setVisibility(View.VISIBLE);

                adsLayout.setVisibility(View.VISIBLE);
                giftLayout.setVisibility(View.INVISIBLE);
            }

            // On failure the gift layout stays visible and the ad area stays hidden, so the open
            // button is the way to start another cycle.
            @Override
            public void onFailure() {
                openButton.setVisibility(View.VISIBLE);
                giftLayout.showFlash();
            }
        });
        giftLayout.setOnFinishListener(new GiftAnimationLayout.OnFinishListener() {
            @Override
            public void onFinished() {
                adsLayout.refreshAds();
            }
        });
    }

    public void showGiftDialog(){
        show();
    }

    @Override
    public void show() {
        super.show();
        openButton.setVisibility(View.INVISIBLE);
        adsLayout.setVisibility(View.INVISIBLE);

        giftLayout.setVisibility(View.VISIBLE);
        giftLayout.startBurst();
    }
}
