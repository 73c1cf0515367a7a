/*
 * Lets the user report a piece of content by picking one of four reasons and writing an
 * explanation, then posts the report. The sourceId, sourceType and creatorId strings come from the
 * launching intent. The four check boxes share one listener that keeps at most one of them
 * checked. submitBtn checks the input, createReport sends a POST on a RequestThread, and phandler
 * reads the reply, shows the outcome and closes the screen on success.
 */
package com.dorderex.lookstars.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.RequestThread;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ToreportActivity extends Activity{

	private Context ctx;
	private CheckBox jubao_check_one,jubao_check_two,jubao_check_three,jubao_check_four;
	private EditText jubao_et_content;
	private TextView jubao_tv_submit;
	private String reason,explain;
	private String sourceId,sourceType,creatorId;
	/**
	 * Makes the four boxes act as a single choice: each change first unchecks all boxes, then puts
	 * the touched box back to its new state. Checking one box therefore clears the others, and
	 * unchecking a box leaves none checked.
	 */
	private CompoundButton.OnCheckedChangeListener listener=new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			clearAllCheck();
			buttonView.setChecked(isChecked);
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_jubao);
		ctx=this;
		// Any of these three extras may be absent; createReport prefixes each with "", so a null
		// becomes the text "null".
		sourceId=getIntent().getStringExtra("sourceId");
		sourceType=getIntent().getStringExtra("sourceType");
		creatorId=getIntent().getStringExtra("creatorId");
		initView();
	}
	
	public void initView(){
		
		jubao_et_content=(EditText) findViewById(R.id.jubao_et_content);
		jubao_check_one=(CheckBox) findViewById(R.id.jubao_check_one);
		jubao_check_two=(CheckBox) findViewById(R.id.jubao_check_two);
		jubao_check_three=(CheckBox) findViewById(R.id.jubao_check_three);
		jubao_check_four=(CheckBox) findViewById(R.id.jubao_check_four);
		
		jubao_check_one.setOnCheckedChangeListener(listener);
		jubao_check_two.setOnCheckedChangeListener(listener);
		jubao_check_three.setOnCheckedChangeListener(listener);
		jubao_check_four.setOnCheckedChangeListener(listener);
	}
	
	/**
	 * 处理点击事件的方法 用于xml文件中设置onclick属性 不用写context.注意：使用这种方法方法的参数必须有且只有一个View.
	 * 
	 * @param view
	 * 
	 */
	public void back(View view) {
		finish();
	}
	
	public void submitBtn(View view){
		// The first checked box in this order sets the reason. If none is checked, a toast asks
		// for one and no request is sent.
		if(jubao_check_one.isChecked()){
			reason="淫秽色情";
		}else if(jubao_check_two.isChecked()){
			reason="敏感信息";
		}else if(jubao_check_three.isChecked()){
			reason="垃圾营销";
		}else if(jubao_check_four.isChecked()){
			reason="骚扰我";
		}else{
			MethodUtils.myToast(this, "请选择举报类型");
			return;
		}
		// The text is trimmed before the length check, so leading and trailing spaces don't count.
		// Example: "  too short " trims to 9 characters and is rejected, while 10 or more
		// characters pass.
		explain=""+jubao_et_content.getText().toString().trim();
		if(TextUtils.isEmpty(explain)||explain.length()<10){
			MethodUtils.myToast(this, "请输入举报理由，不得少于10个字");
			return;
		}
		createReport(reason, explain);
	}
	
	public void clearAllCheck(){
		jubao_check_one.setChecked(false);
		jubao_check_two.setChecked(false);
		jubao_check_three.setChecked(false);
		jubao_check_four.setChecked(false);
	}
	
	public void createReport(String reasontype,String explain){
		Map<String,String> map =new HashMap<String,String>();
		// The explanation goes under "reason" and the chosen reason label under "reasonType".
		map.put("creatorId", ""+creatorId);
		map.put("reason", ""+explain);
		map.put("reasonType",""+reasontype);
		map.put("sourceId", ""+sourceId);
		map.put("sourceType", ""+sourceType);
		// Request 227 runs on its own thread. parseJson does nothing here, and phandler is handed
		// to the thread for the reply.
		new RequestThread(227,RequestThread.POST, phandler,map){
			@Override	
			public void parseJson(Message msg) {
			}
		}.start();
	}
	
	private Handler phandler =new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			// A null obj is ignored, which leaves the screen open with no message.
			if (msg.obj !=null) {
				String ret=String.valueOf(msg.obj);
				JSONObject result;
				try {
					// Any reply that parses as a JSON object counts as success and closes the
					// screen. Text that is not JSON shows the failure toast and keeps the screen
					// open.
					result = new JSONObject(ret);
					long id=result.optLong("resourceID");
					String resourceUrl=result.optString("resourceUrl");
					Log.e("createReport",ret);
					MethodUtils.myToast(ctx, "举报成功");
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
					MethodUtils.myToast(ctx, "举报失败");
				}
			}
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause for the analytics session of this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	public static Intent getIntent(Context context) {
		return new Intent(context, ToreportActivity.class);
	}	
}
