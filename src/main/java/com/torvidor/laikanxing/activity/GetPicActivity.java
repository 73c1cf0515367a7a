/*
 * A screen that lists the device's photo albums. On creation it initialises AlbumHelper, loads the
 * album buckets into a ListView, and decodes a placeholder bitmap into a static field. Tapping an
 * album opens ImageGridActivity with that album's image list and closes this screen.
 */
package com.torvidor.laikanxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.adapter.ImageBucketAdapter;
import com.torvidor.laikanxing.bean.ImageBucket;
import com.torvidor.laikanxing.util.AlbumHelper;
import com.torvidor.laikanxing.util.BitmapUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

/**
 * 获取相册的类
 */

public class GetPicActivity extends Activity implements View.OnClickListener {
	
	private Button back_btn;
	private ListView lvPicTab;
	
	AlbumHelper helper;
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	/**
	 * Static, so other classes can read it and it outlives this activity; it is decoded again on
	 * every onCreate.
	 */
	public static Bitmap bimap;
	List<ImageBucket> dataList;
	ImageBucketAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_pic);
		
		// init must come before initData, which reads the buckets from the helper.
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		// initData runs first because initView builds the adapter from dataList.
		initData();
		initView();
	}

	private void initData() {
		dataList = helper.getImagesBucketList(true);
		bimap = BitmapFactory.decodeResource(getResources(),R.drawable.zanwu_tp);
	}

	private void initView() {
		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);

		lvPicTab = (ListView) findViewById(R.id.lvPicTab);
		adapter = new ImageBucketAdapter(GetPicActivity.this, dataList);
		lvPicTab.setAdapter(adapter);
		lvPicTab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(GetPicActivity.this,ImageGridActivity.class);
				// The image list is cast to Serializable for the extra, so its runtime type must
				// be serializable or the cast throws.
				intent.putExtra(EXTRA_IMAGE_LIST,(Serializable) dataList.get(position).imageList);
				startActivity(intent);
				// Finishing here means Back from the grid does not return to this list.
				finish();
			}
		});
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				// Clears the shared BitmapUtil flag when leaving through the back button.
				if (BitmapUtil.act_bool) {
					BitmapUtil.act_bool = false;
				}
				finish();
				break;
	
			default:
				break;
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking; each onResume is paired with the onPause call below.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); 
	}
	
	
}
