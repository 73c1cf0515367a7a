/*
 * Lets the user pick up to nine photos of an episode from a paged list, numbering them in the
 * order they were picked, with a vertical range bar tied to the list's scroll position.
 * totalDramaBeanList is pre-sized from the intent's picture count with empty beans and is the list
 * the adapter shows; each page that loads is appended to dramaBeanList and copied into the bean at
 * the same index of totalDramaBeanList. Selection flags and sort numbers are kept in both static
 * lists at matching indices. Next copies the selected beans into the shared selectedList and opens
 * the second step with request code 101, and onActivityResult reapplies the numbers that come
 * back. Paging is triggered by scrolling and by the range bar through requestNextPage, whose
 * cursor guard is reset when a request fails.
 */
package com.torvidor.laikanxing.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListenerUpAndDown;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.base.LKXFragmentActivity;
import com.torvidor.laikanxing.adapter.PictureItemAdapter;
import com.torvidor.laikanxing.bean.EpisodePhtoBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetHome;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.PromptMessageForEmptyListViewUtil;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.torvidor.laikanxing.widget.rangbar.IRangeBarFormatter;
import com.torvidor.laikanxing.widget.rangbar.RangeBarVertical;
import com.torvidor.laikanxing.widget.rangbar.RangeBarVertical.OnRangeBarChangeListener;
import com.torvidor.laikanxing.widget.rangbar.RangeBarVertical.OnRangeBarTextListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectPictureFirstStepActivity extends LKXFragmentActivity implements OnClickListener,OnRangeBarTextListener,OnItemClickListener,
													OnRefreshListenerUpAndDown<ListView>,OnRangeBarChangeListener{

	/**
	 * Read from the "ID" extra in initData and passed on to the second step.
	 */
	private String mStarId;
	/**
	 * Number of empty placeholder beans created in initViews; 0 when the extra is absent.
	 */
	private int pictureTotalNum;
	/**
	 * Highest sort number handed out so far; the next picked bean gets mSortNum + 1.
	 */
	private int mSortNum = 0;
	/**
	 * Static, so it outlives this instance; initViews clears and refills it with one placeholder
	 * bean per picture.
	 */
	public static List<EpisodePhtoBean> totalDramaBeanList = new ArrayList<EpisodePhtoBean>();
	public PullToRefreshListView pullToRefreshListView;
	RangeBarVertical rangebar_control;
	public TextView tv_first_next;
	public ImageView img_back;
	public PictureItemAdapter pictureItemAdapter;
	public Context mContext;
	/**
	 * Static list of the beans loaded so far, in page order; index i matches index i of
	 * totalDramaBeanList.
	 */
	public static List<EpisodePhtoBean> dramaBeanList = new ArrayList<EpisodePhtoBean>();
	public static final String ACTION_EPISODE_ID = "action_episode_id";
	
	public static final String ACTION_EPISODE_PICTURE_NUM = "action_episode_picture_num";
	
	/**
	 * No extras, so initViews reads a null episode id and a picture count of 0.
	 */
	public static Intent getIntent(Context context){
		Intent intent = new Intent(context,SelectPictureFirstStepActivity.class);
		return intent;
	}
	 
	public static Intent getIntent(Context context, String id, String episodeId,int pictureTotalNum){
		Intent intent = new Intent(context,SelectPictureFirstStepActivity.class);
		intent.putExtra(ACTION_EPISODE_ID, episodeId);
		intent.putExtra("ID", id);
		intent.putExtra(ACTION_EPISODE_PICTURE_NUM, pictureTotalNum);
		return intent;
	}
	
	/**
	 * Cursor sent with each page request; 0 means the first page, which makes handleSuccess clear
	 * dramaBeanList before appending.
	 */
	public long lastIndex = 0;
	/**
	 * Cursor of the last request made through requestNextPage, or -1 when none is outstanding.
	 */
	private long requestedLastIndex = -1;
	
	/**
	 * Requests the page after the last loaded bean, once per cursor unless that request fails.
	 */
	private void requestNextPage(){
		// Both callers check that dramaBeanList is non-empty first, as this reads its last bean.
		long nextIndex = dramaBeanList.get(dramaBeanList.size() - 1).getLastIndex();
		// Scroll callbacks fire many times per gesture; this stops the same page being requested
		// twice.
		if(nextIndex == requestedLastIndex){
			return;
		}
		requestedLastIndex = nextIndex;
		lastIndex = nextIndex;
		NetHome.getEpisodePhotoList(mHandler, DramaListActivity.Info.getInstance().mEpisodeId, lastIndex);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 101 is the request code used when Next opens the second step.
		if(requestCode == 101){
			if(DramaListActivity.Info.getInstance().selectedList.size() == 0){
				for(int i = 0;i < totalDramaBeanList.size();i++){
					if(totalDramaBeanList.get(i).isSelected()){
						totalDramaBeanList.get(i).setSelected(false);
					}
				}
				mSortNum=0;
				tv_first_next.setTextColor(getResources().getColor(R.color.color_pink));
				// An empty listener makes Next do nothing until onItemClick sets this activity
				// back as the listener.
				tv_first_next.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});
			}else{
				mSortNum = 0;
				for(int i = 0;i < totalDramaBeanList.size();i++){
					EpisodePhtoBean db = totalDramaBeanList.get(i);
					if(totalDramaBeanList.get(i).isSelected()){
						totalDramaBeanList.get(i).setSelected(false);
						// A bean stays selected only if its id is found in selectedList, taking
						// that entry's number; e.g. if A=1, B=2, C=3 and selectedList returns A=2
						// and C=1, B is cleared and mSortNum ends as 2.
						for(int k = 0;k < DramaListActivity.Info.getInstance().selectedList.size(); k++){
							if(db.getId() == DramaListActivity.Info.getInstance().selectedList.get(k).getId()){
								totalDramaBeanList.get(i).setSortNum(DramaListActivity.Info.getInstance().selectedList.get(k).getSortNum());
								totalDramaBeanList.get(i).setSelected(true);
								if(totalDramaBeanList.get(i).getSortNum() > mSortNum){
									mSortNum = totalDramaBeanList.get(i).getSortNum();
								}
							}
						}
					}
				}
			}
			
			// Copies the rebuilt state back into the loaded beans by index.
			for(int i = 0;i < dramaBeanList.size();i++){
				dramaBeanList.get(i).setSelected(totalDramaBeanList.get(i).isSelected());
				dramaBeanList.get(i).setSortNum(totalDramaBeanList.get(i).getSortNum());
			}
			pictureItemAdapter.setDramaBeanList(totalDramaBeanList);
		}
	}
	
	/**
	 * Last scroll state from onScrollStateChanged; -1 before any scroll.
	 */
	int controllListViewscrollState = -1;
	@Override
	protected void initViews() {
		setContentView(R.layout.titled_select_picture_first_step_activity);
		mContext = this;
		// Stored in the shared singleton, which every page request in this class reads.
		DramaListActivity.Info.getInstance().mEpisodeId  = getIntent().getStringExtra(ACTION_EPISODE_ID);
		pictureTotalNum = getIntent().getIntExtra(ACTION_EPISODE_PICTURE_NUM, 0);
		totalDramaBeanList.clear();
		for(int i = 0; i < pictureTotalNum; i++){
			EpisodePhtoBean modifyPictureBean = new EpisodePhtoBean();
			totalDramaBeanList.add(modifyPictureBean);
		}
		tv_first_next = (TextView) findViewById(R.id.tv_first_next);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_grid);
		// Pull gestures are disabled, so paging comes from scrolling and the range bar.
		pullToRefreshListView.setMode(Mode.DISABLED);
		pictureItemAdapter = new PictureItemAdapter(mContext);
		pullToRefreshListView.setAdapter(pictureItemAdapter);
		pullToRefreshListView.setOnRefreshListener(this);
		pullToRefreshListView.setOnItemClickListener(this);
		pullToRefreshListView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
		pullToRefreshListView.getRefreshableView().setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				controllListViewscrollState = scrollState;
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
				/*
				 * 监听滚动条的位置，根据位置进行请求网络
				 */
				if(dramaBeanList != null){
					if(dramaBeanList.size() > 0){
						// Scrolling past the loaded beans into placeholders loads more; e.g. with
						// 20 loaded, a first visible item of 21 calls requestNextPage.
						if(firstVisibleItem > dramaBeanList.size()){
							requestNextPage();
						}
					}
				}
				
				
				// States 1 and 2 are AbsListView's touch-scroll and fling, so the pin follows the
				// list only while it is moving.
				if(firstVisibleItem > 0 && (controllListViewscrollState == 1 || controllListViewscrollState == 2)){
					int dragItemIndex = firstVisibleItem - 1;
					// Maps the item to a y on the bar: with a bar length of 1000, 11 beans and
					// item 5, distance is 1000*5/10 = 500 plus the bar's top y.
					float distance = (rangebar_control.getBarLength() * dragItemIndex/(totalDramaBeanList.size()-1)) + rangebar_control.getBar().getTopY();
					rangebar_control.setBottomYValue(totalDramaBeanList.get(dragItemIndex).getTime());
					rangebar_control.movePin(rangebar_control.getBottomPin(),distance);
				}
			}
		});
		img_back = (ImageView) findViewById(R.id.img_back);
		rangebar_control = (RangeBarVertical) findViewById(R.id.rangebar_control);
		rangebar_control.setOnRangeBarChangeListener(this);
		rangebar_control.setPinTextListener(this);
		// A null pin value is shown as two spaces.
		rangebar_control.setFormatter(new IRangeBarFormatter() {
			@Override
			public String format(String value) {
				if(value == null){
					value = "  ";
				}
				return value;
			}
		});
		
		RelativeLayout rl_add_tiled_image_shadow = (RelativeLayout) findViewById(R.id.title_bar_layout_main);
		ShadowUtils.setTitleBarShadow(mContext, rl_add_tiled_image_shadow);
	}
	
	/*
	 * 得到选中的图片
	 */
	public static void getSelectedEditPictures(){
		
		DramaListActivity.Info.getInstance().selectedList.clear();
		
		Iterator<EpisodePhtoBean> it = dramaBeanList.iterator();
		while(it.hasNext()){
			EpisodePhtoBean db = it.next();
			if(db.isSelected()){
				DramaListActivity.Info.getInstance().selectedList.add(db);
				
			}
			
		}
		
	}

	@Override
	protected void initListeners() {
		img_back.setOnClickListener(this);
		tv_first_next.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		mStarId = getIntent().getStringExtra("ID");
		// First page request, sent with lastIndex 0.
		NetHome.getEpisodePhotoList(mHandler, DramaListActivity.Info.getInstance().mEpisodeId,lastIndex);
	}
	
	@Override
	protected void initEmptyView() {
		PromptMessageForEmptyListViewUtil.setNoNetWorkOrMessageViewForPullToRefreshAdapterViewBaseCalendar(this,pullToRefreshListView,R.string.string_error_msg,
				R.drawable.bg_prompt_no_data);
	}
	
	/**
	 * Cleared after the first non-empty page has set up the range bar and adapter.
	 */
	boolean isFirstAddData = true;
	
	public NetHandler mHandler  = new NetHandler(this) {
		@SuppressWarnings("unchecked")
		@Override
		public void handleSuccess(Message msg) {
			if(msg.obj != null){
				pullToRefreshListView.onRefreshComplete();
				List<EpisodePhtoBean> netDramaBeanList = (List<EpisodePhtoBean>) msg.obj;
				if(lastIndex == 0){
					dramaBeanList.clear();
				}
				for(EpisodePhtoBean db : netDramaBeanList){
					dramaBeanList.add(db);
				}
				for(int i = 0;i < dramaBeanList.size();i++){
					totalDramaBeanList.get(i).copy(dramaBeanList.get(i));
				}
				
				if(netDramaBeanList != null && netDramaBeanList.size() > 0){
					if(isFirstAddData){
						// The bar gets one tick per picture in the episode, not per loaded bean.
						rangebar_control.controlBottomIndex(true);
						rangebar_control.setTickEnd(totalDramaBeanList.size() - 1);
						rangebar_control.setBottomThumbStart();
						
						pullToRefreshListView.getRefreshableView().setSelection(0);//首次加载时滚动到顶部
						isFirstAddData = false;
						
						// The adapter is handed the list only once; later pages change the same
						// bean objects.
						pictureItemAdapter.setDramaBeanList(totalDramaBeanList);
					}
				}
				
			}
		}
		
		@Override
		public void handleFail(Message msg) {
			// Clearing the guard lets requestNextPage retry the same cursor.
			requestedLastIndex = -1;
		}
		
		@Override
		public void handleError(Message msg) {
			requestedLastIndex = -1;
			super.handleError(msg);
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		overridePendingTransition(R.anim.activity_out_to_top, R.anim.activity_out_to_bottom);
		this.finish();
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_first_next:
			getSelectedEditPictures();
			// Next only proceeds when at least one picture is selected.
			if(DramaListActivity.Info.getInstance().selectedList.size() > 0){
				Intent intent = SelectPictureTwoStepActivity.getIntent(this, mStarId);
				startActivityForResult(intent, 101);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List position p maps to bean index p - 1; taps on beans not yet loaded are ignored.
		if(position - 1 >= dramaBeanList.size()){
			return;
		}
		int mSelectedNum = 0;
		for(int i=0;i<dramaBeanList.size();i++){
			if(dramaBeanList.get(i).isSelected()){
				mSelectedNum++;
			}
		}
		
		if(!dramaBeanList.get(position - 1).isSelected()){
			// Adding a tenth picture is refused with a toast.
			if(mSelectedNum >= 9){
				Toast toast = Toast.makeText(mContext, "最多只能选择9张照片", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);	
				toast.show();
				return;
			}
			
			// A new pick is numbered one past the highest; with 1 to 3 in use it gets 4.
			mSortNum++;
			dramaBeanList.get(position - 1).setSelected(true);
			dramaBeanList.get(position - 1).setSortNum(mSortNum);
			
			totalDramaBeanList.get(position - 1).setSelected(true);
			totalDramaBeanList.get(position - 1).setSortNum(mSortNum);
			
			
		}else{
			int mPosionSortNum = dramaBeanList.get(position - 1).getSortNum();
			dramaBeanList.get(position - 1).setSelected(false);
			totalDramaBeanList.get(position - 1).setSelected(false);
			/*
			 * 如果要取消的数字是等于或者大于被取消的，那个全部减1，然后数字重新排序
			 */
			boolean needMinus = false;
			// Every bean numbered at or above the removed number, the removed bean included, drops
			// by one: removing 2 from 1,2,3,4 leaves 1,2,3 and mSortNum goes from 4 to 3.
			for(int i = 0;i < dramaBeanList.size();i++){
				if(dramaBeanList.get(i).getSortNum() >= mPosionSortNum){
					dramaBeanList.get(i).setSortNum(dramaBeanList.get(i).getSortNum() - 1);
					totalDramaBeanList.get(i).setSortNum(dramaBeanList.get(i).getSortNum());
					needMinus = true;
				}
			}
			if(needMinus){
				mSortNum--;
			}
		}
		
		pictureItemAdapter.notifyDataSetChanged();
		// The count decides whether Next is enabled and shown in the teal color or disabled and
		// pink.
		int selectedNum = 0;
		for(int i = 0;i < dramaBeanList.size();i++){
			if(dramaBeanList.get(i).isSelected()){
				selectedNum++;
			}
		}
		if(selectedNum>0){
			tv_first_next.setOnClickListener(this);
			tv_first_next.setTextColor(Color.parseColor("#34caac"));
		}else{
			tv_first_next.setTextColor(getResources().getColor(R.color.color_pink));
			tv_first_next.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
		}
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down reloads nothing and only ends the refresh after 150 ms.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pullToRefreshListView.onRefreshComplete();
			}
		},150);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(dramaBeanList != null && dramaBeanList.size() > 0){
			// This path requests the next page directly, without the requestedLastIndex guard.
			lastIndex = dramaBeanList.get(dramaBeanList.size() - 1).getLastIndex();
			NetHome.getEpisodePhotoList(mHandler, DramaListActivity.Info.getInstance().mEpisodeId, lastIndex);
		}
	}

	@Override
	public String getPinValue(RangeBarVertical rangeBarVertical, int value) {
		// Pin labels show the time of the bean at that tick, or a single space outside the list.
		String returnValue = " ";
		if(value >= 0 && value < totalDramaBeanList.size()){
			returnValue = totalDramaBeanList.get(value).getTime();
		}
		return returnValue;
	}

	@Override
	public void onRangeChangeListener(RangeBarVertical rangeBarVertical, int index) {	
		// The + 1 applies the same position offset as onItemClick, putting bean index at the top.
		pullToRefreshListView.getRefreshableView().setSelection(index + 1);
	}

	@Override
	public void onRangeChangeListener(RangeBarVertical rangeBarVertical,
			int leftPinIndex, int rightPinIndex, String leftPinValue,
			String rightPinValue) {
	}

	@SuppressLint("NewApi")
	@Override
	public void onRangeChangeListener(RangeBarVertical rangeBarVertical,
			int leftPinIndex, int rightPinIndex, String leftPinValue,
			String rightPinValue, float leftPinY, float rightPinY) {
		// Tick spacing on the bar is its length divided by the number of gaps; with length 1000
		// and 11 beans it is 100.
		float siderBarLength = rangebar_control.getBarLength() / (totalDramaBeanList.size()  - 1 );
		int dragDistance = DensityUtils.dp2px(mContext, 200) + DensityUtils.dp2px(mContext, 7);
		// The pin gap is scaled by 207 dp per tick spacing; at 2 px per dp that is 414/100, so a
		// gap of -50 scrolls the list by -207 px.
		int offset = (int)((dragDistance/siderBarLength) * (leftPinY - rightPinY));
		
		pullToRefreshListView.getRefreshableView().scrollListBy(offset);
		
		// Once the right pin reaches the last loaded bean the next page is requested; e.g. 20
		// loaded and index 19.
		if(dramaBeanList.size() <= rightPinIndex + 1 ){
			if(dramaBeanList != null && dramaBeanList.size() > 0){
				requestNextPage();
			}
		}

	}

}
