/*
 * Shows a star's short videos in a pull-to-refresh list, fetched twenty at a time from
 * /video/{star}/{cursor}/20. initData and pull-down reset the static LastIndex and DetailBeanList
 * before requesting, and pull-up continues from LastIndex. The handler appends parsed DetailBean
 * items to the list and redraws the adapter. The static list and cursor are shared by every
 * ShiPinView instance.
 */
package com.dorderex.lookstars.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.activity.VideoDetailActivity;
import com.dorderex.lookstars.adapter.MainVideoAdapter;
import com.dorderex.lookstars.bean.DetailBean;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.dorderex.lookstars.tools.RequestThread;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShiPinView implements BaseView,
		OnRefreshListener2<ListView> {
	private Context ctx;
	/**
	 * Start offset of the next page, taken from the last reply item's index field and reset to 0
	 * on a fresh load.
	 */
	public static int LastIndex = 0;
	private long Starid;
	private PullToRefreshListView shipinListview;
	private MainVideoAdapter adapter;
	/**
	 * Same list object the adapter was built with; it is cleared in place and appended to, never
	 * reassigned.
	 */
	public static  List<DetailBean> DetailBeanList = new ArrayList<DetailBean>();
	public ShiPinView(Context ctx) {
		super();
		this.ctx = ctx;
	}
	
	@Override
	public View initView() {
		View view = View.inflate(ctx, R.layout.layout_shipin, null);
		// 获取控件
		shipinListview = (PullToRefreshListView) view
				.findViewById(R.id.shipinListview);
		adapter = new MainVideoAdapter(DetailBeanList, ctx);
		shipinListview.setAdapter(adapter);
		shipinListview.setMode(Mode.BOTH);
		shipinListview.setOnRefreshListener(this);
		
		TextView emptyView = new TextView(ctx);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		emptyView.setLayoutParams(lp);
		Drawable topDrawable = ctx.getResources().getDrawable(
				R.drawable.icon_nobody);
		topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
				topDrawable.getMinimumHeight());
		emptyView.setCompoundDrawables(null, topDrawable, null, null);
		emptyView.setCompoundDrawablePadding(50);
		emptyView.setPadding(0, 0, 0, 200);
		emptyView.setText("暂无视频内容");
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextColor(ctx.getResources().getColor(R.color.zi_hui));
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
		emptyView.setVisibility(View.GONE);
		((ViewGroup)shipinListview.getParent()).addView(emptyView);
		// The placeholder joins the list's parent layout so the list can show it while no items
		// are loaded.
		shipinListview.setEmptyView(emptyView);
		
		shipinListview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ctx, VideoDetailActivity.class);
				// The video screen takes the id under the key ID; position 1 maps to item 0, and
				// the id must parse as a long.
				intent.putExtra("ID", Long.parseLong(DetailBeanList.get(position - 1).getId()));
				ctx.startActivity(intent);
			}});
		return view;
	}

	@Override
	public void initData(long StarId) {
		Starid = StarId;
		// Fresh load: cursor 0 and an emptied list, with the adapter redrawn only if initView has
		// created it.
		LastIndex = 0;
		DetailBeanList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (NetWorkUtils.isNetworkAvailable(ctx)) {
			sendData();
		} else {
			MethodUtils.myToast(ctx, "请检查网络连接");
		}
	}
	private void sendData() {
		// For star 7 at cursor 20 this requests /video/7/20/20, tagged with code 115 for the
		// handler.
		String httpStr = "/video/" + Starid + "/" + LastIndex + "/20";
		new RequestThread(115, RequestThread.GET, handler, httpStr).start();
		
	}


	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Calls the list directly, so initView must run before any request is sent.
			shipinListview.onRefreshComplete();
			if (msg.what == 115) {
				String resp = String.valueOf(msg.obj);
				try {
					final JSONArray jsonArray = new JSONArray(resp);
					// An empty array throws on index -1, and the catch leaves LastIndex and the
					// list as they were.
					int index = jsonArray.getJSONObject(jsonArray.length() - 1)
							.optInt("index");
					LastIndex = index;
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						DetailBean bean = new DetailBean();
						bean.setId(jsonObject.optString("id"));
						bean.setShowType(jsonObject.optLong("type"));
						bean.setTitle(jsonObject.optString("title"));
						// The cover image URL is stored in the bean's jump URL field.
						bean.setJumpUrl(jsonObject.optString("coverUrl"));
						bean.setIntroduction(jsonObject.optString("introduction"));
						bean.setUpdateInfo(jsonObject.optString("updateInfo"));
						bean.setCommentNumber(jsonObject.optString("commentNumber"));
						bean.setPraiseNumber(jsonObject.optString("praiseNumber"));
						bean.setPublishTime(jsonObject.optLong("publishTime"));

						DetailBeanList.add(bean);
					}
					if (DetailBeanList.size() != 0 && DetailBeanList != null) {

						adapter.setList(DetailBeanList);
						adapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
					// A failure partway through the loop keeps the beans already appended but
					// skips the adapter redraw.
					e.printStackTrace();
				}
			}
		};
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		LastIndex = 0;
		DetailBeanList.clear();
		adapter.notifyDataSetChanged();
		sendData();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Requests the page starting at the current LastIndex; the results are appended.
		sendData();
		
	}

}
