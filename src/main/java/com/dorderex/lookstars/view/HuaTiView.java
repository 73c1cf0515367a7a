/*
 * Lists a star's topics in a pull-to-refresh list, paging through the server twenty items per
 * request. initData, refresh and the pull gestures set the LastIndex cursor and call sendData,
 * whose background request replies to handler. The handler parses the JSON array into DetailBean
 * items, appends them to DetailBeanList and redraws the adapter. Both the cursor and the list are
 * static, so every HuaTiView instance shares them.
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
import com.dorderex.lookstars.activity.HuaTiDetailActivity;
import com.dorderex.lookstars.adapter.MainTopicAdapter;
import com.dorderex.lookstars.bean.DetailBean;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.dorderex.lookstars.tools.RequestThread;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HuaTiView implements BaseView,
		OnRefreshListener2<ListView> {
	private Context ctx;
	/**
	 * Start offset of the next request, taken from the last reply item's index field and reset to
	 * 0 on a fresh load.
	 */
	public static int LastIndex = 0;
	private long Starid;
	private PullToRefreshListView huatiListview;
	private MainTopicAdapter adapter;
	/**
	 * Backing list handed to the adapter in initView; the handler appends to it, and resets clear
	 * it in place so the adapter keeps the same object.
	 */
	public static List<DetailBean> DetailBeanList = new ArrayList<DetailBean>();

	public HuaTiView(Context ctx) {
		super();
		this.ctx = ctx;
	}

	@Override
	public View initView() {
		View view = View.inflate(ctx, R.layout.layout_huati, null);
		// 获取控件
		huatiListview = (PullToRefreshListView) view
				.findViewById(R.id.huatiListview);
		huatiListview.setMode(Mode.BOTH);
		huatiListview.setOnRefreshListener(this);
		adapter = new MainTopicAdapter(DetailBeanList, ctx);
		huatiListview.setAdapter(adapter);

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
		emptyView.setText("暂无话题内容");
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextColor(ctx.getResources().getColor(R.color.zi_hui));
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
		emptyView.setVisibility(View.GONE);
		((ViewGroup) huatiListview.getParent()).addView(emptyView);
		// The placeholder is added to the list's parent first so it is in the layout when the list
		// shows it while the adapter is empty.
		huatiListview.setEmptyView(emptyView);

		huatiListview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ctx, HuaTiDetailActivity.class);
				// Position is shifted down by one, so position 1 opens item 0; the id string must
				// parse as a long or parseLong throws.
				intent.putExtra("id", Long.parseLong(DetailBeanList.get(position - 1).getId()));
				ctx.startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public void initData(long StarId) {
		Starid = StarId;
		// A new load starts from offset 0 with an emptied list; the adapter is notified only if
		// initView has already created it.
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
		// For star 42 at cursor 0 the path is /topic/last/42/0/20; request code 115 is the what
		// value the handler checks.
		String httpStr = "/topic/last/" + Starid + "/" + LastIndex + "/20";
		new RequestThread(115, RequestThread.GET, handler, httpStr).start();

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (huatiListview != null) {
				huatiListview.onRefreshComplete();
			}
			if (msg.what == 115) {
				String resp = String.valueOf(msg.obj);
				try {
					final JSONArray jsonArray = new JSONArray(resp);
					// An empty array makes the lookup index -1, which throws and is caught below,
					// so nothing is added and LastIndex is kept.
					int index = jsonArray.getJSONObject(jsonArray.length() - 1)
							.optInt("index");
					LastIndex = index;
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						DetailBean bean = new DetailBean();
						bean.setId(jsonObject.optString("id"));
						bean.setShowType(jsonObject.optLong("type"));
						// optString gives the text null for a JSON null, which skips pictures;
						// other unparsable values fail in the inner try, and the bean is still
						// added without pictures.
						if (!jsonObject.optString("pictureUrlList").equals("null")) {
							try {
							JSONArray pictureArray = new JSONArray(jsonObject.optString("pictureUrlList"));
							List<String> pictureUrls = new ArrayList<String>();							
							for (int j = 0; j < pictureArray.length(); j++) {
								String imgStr = pictureArray.getString(j);
								pictureUrls.add(imgStr);
							}
							bean.setPinList(pictureUrls);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						bean.setCommentNumber(jsonObject
								.optString("commentNumber"));
						bean.setPraiseNumber(jsonObject.optString("praiseNumber"));
						bean.setPublishTime(jsonObject.optLong("publishTime"));
						bean.setTitle(jsonObject.optString("title"));
						bean.setContent(jsonObject.optString("content"));
						bean.setCreatorId(jsonObject.optString("creatorId"));
						bean.setCreatorName(jsonObject.optString("creatorName"));
						bean.setCreatorHeadUrl(jsonObject.optString("creatorHeadUrl"));

						DetailBeanList.add(bean);
					}
					if (DetailBeanList.size() != 0 && DetailBeanList != null) {

						adapter.setList(DetailBeanList);
						adapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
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
		// Loads the page after LastIndex and appends it to the items already shown.
		sendData();

	}

	/**
	 * Same reset as initData for the stored star, but without notifying the adapter before the
	 * reply arrives.
	 */
	public void refresh() {
		LastIndex = 0;
		DetailBeanList.clear();
		if (NetWorkUtils.isNetworkAvailable(ctx)) {
			sendData();
		} else {
			MethodUtils.myToast(ctx, "请检查网络连接");
		}

	}

}
