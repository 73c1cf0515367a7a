package com.dorderex.lookstars.adapter.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 
 * @news 点击跳转到个人主页和明星主页的共用方法 共用方法表示用户主页和明星主页操作相似但所调用的类名等不一样 。
 * 
 */
public class JumpToHomePageListener implements View.OnClickListener {
	/**
	 * 用户或者明星的ID
	 */
	private String id;
	/**
	 * 上下文引用
	 */
	private Context context = null;
	/**
	 * 要跳转类的类引用
	 */
	private Class jumpTo = null;

	/**
	 * 构造函数。
	 * 
	 * @param context
	 *            上下文引用
	 * @param jumpTo
	 *            要跳转类的类引用
	 * @param ID
	 *            要跳转页面的用户或明星id
	 */
	public JumpToHomePageListener(Context context, Class jumpTo, String ID) {
		this.id = ID;
		this.context = context;
		this.jumpTo = jumpTo;
	}

	/**
	 * 构造函数。
	 * 
	 * @param context
	 *            上下文引用
	 * @param jumpTo
	 *            要跳转类的类引用
	 * @param ID
	 *            要跳转页面的用户或明星id
	 */
	public JumpToHomePageListener(Context context, Class jumpTo, int ID) {
		// The int id is turned into a String, so both constructors store the same kind of value.
		this(context, jumpTo, String.valueOf(ID));
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, jumpTo);
		// The target activity always receives the "ID" extra as a String, whichever constructor
		// was used.
		intent.putExtra("ID", id);
		context.startActivity(intent);
	}
}
