/*
 * A heart image that floats up and fades out from the point of a touch. The constructor loads the
 * drawable and its size once into static fields, finds or creates a full-screen FrameLayout
 * overlay in the Activity under a shared generated id, and turns the touch's raw position into
 * margins. startAnimation clears the overlay, adds this view with those margins and starts the
 * animation, and the view removes itself when it ends. The context must be an Activity, since it
 * is cast to one.
 */
package com.dorderex.lookstars.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.MethodUtils;

import java.util.Random;

public class PraiseAnimationView extends View{
    private Context context;
    /**
     * Shared by all instances and loaded once from the first instance's resources, along with
     * rectWidth and rectHeight.
     */
    private static Drawable imageDrawable;
    private AnimationSet animationSet;
    private FrameLayout currentLayout;
    @SuppressLint("NewApi")
	private static int currentLayoutId = MethodUtils.generateViewId();
    private static Random random = new Random(System.currentTimeMillis());
    private static int rectWidth;
    private static int rectHeight;
    private int rectX, rectY;
    private FrameLayout.LayoutParams mParams;

    @SuppressLint("NewApi")
	public PraiseAnimationView(Context context, View view, MotionEvent event) {
        super(context);
        this.context = context;
        if(imageDrawable == null) {
            imageDrawable = getResources().getDrawable(R.drawable.praise_heart);
            rectWidth = DensityUtils.dp2px(context, 30);
            rectHeight = DensityUtils.dp2px(context, 24);
        }
        // Looking up the shared id lets later hearts reuse the overlay the first one added.
        currentLayout  = (FrameLayout) ((Activity)context).findViewById(currentLayoutId);
        if(currentLayout==null) {
            currentLayout = new FrameLayout(context);
            currentLayout.setId(currentLayoutId);
            ((Activity)context).addContentView(currentLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // Raw screen coordinates made relative to the content area, centered on the heart. They
        // are used as margins from the overlay's top-left corner.
        int[] contentLocation = new int[2];
        ((Activity)context).findViewById(android.R.id.content).getLocationOnScreen(contentLocation);
        rectX = (int) (event.getRawX()-contentLocation[0]-rectWidth/2);
        rectY = (int) (event.getRawY()-contentLocation[1]-rectHeight/2);
        initAnimationSet();
        setParams(view);
        setBackground(imageDrawable);
    }

    private void setParams(View view) {
        // Size comes from the static heart dimensions; the margins place the heart's top-left
        // corner in the overlay.
        mParams = new FrameLayout.LayoutParams(rectWidth, rectHeight);
        mParams.leftMargin = rectX;
        mParams.topMargin = rectY;
    }

    private void initAnimationSet() {
        // With true, every animation in the set shares the set's interpolator.
        animationSet = new AnimationSet(true);
        // rand is 0 to 19 and becomes a leftward drift in pixels while the heart rises 400dp.
        int rand = random.nextInt(20);
        // 新建一个填充动画效果的动画对象 y轴移动的动画效果。
        // 上移
        //fromXDelta,toXDelta 起始位置和终点位置的X坐标,Y坐标。
        TranslateAnimation translateAnimationSecond = new TranslateAnimation(0, -rand, 0, DensityUtils.dp2px(context, -400));
        //Duration : 执行此动画所需时间，单位毫秒
        translateAnimationSecond.setDuration(3000);
        //startOffset : 此动画开始前延迟时间
        translateAnimationSecond.setStartOffset(0);

        // A 250 ms fade-in followed by a 2750 ms fade-out ends at 3000 ms, together with the rise.
        AlphaAnimation alphaAnimationFirst = new AlphaAnimation(0f, 1f);
        alphaAnimationFirst.setDuration(250);
        alphaAnimationFirst.setStartOffset(0);

        AlphaAnimation alphaAnimationSecond = new AlphaAnimation(1f, 0f);
        alphaAnimationSecond.setDuration(2750);
        alphaAnimationSecond.setStartOffset(250);

        // Grows from zero to full size over 750 ms about the default pivot, the view's top-left
        // corner.
        ScaleAnimation scaleAnimationFirst = new ScaleAnimation(0f, 1f, 0f, 1f);
        scaleAnimationFirst.setDuration(750);
        scaleAnimationFirst.setStartOffset(0);

        //添加到动画集合
        animationSet.addAnimation(translateAnimationSecond);
        animationSet.addAnimation(alphaAnimationFirst);
        animationSet.addAnimation(alphaAnimationSecond);
        animationSet.addAnimation(scaleAnimationFirst);
        // Attaches the set to this view, so it runs once the view is in the overlay and startNow
        // is called.
        setAnimation(animationSet);
    }

    public void startAnimation() {
        // Only one heart is shown at a time; starting a new one removes any heart still animating.
        if (currentLayout.getChildCount() > 0) {
            currentLayout.removeAllViews();
        }

        currentLayout.addView(this, mParams);
        // The listener is set before the start, so onAnimationEnd fires and removes this view from
        // the overlay.
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation transformation) {
            }

            @Override
            public void onAnimationRepeat(Animation transformation) {
            }

            @Override
            public void onAnimationEnd(Animation transformation) {
            	currentLayout.removeView(PraiseAnimationView.this);
            }
        });
        animationSet.startNow();
    }
}
