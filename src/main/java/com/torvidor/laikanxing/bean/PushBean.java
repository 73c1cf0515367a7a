/*
 * Push notification payload that decides whether tapping it should open something in the app. It
 * adds a push type, title and content to the jump target inherited from JumpDetailBean
 * (source_type, source_id, url). canJump filters by push type, and isDetailJump checks the target
 * against the screen now shown.
 */
package com.torvidor.laikanxing.bean;

import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.activity.base.LKXSourceLabel;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class PushBean extends JumpDetailBean {
	private static final long serialVersionUID = 2110334447788704416L;
	public static final int NON_PUSH_TYPE = -1;			// 无效推送
	public static final int PRAISE_PUSH_TYPE = 6004;	// 点赞推送
	public static final int COMMENT_PUSH_TYPE = 6003;	// 评论推送
	public static final int HOT_ACTIVITY_PUSH_TYPE = 6010;	// 热门活动推送
	public static final int SOURCEDETAIL_PUSH_TYPE = 6009;	// 作品详情页推送
	
	/**
	 * Public, static and mutable; the static block fills it once with the praise, comment and hot
	 * activity types. SOURCEDETAIL_PUSH_TYPE is left out and checked separately in canJump.
	 */
	public static List<Integer> pushTypeArray = new ArrayList<Integer>();
	
	static {
		pushTypeArray.add(PRAISE_PUSH_TYPE);
		pushTypeArray.add(COMMENT_PUSH_TYPE);
		pushTypeArray.add(HOT_ACTIVITY_PUSH_TYPE);
	};
	public int push_type = NON_PUSH_TYPE;
	public String title;
	public String content;
	
	@Override
	public boolean canJump(){
		// Example: push_type 6009 with content, source_type 0 and a url that
		// TextUtil.isNullContent flags gives false; the same push with source_type 5 gives true.
		return pushTypeArray.contains(push_type) 
				|| (SOURCEDETAIL_PUSH_TYPE == push_type 
					&& (source_type != 0 || ! TextUtil.isNullContent(url))
					&& ! TextUtil.isNullContent(content));
	}
	
	public String getContent() {
		return content;
	}
	public int getPush_type() {
		return push_type;
	}
	@Override
	public long getSource_id() {
		return source_id;
	}
	@Override
	public int getSource_type() {
		return source_type;
	}
	
	public String getTitle() {
		return title;
	}
	@Override
	public String getUrl() {
		return url;
	}
	/**
	 * Yields false only when url has no content and either source_type is 0 or the current
	 * LKXSourceLabel already shows this type and id. The activity's id goes through
	 * Long.parseLong, which throws on non-numeric text.
	 */
	public boolean isDetailJump(){
		boolean isDetail = true;
		if (TextUtil.isNullContent(url)){
			if (source_type == 0){
				isDetail = false;
			} else if (MyApplication.currentActivity instanceof LKXSourceLabel){
				// 当前页面已是该作品的详情页时不再跳转
				LKXSourceLabel labelActivity = (LKXSourceLabel)MyApplication.currentActivity;
				if (labelActivity.getSourceType() == source_type 
						&& source_id == Long.parseLong(labelActivity.getSourceId())){
					isDetail = false;
				}
			}
		}
		return isDetail;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setPush_type(int push_type) {
		this.push_type = push_type;
	}
	@Override
	public void setSource_id(long source_id) {
		this.source_id = source_id;
	}
	
	@Override
	public void setSource_type(int source_type) {
		this.source_type = source_type;
	}
	
	public void setTitle(String title) {
		// A title equal to this literal is swapped for Constants.EMPTY_STR before it is stored.
		if("来看星".equals(title)){
			title = Constants.EMPTY_STR;
		}
		this.title = title;
	}
	@Override
	public void setUrl(String url) {
		this.url = url;
	}
}
