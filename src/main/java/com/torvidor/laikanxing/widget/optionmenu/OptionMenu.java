/*
 * Shows a bubble popup holding a row of image buttons whose layout, wiring and animations depend
 * on one of seven menu types. getInstance inflates the layout for the type, sizes the window from
 * its child count and builds the menu, whose constructor finds and wires that type's buttons. A
 * showALoction method shows the window, stores the OptionHandler and plays staggered entrance
 * animations. A click animates the chosen button, hides the others, then sends the option code as
 * a Message that OptionHandler turns into an abstract callback, while dismissSelf closes the
 * window. The handler must be set by a show call before any click or dismiss.
 */
package com.torvidor.laikanxing.widget.optionmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.torvidor.laikanxing.R;

/**
 * 气泡操作菜单，按类型显示不同的按钮组合
 */
public class OptionMenu extends PopupWindow implements OnClickListener {

    /**
     * 打开网址
     */
    public static final int OPTION_OPEN_URL = 3;
    /**
     * 复制网址
     */
    public static final int OPTION_COPY_URL = 4;
    /**
     * 复制
     */
    public static final int OPTION_COPY = 1;
    /**
     * 回复
     */
    public static final int OPTION_REPLY = 2;
    /**
     * 删除
     */
    public static final int OPTION_DELETE = 0;
    /**
     * 预览图片
     */
    public static final int OPTION_PREVIEW_PICTURE = 5;

    /**
     * Type codes choose the layout in getInstance, the buttons found in initView and the
     * animations in showAnimation, showDismissAnimationSet and onClick; they are separate from the
     * OPTION codes, which travel as Message.what.
     */
    public static final int TYPE_URL = 0;
    public static final int TYPE_COMMENT = 1;
    public static final int TYPE_COMMENT_SELF = 2;
    public static final int TYPE_PICTURE = 3;
    public static final int TYPE_PICTURE_SELF = 4;
    public static final int TYPE_BIG_EMOJI = 5;
    public static final int TYPE_BIG_EMOJI_SELF = 6;


    /**
     * Holds the menu most recently built by getInstance; each call replaces it, and recyle sets it
     * back to null once a dismissal finishes.
     */
    private static OptionMenu instance;
    /**
     * Set only by the two showALoction methods; dismissSelf and sendMessage both use it, so
     * neither can run before one of those calls.
     */
    private Handler handler;
    private ImageButton copyIBtn;
    private ImageButton replyIBtn;
    private ImageButton deleteIBtn;
    private ImageButton openIBtn;
    private ImageButton priviewIBtn;
    /**
     * Each menu creates its own sets in initView, but all buttons of one menu share each set, so a
     * set's current listener and state apply to whichever buttons are running it.
     */
    private AnimationSet clickAnimationSet;
    private AnimationSet clickDismissAnimationSet;
    private AnimationSet dismissAnimationSet;
    /**
     * Two entries, played by menus whose buttons take the two-button entrance: TYPE_URL,
     * TYPE_COMMENT, TYPE_PICTURE and both emoji types.
     */
    private AnimationSet[] showAnimationSetTwo;
    /**
     * Three entries, used by TYPE_COMMENT_SELF and TYPE_PICTURE_SELF.
     */
    private AnimationSet[] showAnimationSetThree;
    /**
     * 监听气泡的消失
     */
    OnDismissListener mOnDismissListener;
    /**
     * 记录popupWindow所handle的TextViewWithMenu
     */
    private TextViewWithMenu ownView;
    /**
     * Stays -1 until initView runs; with -1 every switch on type matches no case, so no buttons
     * are animated.
     */
    private int type = -1;

    /**
     * These pass-through constructors do not call initView, so they leave the buttons and
     * animation sets null; getInstance builds menus only through the constructor that takes a
     * type.
     */
    private OptionMenu(int width, int height) {
        super(width, height);
    }

    private OptionMenu(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    private OptionMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private OptionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private OptionMenu(View contentView) {
        super(contentView);
    }

    /**
     * The type argument goes straight to initView, which stores it and wires the buttons found in
     * contentView.
     */
    private OptionMenu(View contentView, int width, int height, int type) {
        super(contentView, width, height);

        initView(contentView, type);
    }

    private OptionMenu(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);

        initView(contentView, type);
    }

    /**
     * 工厂方法
     */
    public static OptionMenu getInstance(Context context, int type) {
        ViewGroup menuView = null;
        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getDimension returns pixels as a float; the cast truncates it before it is used in the
        // size arithmetic.
        int width = (int) context.getResources().getDimension(R.dimen.tool_width);
        int margin_tool = (int) context.getResources().getDimension(R.dimen.margin_tool);
        // Height comes from the single-button width, taken before width is reassigned below; for a
        // tool_width of 40 px this gives 60 px.
        int height = (int) (width * 1.5f);

        switch (type) {
            case TYPE_URL: {
                menuView = (ViewGroup) layoutInflater.inflate(R.layout.opitonmenu_custompopupwindow, null);
            }
            break;
            case TYPE_COMMENT: {
                menuView = (ViewGroup) layoutInflater.inflate(R.layout.opitonmenu_custompopupwindow_others,
                        null);
            }
            break;
            case TYPE_COMMENT_SELF: {
                menuView = (ViewGroup) layoutInflater.inflate(R.layout.opitonmenu_custompopupwindow_self,
                        null);
            }
            break;
            case TYPE_PICTURE: {
                menuView = (ViewGroup) layoutInflater.inflate(R.layout.opitonmenu_custompopupwindow_picture,
                        null);
            }
            break;
            case TYPE_PICTURE_SELF: {
                menuView = (ViewGroup) layoutInflater.inflate(R.layout.opitonmenu_custompopupwindow_picture_self,
                        null);
            }
            break;
            case TYPE_BIG_EMOJI: {
                menuView = (ViewGroup) layoutInflater.inflate(R.layout.opitonmenu_custompopupwindow_emoji,
                        null);
            }
            break;
            case TYPE_BIG_EMOJI_SELF: {
                menuView = (ViewGroup) layoutInflater.inflate(R.layout.opitonmenu_custompopupwindow_emoji_self,
                        null);
            }
            break;
        }

        // 总宽度：每个按钮占1.2倍按钮宽度，再加上按钮之间及两侧的间距
        width = (int) (width * 1.2f * menuView.getChildCount() + margin_tool
                * (menuView.getChildCount() + 1));

        instance = new OptionMenu(menuView, width, height, type);

        return instance;
    }

    /**
     * Builds the animation sets before wiring, so every set exists before the first show or click.
     * Only the buttons in this type's layout are looked up and get this menu as click listener;
     * the other button fields stay null, which is why every later switch touches only that type's
     * buttons.
     */
    private void initView(View contentView, int type) {
        this.type = type;
        this.showAnimationSetTwo = createStartAnimationSetTwo();
        this.showAnimationSetThree = createStartAnimationSetThree();
        this.clickAnimationSet = createClickAnimationSet();
        this.dismissAnimationSet = createDismissAnimationSet();
        this.clickDismissAnimationSet = createClickDismissAnimationSet();

        switch (type) {
            case TYPE_URL: {
                // For TYPE_URL the copy field points at the option_copy_url button, so onClick
                // maps both copy ids to the same field.
                copyIBtn = (ImageButton) contentView.findViewById(R.id.option_copy_url);
                openIBtn = (ImageButton) contentView.findViewById(R.id.option_open_url);

                copyIBtn.setOnClickListener(this);
                openIBtn.setOnClickListener(this);
            }
            break;
            case TYPE_COMMENT: {
                replyIBtn = (ImageButton) contentView.findViewById(R.id.option_reply);
                copyIBtn = (ImageButton) contentView.findViewById(R.id.option_copy);
                copyIBtn.setOnClickListener(this);
                replyIBtn.setOnClickListener(this);
            }
            break;
            case TYPE_COMMENT_SELF: {
                replyIBtn = (ImageButton) contentView.findViewById(R.id.option_reply);
                copyIBtn = (ImageButton) contentView.findViewById(R.id.option_copy);
                deleteIBtn = (ImageButton) contentView.findViewById(R.id.option_delete);

                copyIBtn.setOnClickListener(this);
                deleteIBtn.setOnClickListener(this);
                replyIBtn.setOnClickListener(this);
            }
            break;
            case TYPE_PICTURE: {
                replyIBtn = (ImageButton) contentView.findViewById(R.id.option_reply);
                priviewIBtn = (ImageButton) contentView.findViewById(R.id.option_pre_picture);

                priviewIBtn.setOnClickListener(this);
                replyIBtn.setOnClickListener(this);
            }
            break;
            case TYPE_PICTURE_SELF: {
                replyIBtn = (ImageButton) contentView.findViewById(R.id.option_reply);
                priviewIBtn = (ImageButton) contentView.findViewById(R.id.option_pre_picture);
                deleteIBtn = (ImageButton) contentView.findViewById(R.id.option_delete);

                priviewIBtn.setOnClickListener(this);
                deleteIBtn.setOnClickListener(this);
                replyIBtn.setOnClickListener(this);
            }
            break;
            case TYPE_BIG_EMOJI: {
                replyIBtn = (ImageButton) contentView.findViewById(R.id.option_reply);
                replyIBtn.setOnClickListener(this);
            }
            break;
            case TYPE_BIG_EMOJI_SELF: {
                replyIBtn = (ImageButton) contentView.findViewById(R.id.option_reply);
                deleteIBtn = (ImageButton) contentView.findViewById(R.id.option_delete);

                deleteIBtn.setOnClickListener(this);
                replyIBtn.setOnClickListener(this);
            }
            break;
        }
    }

    /**
     * Runs one shared shrink-back set on every button of the current type. The two emoji types
     * have no case here, so their buttons play nothing on dismiss.
     */
    private void showDismissAnimationSet() {
        switch (type) {
            case TYPE_URL: {
                copyIBtn.startAnimation(dismissAnimationSet);
                openIBtn.startAnimation(dismissAnimationSet);
            }
            break;
            case TYPE_COMMENT: {
                replyIBtn.startAnimation(dismissAnimationSet);
                copyIBtn.startAnimation(dismissAnimationSet);
            }
            break;
            case TYPE_COMMENT_SELF: {
                replyIBtn.startAnimation(dismissAnimationSet);
                copyIBtn.startAnimation(dismissAnimationSet);
                deleteIBtn.startAnimation(dismissAnimationSet);
            }
            break;
            case TYPE_PICTURE: {
                replyIBtn.startAnimation(dismissAnimationSet);
                priviewIBtn.startAnimation(dismissAnimationSet);
            }
            break;
            case TYPE_PICTURE_SELF: {
                replyIBtn.startAnimation(dismissAnimationSet);
                priviewIBtn.startAnimation(dismissAnimationSet);
                deleteIBtn.startAnimation(dismissAnimationSet);
            }
            break;
        }
    }

    /**
     * 点击处的动画效果
     */
    public AnimationSet createClickAnimationSet() {
        ScaleAnimation scaleAnimationQuick = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimationQuick.setDuration(100);

        ScaleAnimation scaleAnimationSlow = new ScaleAnimation(1f, 0.65f, 1.0f, 0.65f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimationSlow.setStartOffset(100);
        scaleAnimationSlow.setDuration(250);

        AnimationSet scaleAnimationSet = new AnimationSet(false);
        scaleAnimationSet.setFillAfter(true);
        scaleAnimationSet.setFillBefore(false);
        scaleAnimationSet.setFillEnabled(true);
        scaleAnimationSet.addAnimation(scaleAnimationQuick);
        scaleAnimationSet.addAnimation(scaleAnimationSlow);

        return scaleAnimationSet;
    }

    /**
     * 点击后隐藏其他按钮的动画
     */
    public AnimationSet createClickDismissAnimationSet() {
        // The alpha fades the button out in 20 ms while the scale shrinks it to nothing over 500
        // ms; fillAfter keeps it hidden afterward, so the unchosen buttons do not reappear before
        // the window closes.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(20);

        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(true);
        scaleAnimation.setDuration(500);
        animationSet.setFillBefore(false);
        animationSet.setFillEnabled(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

    /**
     * 气泡消失时的动画
     */
    public AnimationSet createDismissAnimationSet() {

        /**
         * 缩放动画
         */
        ScaleAnimation scaleAnimationQuick = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimationQuick.setDuration(100);

        /**
         * 缩放动画
         */
        ScaleAnimation scaleAnimationSlow = new ScaleAnimation(1f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimationSlow.setStartOffset(100);
        scaleAnimationSlow.setDuration(100);

        /**
         * 动画集合
         */
        AnimationSet scaleAnimationSet = new AnimationSet(false);
        // fillAfter is off, so the button returns to normal size once the set ends.
        scaleAnimationSet.setFillAfter(false);
        scaleAnimationSet.setFillBefore(true);
        scaleAnimationSet.setFillEnabled(true);

        scaleAnimationSet.addAnimation(scaleAnimationQuick);
        scaleAnimationSet.addAnimation(scaleAnimationSlow);

        return scaleAnimationSet;
    }

    /**
     * 创Window时的启动动画
     */
    public AnimationSet[] createStartAnimationSetThree() {
        AnimationSet[] animationSetsThree = new AnimationSet[3];
        // Slot 0 enters from 54 px right and slot 2 from 54 px left; the middle one moves only
        // vertically; all three start 34 px lower.
        float[][] animateValue = {{54, 0, 34, 0}, {0, 0, 34, 0}, {-54, 0, 34, 0}}; // fromX, toX, fromY, toY

        for (int i = 0; i < 3; i++) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            TranslateAnimation translateAnimation = new TranslateAnimation(animateValue[i][0], animateValue[i][1], animateValue[i][2], animateValue[i][3]);

            scaleAnimation.setDuration(100);
            alphaAnimation.setDuration(100);
            translateAnimation.setDuration(100);

            animationSetsThree[i] = new AnimationSet(false);
            animationSetsThree[i].setFillAfter(false);
            animationSetsThree[i].setFillBefore(true);
            animationSetsThree[i].setFillEnabled(true);

            animationSetsThree[i].addAnimation(scaleAnimation);
            animationSetsThree[i].addAnimation(alphaAnimation);
            animationSetsThree[i].addAnimation(translateAnimation);
            animationSetsThree[i].setStartOffset(i * 100);
        }

        return animationSetsThree;
    }

    /**
     * 创WindowTwo时的启动动画
     */
    public AnimationSet[] createStartAnimationSetTwo() {
        // Two-slot version: both start 34 px lower, slot 0 from 34 px right and slot 1 from 34 px
        // left, the second starting 100 ms after the first.
        AnimationSet[] animationSetsThree = new AnimationSet[2];
        float[][] animateValue = {{34, 0, 34, 0}, {-34, 0, 34, 0}}; // fromX, toX, fromY, toY

        for (int i = 0; i < animationSetsThree.length; i++) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            TranslateAnimation translateAnimation = new TranslateAnimation(animateValue[i][0], animateValue[i][1], animateValue[i][2], animateValue[i][3]);

            scaleAnimation.setDuration(100);
            alphaAnimation.setDuration(100);
            translateAnimation.setDuration(100);

            animationSetsThree[i] = new AnimationSet(false);
            animationSetsThree[i].setFillAfter(false);
            animationSetsThree[i].setFillBefore(true);
            animationSetsThree[i].setFillEnabled(true);

            animationSetsThree[i].addAnimation(scaleAnimation);
            animationSetsThree[i].addAnimation(alphaAnimation);
            animationSetsThree[i].addAnimation(translateAnimation);
            animationSetsThree[i].setStartOffset(i * 100);
            // The accelerate interpolator is set on each set itself, which the three-slot sets do
            // not do.
            animationSetsThree[i].setInterpolator(new AccelerateInterpolator(0.35f));
        }

        return animationSetsThree;
    }

    @Override
    public void dismiss() {


        showDismissAnimationSet();
        dismissSelf();
    }

    /**
     * Posts the close on the stored handler with a 10 ms delay. Calling OptionMenu.super.dismiss
     * reaches PopupWindow directly, so the overridden dismiss is not re-entered and its animations
     * are not replayed. The listener is told after the window is gone, then recyle drops the
     * static reference.
     */
    public void dismissSelf() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                OptionMenu.super.dismiss();
                if (mOnDismissListener != null)
                    mOnDismissListener.onDismiss();
                recyle();

            }
        }, 10);
    }

    /**
     * Returns the anchor recorded by showALoctionWithDate or a showAsDropDown call; it is null
     * until one of them runs.
     */
    public TextViewWithMenu getOwnView() {
        return ownView;
    }

    /**
     * 点击处理
     */
    @Override
    public void onClick(View v) {
        ImageButton selfView = null;

        switch (v.getId()) {
            case R.id.option_reply: {
                selfView = replyIBtn;
                clickAnimationSet.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // sendMessage queues the option at the current time and dismissSelf posts
                        // the close 10 ms later on the same handler, so the option callback runs
                        // before the window closes. dismissSelf is used rather than dismiss, so
                        // the shrink-back set is not played.
                        sendMessage(OPTION_REPLY);
                        dismissSelf();
                    }
                });
            }
            break;
            case R.id.option_delete: {
                selfView = deleteIBtn;
                clickAnimationSet.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        sendMessage(OPTION_DELETE);
                        dismissSelf();
                    }
                });
            }
            break;
            case R.id.option_copy: {
                selfView = copyIBtn;
                clickAnimationSet.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        sendMessage(OPTION_COPY);
                        dismissSelf();
                    }
                });
            }
            break;
            case R.id.option_copy_url:
                // Same field as option_copy, because initView stores the copy-url button in
                // copyIBtn for TYPE_URL.
                selfView = copyIBtn;
                clickAnimationSet.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        sendMessage(OPTION_COPY_URL);
                        dismissSelf();

                    }
                });
                break;
            case R.id.option_open_url:
                selfView = openIBtn;
                clickAnimationSet.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        sendMessage(OPTION_OPEN_URL);
                        dismissSelf();

                    }
                });
                break;
            case R.id.option_pre_picture:
                selfView = priviewIBtn;
                clickAnimationSet.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        sendMessage(OPTION_PREVIEW_PICTURE);
                        dismissSelf();
                    }
                });
                break;
            default:
                break;
        }

        selfView.startAnimation(clickAnimationSet);

        // 隐藏未被点击的其他按钮
        switch (this.type) {
            case TYPE_URL: {
                if (selfView == copyIBtn) {
                    openIBtn.startAnimation(clickDismissAnimationSet);
                } else if (selfView == openIBtn) {
                    copyIBtn.startAnimation(clickDismissAnimationSet);
                }
            }
            break;
            case TYPE_COMMENT: {
                if (selfView == copyIBtn) {
                    replyIBtn.startAnimation(clickDismissAnimationSet);
                } else if (selfView == replyIBtn) {
                    copyIBtn.startAnimation(clickDismissAnimationSet);
                }
            }
            break;
            case TYPE_COMMENT_SELF: {
                if (selfView == copyIBtn) {
                    replyIBtn.startAnimation(clickDismissAnimationSet);
                    deleteIBtn.startAnimation(clickDismissAnimationSet);
                } else if (selfView == replyIBtn) {
                    copyIBtn.startAnimation(clickDismissAnimationSet);
                    deleteIBtn.startAnimation(clickDismissAnimationSet);
                } else if (selfView == deleteIBtn) {
                    copyIBtn.startAnimation(clickDismissAnimationSet);
                    replyIBtn.startAnimation(clickDismissAnimationSet);
                }
            }
            break;
            case TYPE_PICTURE: {
                if (selfView == priviewIBtn) {
                    replyIBtn.startAnimation(clickDismissAnimationSet);
                } else if (selfView == replyIBtn) {
                    priviewIBtn.startAnimation(clickDismissAnimationSet);
                }
            }
            break;
            case TYPE_PICTURE_SELF: {
                if (selfView == priviewIBtn) {
                    replyIBtn.startAnimation(clickDismissAnimationSet);
                    deleteIBtn.startAnimation(clickDismissAnimationSet);
                } else if (selfView == replyIBtn) {
                    priviewIBtn.startAnimation(clickDismissAnimationSet);
                    deleteIBtn.startAnimation(clickDismissAnimationSet);
                } else if (selfView == deleteIBtn) {
                    priviewIBtn.startAnimation(clickDismissAnimationSet);
                    replyIBtn.startAnimation(clickDismissAnimationSet);
                }
            }
            break;
            case TYPE_BIG_EMOJI_SELF: {
                if (selfView == replyIBtn) {
                    deleteIBtn.startAnimation(clickDismissAnimationSet);
                } else if (selfView == deleteIBtn) {
                    replyIBtn.startAnimation(clickDismissAnimationSet);
                }
            }
            break;
        }
    }

    /**
     * 回收
     */
    public void recyle() {
        instance = null;
    }

    /**
     * Builds a Message whose what is one of the OPTION codes; the stored OptionHandler's
     * handleMessage maps it to the matching abstract callback.
     */
    public void sendMessage(int what) {
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }

    /**
     * Takes this class's own OnDismissListener, so it is an overload, not an override; nothing is
     * registered with PopupWindow, and the listener is called only from dismissSelf.
     */
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    /**
     * The cast throws ClassCastException if the view is not a TextViewWithMenu, so any anchor
     * passed to showALoctionWithDate or showAsDropDown must be one.
     */
    public void setOwnView(View v) {
        ownView = (TextViewWithMenu) v;
    }

    /**
     * Calls PopupWindow's showAtLocation through super because the override below does nothing.
     * The handler is stored before animations start, so a click during the entrance can already
     * send its option.
     */
    public void showALoctionWithDate(View v, int gravity, int x, int y, OptionHandler handler) {
        super.showAtLocation(v, gravity, x, y);
        this.handler = handler;
        this.setOwnView(v);
        showAnimation();
    }

    /**
     * Same as showALoctionWithDate but leaves ownView as it was, so the anchor need not be a
     * TextViewWithMenu.
     */
    public void showALoctionWithDatePic(View v, int gravity, int x, int y, OptionHandler handler) {
        super.showAtLocation(v, gravity, x, y);
        this.handler = handler;
        this.showAnimation();
    }

    /**
     * Each button gets the slot set for its position; with staggered offsets a three-button menu
     * finishes its entrance at about 300 ms.
     */
    public void showAnimation() {
        switch (this.type) {
            case TYPE_URL: {
                copyIBtn.startAnimation(showAnimationSetTwo[0]);
                openIBtn.startAnimation(showAnimationSetTwo[1]);
            }
            break;
            case TYPE_COMMENT: {

                replyIBtn.startAnimation(showAnimationSetTwo[0]);
                copyIBtn.startAnimation(showAnimationSetTwo[1]);
            }
            break;
            case TYPE_COMMENT_SELF: {
                replyIBtn.startAnimation(showAnimationSetThree[0]);
                copyIBtn.startAnimation(showAnimationSetThree[1]);
                deleteIBtn.startAnimation(showAnimationSetThree[2]);
            }
            break;
            case TYPE_PICTURE: {
                replyIBtn.startAnimation(showAnimationSetTwo[0]);
                priviewIBtn.startAnimation(showAnimationSetTwo[1]);
            }
            break;
            case TYPE_PICTURE_SELF: {
                replyIBtn.startAnimation(showAnimationSetThree[0]);
                priviewIBtn.startAnimation(showAnimationSetThree[1]);
                deleteIBtn.startAnimation(showAnimationSetThree[2]);
            }
            break;
            case TYPE_BIG_EMOJI: {
                replyIBtn.startAnimation(showAnimationSetTwo[0]);
            }
            break;
            case TYPE_BIG_EMOJI_SELF: {
                replyIBtn.startAnimation(showAnimationSetTwo[0]);
                deleteIBtn.startAnimation(showAnimationSetTwo[1]);
            }
            break;
        }
    }

    @Override
    public void showAsDropDown(View anchor) {

        super.showAsDropDown(anchor);

        setOwnView(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {

        super.showAsDropDown(anchor, xoff, yoff);
        setOwnView(anchor);
    }

    @SuppressLint("NewApi")
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        setOwnView(anchor);
    }

    /**
     * 不做任何处理，显示请使用 showALoctionWithDate / showALoctionWithDatePic
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
    }

    public interface OnDismissListener {
        public void onDismiss();
    }

    /**
     * Has no constructor of its own, so every instance uses Handler's no-argument constructor,
     * binds to the creating thread's Looper and runs the callbacks there; creating it on a thread
     * without a Looper throws.
     */
    public static abstract class OptionHandler extends Handler {

        public Handler handler;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case OptionMenu.OPTION_COPY:
                copy();
                break;
            case OptionMenu.OPTION_COPY_URL: {
                copyURL();
            }
                break;
            case OptionMenu.OPTION_DELETE:
                delete();
                break;
            case OptionMenu.OPTION_REPLY:
                reply();
                break;
            case OptionMenu.OPTION_OPEN_URL: {
                openURL();
                break;
            }
            case OptionMenu.OPTION_PREVIEW_PICTURE:{
                preview();
                break;
            }
            }
        }


        public abstract void copyURL();

        public abstract void copy();

        public abstract void delete();

        public abstract void reply();

        public abstract void openURL();

        public abstract void preview();
    }
}
