/*
 * Lists all stars on the shared base; each queryData call asks NetHome.queryHomeStar for data from
 * lastIndex, with the base's netHandler.
 */
package com.torvidor.laikanxing.activity;

import android.content.Context;
import android.content.Intent;

import com.torvidor.laikanxing.activity.base.AllStarAndDramaBaseActivity;
import com.torvidor.laikanxing.net.NetHome;

public class AllStarActivity extends AllStarAndDramaBaseActivity{

	
	
	public static Intent getIntent(Context context) {
        return new Intent(context, AllStarActivity.class);
    }
	
	public AllStarActivity() {
		super(0, "全部明星");
	}

	@Override
	protected void queryData() {
		NetHome.queryHomeStar(netHandler, lastIndex);
	}

}
