/*
 * Lists dramas of one category on the shared star and drama list base. The category comes from the
 * DRAMA_TYPE extra that getIntent puts in. queryData maps it to one NetHome request, passing the
 * base's netHandler and lastIndex.
 */
package com.torvidor.laikanxing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torvidor.laikanxing.activity.base.AllStarAndDramaBaseActivity;
import com.torvidor.laikanxing.net.NetHome;

public class AllDramaActivity extends AllStarAndDramaBaseActivity{


	public static final String DRAMA_TYPE = "drama_type";
	/**
	 * 推荐
	 */
	public static final String HOT_DRAMA = "hot_drama";
	/**
	 * 综艺
	 */
	public static final String HOT_COMPREHENSIVE = "hot_comprehensive";
	/**
	 * 完结
	 */
	public static final String END_DRAMA = "end_drama";
	
	
	public static Intent getIntent(Context context, String type) {
        Intent intent = new Intent(context, AllDramaActivity.class);
        intent.putExtra(DRAMA_TYPE, type);
        return intent;
    }
	
	public AllDramaActivity() {
		super(1, "全部剧集");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so that dramaType is already set when the base's setup runs.
		dramaType = getIntent().getStringExtra(DRAMA_TYPE);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void queryData() {
		// A type string other than the three constants sends no request.
		if (dramaType.equals(HOT_DRAMA)) {
			NetHome.queyRecommendSearch(netHandler, lastIndex);
		} else if (dramaType.equals(HOT_COMPREHENSIVE)) {
			NetHome.queryHomeVariety(netHandler, lastIndex);
		} else if (dramaType.equals(END_DRAMA)) {
			NetHome.queryHomeEpisode(netHandler, lastIndex);
		}
	}

	

}
