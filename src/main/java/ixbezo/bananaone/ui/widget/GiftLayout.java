/*
 * An image view that shows one of three gift drawables picked through AdTypeSelector and opens a
 * GiftDialog when tapped. Index 0 or 2 loads a still image through Glide; index 1 sets the
 * drawable directly and rocks the view back and forth. The view stays hidden until AppPrefs
 * reports that init is done.
 */
package ixbezo.bananaone.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import unnamed.AdTypeSelector;
import unnamed.AppPrefs;
import unnamed.GiftDialog;
import gosu.litebrowser.proxybrowser.R;
import unnamed.SpinInterpolator;
import com.bumptech.glide.Glide;

public class GiftLayout extends AppCompatImageView {
    private GiftDialog giftDialog;
    private AnimatorSet spinSet;

    private Context context;
    private final int[] imageIds = {
            R.drawable.gift_1,
            R.drawable.gift_2,
			R.drawable.gift_3
    };
	
	public GiftLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GiftLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
	
    private void init(Context c) {
        context = c;
        // Each view builds its own dialog from the constructor's context.
        giftDialog = new GiftDialog(c);

        int index = AdTypeSelector.randomInRange(0, imageIds.length - 1);
        if (index == 0 || index == 2) {
            // static image loaded through the image loader
            Glide.with(c).load(imageIds[index]).into(this);
            
        } else {
            spinSet = new AnimatorSet();
            spinSet.setInterpolator(new SpinInterpolator());
            // The keyframes swing from 0 to -30, back through 0 to 30 and back to 0 degrees in
            // 10-degree steps over 1000 ms, shaped by the SpinInterpolator set on the group, and
            // repeat without end.
            ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(this, "rotation", 0.0f, -10.0f, -20.0f, -30.0f, -20.0f, -10.0f, 0.0f, 10.0f, 20.0f, 30.0f, 20.0f, 10.0f, 0.0f).setDuration(1000L);
			rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            setImageResource(imageIds[1]);
            spinSet.playTogether(rotationAnimator);
            spinSet.start();
        }
        setVisibility(VISIBLE);

        setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                giftDialog.showGiftDialog();
            }
        });
        // This check decides the final visibility and overrides the VISIBLE set above.
        if (AppPrefs.getInstance(c).isInitDone()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
