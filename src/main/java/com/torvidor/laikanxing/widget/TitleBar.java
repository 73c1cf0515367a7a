/*
 * Builds one of five title bar layouts inside this LinearLayout and routes clicks on its back,
 * title and right-hand views to one OnClickTitleBarListener. The integer attribute at index 0 of
 * the Titlebar styleable picks the layout. The constructor reads that value and calls the matching
 * init method, which inflates the layout into this view and keeps references to the views it has.
 * Views that the chosen layout does not bind stay null, so each public setter works only for the
 * styles that set its field.
 */
package com.torvidor.laikanxing.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderex.lookstars.R;

/**
 * 
 * 类描述：总共是几种不同风格的TitleBar
 */
public class TitleBar extends LinearLayout implements View.OnClickListener {
    /**
     * These values must match the style attribute read in the constructor; any other value
     * inflates nothing.
     */
    public static final int ONLYBACK = 0;
    public static final int NORMAL = 1;
    public static final int WITHREFRESH = 2;
    public static final int NORMAL_WITH_RIGHT_TEXT = 3;
    public static final int NORMAL_NOBACK = 4;
    // 右边是一个图片
    private ImageView click_right;
    // 右面是一个文本
    private TextView tv_click_right;
    /**
     * May be null; each dispatch in onClick checks it first.
     */
    private OnClickTitleBarListener mClickTitleBarListener;
    private TextView show_title;
    private ProgressBar show_progressbar;

    // 刷新标题栏的背景层，高度与标题栏一致
    View layer;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     * 
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Titlebar, defStyleAttr, 0);
        // Falls back to NORMAL when attrs is null or the attribute is absent, as with the
        // one-argument constructor.
        int titleStyle = a.getInt(0, NORMAL);
        switch (titleStyle) {
            case WITHREFRESH:
                initWithRefresh(context, R.layout.titlebar_withrefresh);
                break;
            case NORMAL:
                initNormal(context, R.layout.titlebar_normal);
                break;
            case ONLYBACK:
                initOnlyback(context, R.layout.titlebar_onlyback);
                break;
            case NORMAL_WITH_RIGHT_TEXT:
                initWithNormalRightText(context, R.layout.titlebar_normal_withright_text);
                break;
            case NORMAL_NOBACK:
                initWithNormalNoBack(context, R.layout.titlebar_normal_noback);
                break;

            default:
                break;
        }
        // TypedArray is a shared resource that must be recycled once its values are read.
        a.recycle();
    }

    /**
     * 初始化 一般页面的TitleBar
     * 
     * @param context
     * @param layoutId
     */
    private void initNormal(Context context, int layoutId) {
        // Inflating with this as root attaches the layout's children to the title bar and returns
        // the bar itself. The title gets no click listener here, so clickTitle never fires for
        // NORMAL.
        View v = LayoutInflater.from(context).inflate(layoutId, this);
        v.findViewById(R.id.return_titlebar).setOnClickListener(this);
        v.findViewById(R.id.return_titlebar).setOnClickListener(this);
        show_title = v.findViewById(R.id.show_title);
        // 右边是一个图片
        click_right = v.findViewById(R.id.click_right);
        click_right.setOnClickListener(this);
    }

    /**
     * 初始化只有back的TitleBar
     * 
     * @param context
     * @param layoutId
     */
    private void initOnlyback(Context context, int layoutId) {
        // Only the back view is bound, so show_title, click_right, tv_click_right,
        // show_progressbar and layer stay null; only setText and setLayerVisilbe check for that.
        LayoutInflater.from(context).inflate(layoutId, this).findViewById(R.id.return_titlebar).setOnClickListener(this);
    }

    /**
     * 初始化没有back的TitleBar
     * 
     * @param context
     * @param layoutId
     */
    private void initWithNormalNoBack(Context context, int layoutId) {
        View v = LayoutInflater.from(context).inflate(layoutId, this);
        show_title = v.findViewById(R.id.show_title);
        // 右边是一个图片
        click_right = v.findViewById(R.id.click_right);
        click_right.setOnClickListener(this);
        show_title.setOnClickListener(this);
    }

    /**
     * 初始化右边是文本的的TitleBar
     * 
     * @param context
     * @param layoutId
     */
    private void initWithNormalRightText(Context context, int layoutId) {
        View v = LayoutInflater.from(context).inflate(layoutId, this);
        v.findViewById(R.id.return_titlebar).setOnClickListener(this);
        v.findViewById(R.id.return_titlebar).setOnClickListener(this);
        show_title = v.findViewById(R.id.show_title);
        // In this layout R.id.click_right is a TextView, so it goes to tv_click_right and
        // click_right stays null; getClick_right then returns null and setRightImage cannot be
        // used.
        tv_click_right = v.findViewById(R.id.click_right);
        tv_click_right.setOnClickListener(this);
        show_title.setOnClickListener(this);
    }

    /**
     * 初始化带有刷新的TitleBar
     * 
     * @param context
     * @param layoutId
     */
    private void initWithRefresh(Context context, int layoutId) {
        View v = LayoutInflater.from(context).inflate(layoutId, this);
        v.findViewById(R.id.return_titlebar_refresh).setOnClickListener(this);
        show_title = v.findViewById(R.id.show_title);
        // 右边是一个图片
        click_right = v.findViewById(R.id.click_right);
        click_right.setOnClickListener(this);
        show_progressbar = v.findViewById(R.id.refresh_progressbar);
        layer = v.findViewById(R.id.layer);
        // Deferred with post because getHeight is still 0 while the constructor runs; after the
        // first layout pass the layer takes the bar's height. The cast assumes the layer's parent
        // is a RelativeLayout.
        this.post(new Runnable() {

            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layer.getLayoutParams();
                params.height = TitleBar.this.getHeight();
                layer.setLayoutParams(params);
            }
        });
    }

    /**
     * 返回 右边的控件
     * 
     * @return
     */
    public View getClick_right() {
        // Null for ONLYBACK and NORMAL_WITH_RIGHT_TEXT, which never assign click_right.
        return click_right;
    }

    // 右边设置不可见
    public void invisibleRight() {
        // GONE, not INVISIBLE, so the right view also gives up its space in the layout.
        click_right.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; both back ids, return_titlebar and the refresh style's
        // return_titlebar_refresh, end in clickBackTitleBar.
        switch (v.getId()) {
            // 标题 控件
            case R.id.show_title:
                if (mClickTitleBarListener != null) {
                    mClickTitleBarListener.clickTitle(v);
                }
                break;
            // 返回 控件
            case R.id.return_titlebar:
                if (mClickTitleBarListener != null) {
                    mClickTitleBarListener.clickBackTitleBar(v);
                }
                break;
            // 右边 控件
            case R.id.click_right:
                if (mClickTitleBarListener != null) {
                    mClickTitleBarListener.clickRightTitleBar(v);
                }
                break;
            case R.id.return_titlebar_refresh:
                if (mClickTitleBarListener != null) {
                    mClickTitleBarListener.clickBackTitleBar(v);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置 背景层可见性
     * 
     * @param visibility
     */
    public void setLayerVisilbe(int visibility) {
        // layer exists only for WITHREFRESH, so other styles ignore this call.
        if (layer != null) {
            layer.setVisibility(visibility);
        }
    }

    public void setOnClickTitleBarListener(OnClickTitleBarListener listener) {
        this.mClickTitleBarListener = listener;
    }

    /**
     * 设置 刷新进度条 是否可见
     * 
     * @param visibility
     */
    public void setRefreshProgressVisibility(int visibility) {
        // show_progressbar is set only by the WITHREFRESH style, so call this only on that style.
        show_progressbar.setVisibility(visibility);
    }

    /**
     * 设置 右边图片的图片资源
     * 
     * @param resId
     */
    public void setRightImage(int resId) {
        click_right.setImageResource(resId);
    }

    public void setRightText(String text) {
        // tv_click_right is set only for NORMAL_WITH_RIGHT_TEXT.
        tv_click_right.setText(text);
    }

    public void setRightTextColor(int color) {
        tv_click_right.setTextColor(color);
    }

    /**
     * 设置 标题栏的title文本
     * 
     * @param text
     *            文本内容
     */
    public void setText(String text) {
        // Null-checked because ONLYBACK has no title view; the call is then ignored.
        if (show_title != null) {
            show_title.setText(text);
        }
    }

    /**
     * 设置 标题栏文本的可见性
     * 
     * @param visibility
     */
    public void setTextVisibility(int visibility) {
        show_title.setVisibility(visibility);
    }

    /**
     * 接口: 设置 titlebar上 点击 事件回调事件
     */
    public interface OnClickTitleBarListener {
        void clickBackTitleBar(View view);

        void clickRightTitleBar(View view);

        /**
         * Fires only for NORMAL_NOBACK and NORMAL_WITH_RIGHT_TEXT, the two styles that give the
         * title a click listener.
         */
        void clickTitle(View view);
    }
}
