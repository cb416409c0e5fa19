/*
 * Draws an animated gift box whose pulsing glow, seven pulsing particles and shine loop while
 * idle, and which plays a burst on the box and lid on demand. Each constructor inflates the layout
 * into itself before initViews wires views and animations, so the views exist before setAnimating
 * runs. startBurst hides the idle effects, and the burst listener restores them when the burst
 * ends and then notifies the OnFinishListener. showFlash switches to a static flash state, and
 * applyBackground tints the background layout.
 */
package ixbezo.bananaone.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import gosu.litebrowser.proxybrowser.R;

public class GiftAnimationLayout extends LinearLayout {
    private Animation glowAnimation;
    private Animation[] particleAnimations;
    private Animation shineAnimation;
    private Animation burstAnimation;
    private ImageView glowImage;
    private ImageView boxImage;
    private ImageView lidImage;
    private ImageView[] particleViews;
    private ImageView shineImage;
    private ImageView flashImage;
    private Context context;

    /**
     * Notified each time a burst ends, after the idle animations have restarted; it may stay null.
     */
    private OnFinishListener endListener;
    private RelativeLayout backgroundLayout;
	
	/**
	 * The order here fixes the index that particleViews and particleAnimations share, and the
	 * length sizes both arrays.
	 */
	private final int[] particleIds = {
        R.id.gift_particle_1,
        R.id.gift_particle_2,
        R.id.gift_particle_3,
        R.id.gift_particle_4,
		R.id.gift_particle_5,
        R.id.gift_particle_6,
        R.id.gift_particle_7
    };

    public interface OnFinishListener {
        void onFinished();
    }

    public GiftAnimationLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_gift_animation, this, true);
        this.context = context;
		initViews();
    }
	
    public GiftAnimationLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_gift_animation, this, true);
        this.context=context;
		initViews();
    }
	
	public GiftAnimationLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_gift_animation, this, true);
        this.context=context;
		initViews();
    }
	
	public void setOnFinishListener(OnFinishListener listener){
		endListener = listener;
	}
	 
	private void initViews() {
        glowImage = findViewById(R.id.gift_glow);
        flashImage = findViewById(R.id.gift_flash);
        shineImage = findViewById(R.id.gift_shine);
        boxImage = findViewById(R.id.gift_box);
        lidImage = findViewById(R.id.gift_lid);
        backgroundLayout = findViewById(R.id.gift_background);

        glowAnimation = AnimationUtils.loadAnimation(context, R.anim.pulse);
        shineAnimation = AnimationUtils.loadAnimation(context, R.anim.shine);
        burstAnimation = AnimationUtils.loadAnimation(context, R.anim.burst);
        // The burst drives the idle effects: they are hidden when it starts and restarted before
        // the finish callback, so the listener sees the idle state already restored.
        burstAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setAnimating(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setAnimating(true);
                if (GiftAnimationLayout.this.endListener != null) {
                    GiftAnimationLayout.this.endListener.onFinished();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        glowImage.setAnimation(glowAnimation);
        particleAnimations = new Animation[particleIds.length];
        this.particleViews = new ImageView[particleIds.length];
        for (int i = 0; i < particleIds.length; i++) {
            this.particleViews[i] = findViewById(particleIds[i]);
            // Each particle loads its own Animation instance, so the per-index duration set below
            // stays separate; one shared instance would give every particle the same duration.
            particleAnimations[i] = AnimationUtils.loadAnimation(context, R.anim.pulse);

            // stagger the particle durations: 600, 300, 600 ms, ...
            int modulo = i % 3;
            if (modulo == 0) {
                particleAnimations[i].setDuration(600L);
            } else {
                particleAnimations[i].setDuration(modulo * 300);
            }
            this.particleViews[i].setAnimation(particleAnimations[i]);
        }
        setAnimating(true);
    }
	
	/**
	 * True resets the glow, particle and shine animations to their start, restarts them and
	 * reattaches them with their views shown; false clears and hides them and also hides the
	 * flash, which the true branch leaves alone.
	 */
	private void setAnimating(boolean animating) {
        if (animating) {
            glowImage.setVisibility(VISIBLE);
            glowAnimation.reset();
            glowAnimation.start();
            glowImage.setAnimation(glowAnimation);
            for (int i = 0; i < particleIds.length; i++) {
                this.particleViews[i].setVisibility(VISIBLE);
                particleAnimations[i].reset();
                particleAnimations[i].start();
                this.particleViews[i].setAnimation(particleAnimations[i]);
            }
            shineImage.setVisibility(VISIBLE);
            shineAnimation.reset();
            shineAnimation.start();
            shineImage.setAnimation(shineAnimation);
            return;
        }
        glowImage.clearAnimation();
        glowImage.setVisibility(INVISIBLE);
        for (int i = 0; i < particleIds.length; i++) {
            this.particleViews[i].setVisibility(INVISIBLE);
            this.particleViews[i].clearAnimation();
        }
        shineImage.setVisibility(INVISIBLE);
        shineImage.clearAnimation();
        flashImage.setVisibility(INVISIBLE);
    }

    public void startBurst() {
        setAnimating(false);
        // Box and lid share one Animation object, so they move in step and one listener covers
        // both.
        boxImage.setAnimation(burstAnimation);
        lidImage.setAnimation(burstAnimation);
        burstAnimation.start();
    }

    public void showFlash() {
        // Stops the burst on box and lid and leaves the glow visible but unanimated, unlike
        // setAnimating(true), while particles and shine are hidden.
        boxImage.clearAnimation();
        lidImage.clearAnimation();
        flashImage.setVisibility(VISIBLE);
        glowImage.clearAnimation();
        glowImage.setVisibility(VISIBLE);
        for (int i = 0; i < particleIds.length; i++) {
            this.particleViews[i].setVisibility(INVISIBLE);
            this.particleViews[i].clearAnimation();
        }
        shineImage.setVisibility(INVISIBLE);
        shineImage.clearAnimation();
        flashImage.setVisibility(VISIBLE);
    }

    public void applyBackground() {
        backgroundLayout.setBackgroundColor(context.getResources().getColor(R.color.gift_background));
    }
}
