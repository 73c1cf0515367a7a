/*
 * Turns the data string of a push message into a PushBean. It reads the string with Jackson into
 * this class, then copies pushType, the native target and the web url across.
 */
package com.torvidor.laikanxing.bean;

import com.torvidor.laikanxing.util.JacksonHelper;

public class PushResponseBean {
	private int pushType;
	private NativeJump nativeJump;
	private H5Jump h5Jump;
	
	public static PushBean getPushData(String data, String title, String content){
		// 去掉转义符及被引号包裹的嵌套JSON对象的引号
		data = data.replace("\\", "");
		data = data.replace("\"{", "{");
		data = data.replace("}\"", "}");
		PushResponseBean pushData = JacksonHelper.getHelper().readValue(data, PushResponseBean.class);
		NativeJump nativeJump = pushData.getNativeJump();
		H5Jump h5Jump = pushData.getH5Jump();
		PushBean push = new PushBean();
		push.setPush_type(pushData.getPushType());
		if (nativeJump != null){
			push.setSource_type(nativeJump.getSourceType());
			// The source id arrives as a string; Long.parseLong throws NumberFormatException on
			// non-numeric text.
			push.setSource_id(Long.parseLong(nativeJump.getSourceId()));
		}
		if (h5Jump != null){
			push.setUrl(h5Jump.getUrl());
		}
		// Goes through setTitle, so its literal-title replacement applies here too.
		push.setTitle(title);
		push.setContent(content);
		return push;
	}
	
	public H5Jump getH5Jump() {
		return h5Jump;
	}
	public NativeJump getNativeJump() {
		return nativeJump;
	}
	public int getPushType() {
		return pushType;
	}
	public void setH5Jump(H5Jump h5Jump) {
		this.h5Jump = h5Jump;
	}
	public void setNativeJump(NativeJump nativeJump) {
		this.nativeJump = nativeJump;
	}
	public void setPushType(int pushType) {
		this.pushType = pushType;
	}
}
