/*
 * Shows a small star that rises, drifts slightly left, grows and fades out from the point the user
 * touched. The constructor loads the shared star image and size once, then finds or creates a
 * full-screen FrameLayout overlay in the activity under one generated id. It then works out
 * margins that center the star on the touch, and initAnimationSet and setParams prepare the
 * animation and layout params. startAnimation must be called afterwards: it puts this view into
 * the overlay and removes it when the animation ends. The context passed in must be an Activity,
 * since it is cast to one.
 */
package com.torvidor.laikanxing.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.MethodUtils;

import java.util.Random;

@SuppressLint("NewApi")
public class PraiseAnimationView extends View {
    private Context context;
    private AnimationSet animationSet;
    private FrameLayout.LayoutParams mParams;
    private int rectX;
    private int rectY;

    /**
     * Generated once when the class loads and shared by every instance, so all stars in one
     * activity reuse the same overlay, found again by this id.
     */
    @SuppressLint("NewApi") private static int currentLayoutId = MethodUtils.generateViewId();
    FrameLayout currentLayout;
    /**
     * rectWidth, rectHeight and imageDrawable are static caches filled on the first construction;
     * later instances reuse them as they are.
     */
    private static int rectWidth;
    private static int rectHeight;
    private static Drawable imageDrawable;
    private static Random random = new Random(System.currentTimeMillis());

    @SuppressLint("NewApi")
    public PraiseAnimationView(Context context, View view, final MotionEvent ev) {
        super(context);
        this.context = context;
        if (imageDrawable == null) {
            imageDrawable = getResources().getDrawable(R.drawable.anim_star);
            rectWidth = DensityUtils.dp2px(context, 30f);
            rectHeight = DensityUtils.dp2px(context, 24f);
        }
        // Returns null only the first time in a given activity; the overlay is then added on top
        // of the existing content with addContentView.
        currentLayout = (FrameLayout) ((Activity)context).findViewById(currentLayoutId);
        if (currentLayout == null) {
            currentLayout = new FrameLayout(context);
            currentLayout.setId(currentLayoutId);
            ((Activity)context).addContentView(currentLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // Centers the star on the raw screen touch point, made relative to the content area that
        // holds the overlay. For example, at density 2 the star is 60x48 px, so a touch at
        // (300, 500) with the content area at (0, 0) gives margins (270, 476).
        int[] contentLocation = new int[2];
        ((Activity)context).findViewById(android.R.id.content).getLocationOnScreen(contentLocation);
        rectX = (int) (ev.getRawX() - contentLocation[0] - rectWidth / 2);
        rectY = (int) (ev.getRawY() - contentLocation[1] - rectHeight / 2);
        // Order matters: the animation needs context set above, and setParams needs rectX and
        // rectY computed just before it.
        initAnimationSet();
        setParams(view);
        setBackground(imageDrawable);
    }

    @SuppressWarnings({
                    "WeakerAccess", "SuspiciousNameCombination"
    })
    private void initAnimationSet() {
        // Every child starts at 0 ms: translation runs 3000 ms, fade-in covers 0 to 250 ms,
        // fade-out 250 to 3000 ms, and scale grows from 0 to full size over the first 750 ms.
        // Scale has no pivot given, so it grows from the view's top-left corner.
        animationSet = new AnimationSet(true);

        // Drift is 0 to 19 px to the left. For example, drift 7 at density 2 ends the star 7 px
        // left of its start and 800 px higher.
        int drift = random.nextInt(20);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -drift, 0, DensityUtils.dp2px(context, -400f));
        translateAnimation.setDuration(3000);
        translateAnimation.setStartOffset(0);

        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(250);
        fadeInAnimation.setStartOffset(0);

        AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(2750);
        fadeOutAnimation.setStartOffset(250);

        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1);
        scaleAnimation.setDuration(750);
        scaleAnimation.setStartOffset(0);

        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(fadeInAnimation);
        animationSet.addAnimation(fadeOutAnimation);
        animationSet.addAnimation(scaleAnimation);
        // setAnimation only attaches the set; startAnimation later starts it with startNow once
        // the view is in the overlay.
        setAnimation(animationSet);
    }

    private void setParams(View view) {
        // Size comes from the cached star size and position from the touch margins computed in the
        // constructor.
        mParams = new FrameLayout.LayoutParams(rectWidth, rectHeight);
        mParams.leftMargin = rectX;
        mParams.topMargin = rectY;
    }

    public void startAnimation() {
        // Keeps at most one star visible: any earlier star still in the overlay is removed before
        // this one is added.
        if (currentLayout.getChildCount() > 0) {
            currentLayout.removeAllViews();
        }
        currentLayout.addView(PraiseAnimationView.this, mParams);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the view at the end keeps finished stars from piling up in the shared
                // overlay.
                currentLayout.removeView(PraiseAnimationView.this);
            }
        });
        animationSet.startNow();
    }
}
