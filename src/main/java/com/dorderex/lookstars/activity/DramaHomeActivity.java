/*
 * Displays the drama_home layout and takes the inner ListView from its pull-to-refresh view.
 */
package com.dorderex.lookstars.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorderex.lookstars.R;

public class DramaHomeActivity extends Activity {

	private PullToRefreshListView pullToRefreshListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drama_home);
		
		// The id must exist in drama_home, or the cast yields null and getRefreshableView throws.
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.act_search_star_listview);
		ListView diaryListView = pullToRefreshListView.getRefreshableView();
	}
	
	
}
