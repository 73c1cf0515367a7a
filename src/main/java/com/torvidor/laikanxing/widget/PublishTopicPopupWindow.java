/*
 * A bottom popup that offers the publish choices from view_publish_pop_window. Both publish items
 * report to the caller's click listener, the cancel button dismisses the popup, and lifting a
 * finger above the topic list also dismisses it. showCheerUs controls whether the drama-photo item
 * is shown. The caller shows the popup with the usual PopupWindow show methods.
 */
package com.torvidor.laikanxing.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.torvidor.laikanxing.R;

public class PublishTopicPopupWindow extends PopupWindow {

    private Button btn_cancel;
    private LinearLayout btn_publish_drama_photo;
    private LinearLayout btn_publish_picture;
    View mMenuView;

    @SuppressLint("InflateParams")
    public PublishTopicPopupWindow(Activity context, View.OnClickListener itemsOnClick, boolean showCheerUs) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.view_publish_pop_window, null);
        btn_publish_drama_photo = (LinearLayout) mMenuView.findViewById(R.id.btn_publish_drama_photo);
        btn_publish_picture = (LinearLayout) mMenuView.findViewById(R.id.btn_publish_picture);
        btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        // 取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });
        // 设置按钮监听
        btn_publish_drama_photo.setOnClickListener(itemsOnClick);
        // The click listener is attached either way; when the item is GONE it simply cannot be
        // tapped.
        if (showCheerUs) {
            btn_publish_drama_photo.setVisibility(View.VISIBLE);
        } else {
            btn_publish_drama_photo.setVisibility(View.GONE);
        }
        btn_publish_picture.setOnClickListener(itemsOnClick);

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable作为背景
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(android.R.color.black));
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // The list's top is read on every touch, so it follows the current layout; the
                // layout must contain topic_list_listView. For example, with the list top at 200
                // px, lifting at y 150 dismisses the popup and lifting at y 250 keeps it.
                int height = mMenuView.findViewById(R.id.topic_list_listView).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches the root view, including down
                // and move.
                return true;
            }
        });

    }

}
