/*
 * Shows the purchase-success screen: it sets the title text and reads the order id from the
 * starting intent. The menu image and the browse link both open HomeActivity and close this
 * screen. The order-detail link opens OrderDetailsActivity for that order and also closes this
 * screen.
 */
package com.dorderex.lookstars.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.activity.OrderDetailsActivity;
import com.torvidor.laikanxing.activity.HomeActivity;

public class ProductPayResult extends Activity implements View.OnClickListener{

	private TextView tvtitle,tv_browse,tv_orderdetail;
	private LinearLayout linok,linerr;
	private String orderDBId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payresult);
		
		tvtitle = (TextView) findViewById(R.id.act_payresult_tvtitle);
		linok = (LinearLayout) findViewById(R.id.act_payresult_linok);
		tv_browse = (TextView) findViewById(R.id.tv_browse);
		tv_orderdetail = (TextView) findViewById(R.id.tv_orderdetail);
		

		// orderDBId is null when the extra is absent, and the "" + orderDBId concatenation below
		// then passes the text "null" as orderId.
		orderDBId = getIntent().getStringExtra("orderDBId");
		
		
		tvtitle.setText("购买成功");
		findViewById(R.id.mine_menuImage).setOnClickListener(this);
		tv_browse.setOnClickListener(this);
		tv_orderdetail.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.mine_menuImage:
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.tv_browse:
			Intent intent1 = new Intent(this, HomeActivity.class);
			startActivity(intent1);
			finish();
			break;
		case R.id.tv_orderdetail:
			Intent intent3 = new Intent(this, OrderDetailsActivity.class);
			intent3.putExtra("orderId", "" +orderDBId);
			// CLEAR_TOP brings an existing OrderDetailsActivity in the task forward and removes
			// the activities above it.
			intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent3);
			finish();
			break;
		}
		
	}

	
}
