/*
 * Builds a two-tab message screen entirely in code: a tab row with two labels and a small red
 * marker, and below it a container that fills the remaining height. Each tab click creates a fresh
 * fragment, swaps it into the container and recolours both labels so only the chosen one is red.
 * The reply tab is shown first on creation, and the marker stays visible until removeNoticeDot
 * hides it.
 */
package com.dorderex.lookstars.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderex.lookstars.fragment.NoticeFragment;
import com.dorderex.lookstars.fragment.ReturnFragment;

/**
 * 我的消息：回复、公告两页（推送的回复和公告消息打开这里）
 */
public class MyMessageActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Id given to the container in code so the fragment transaction can find it; it must not equal
	 * any other view id in this layout.
	 */
	private static final int CONTAINER_ID = 0x7e0a0001;
	private TextView returnTab, noticeTab;
	private View noticeDot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout tabs = new LinearLayout(this);
		returnTab = tab("回复");
		noticeTab = tab("公告");
		noticeDot = new View(this);
		noticeDot.setBackgroundColor(Color.RED);
		// Each tab gets half the row width through zero width plus weight 1, at a fixed height of
		// 120 pixels; the marker after them is a fixed 16 by 16 pixel square.
		tabs.addView(returnTab, new LinearLayout.LayoutParams(0, 120, 1));
		tabs.addView(noticeTab, new LinearLayout.LayoutParams(0, 120, 1));
		tabs.addView(noticeDot, new LinearLayout.LayoutParams(16, 16));
		root.addView(tabs);
		FrameLayout container = new FrameLayout(this);
		container.setId(CONTAINER_ID);
		root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		show(new ReturnFragment(), returnTab);
	}

	private TextView tab(String text) {
		TextView tv = new TextView(this);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setOnClickListener(this);
		return tv;
	}

	private void show(Fragment fragment, TextView selected) {
		returnTab.setTextColor(selected == returnTab ? Color.RED : Color.DKGRAY);
		noticeTab.setTextColor(selected == noticeTab ? Color.RED : Color.DKGRAY);
		// replace removes whatever fragment the container held, so switching tabs never stacks
		// pages, and no back-stack entry is added.
		getSupportFragmentManager().beginTransaction().replace(CONTAINER_ID, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		if (v == returnTab) {
			show(new ReturnFragment(), returnTab);
		} else if (v == noticeTab) {
			show(new NoticeFragment(), noticeTab);
		}
	}

	/** 公告已全部读过：去掉公告上的红点 */
	public void removeNoticeDot() {
		noticeDot.setVisibility(View.GONE);
	}
}
