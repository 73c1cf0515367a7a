/*
 * Shows one day's star calendar updates in a pull-to-refresh list. When the view is created it
 * sends the first request through NetHome with the shared handler. CalendarUpdateHandler then
 * fills calendarUpdateBeanList and hands it to the adapter. lastIndex is the state the two share:
 * while it is 0, the next reply replaces the list instead of being appended. Pulling down resets
 * it to 0 and requests again. Pulling up sends no request and only closes the refresh indicator
 * after a delay. Tapping a row opens that star's home page.
 */
package com.torvidor.laikanxing.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListenerUpAndDown;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.adapter.CalendarUpdateItemAdapter;
import com.torvidor.laikanxing.bean.CalendarUpdateBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetHome;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.DateUtils;
import com.torvidor.laikanxing.util.PromptMessageForEmptyListViewUtil;

import java.util.ArrayList;
import java.util.List;

public class CalendarUpdateFragment extends Fragment implements OnItemClickListener, OnRefreshListenerUpAndDown<ListView> {

	public PullToRefreshListView pullToRefreshListView;
	public CalendarUpdateItemAdapter calendarUpdateItemAdapter;
	public List<CalendarUpdateBean> calendarUpdateBeanList = new ArrayList<CalendarUpdateBean>();
	public long lastIndex = 0; // 请求数据的起始index，为0时表示重新加载
	public String mTimeStr = Constants.EMPTY_STR;
	/**
	 * CalendarUpdateHandler reads lastIndex through this fragment and writes the reply into
	 * calendarUpdateBeanList and the adapter.
	 */
	public NetHandler handler = new CalendarUpdateHandler(this, getActivity());

	public CalendarUpdateFragment() {

	}

	/**
	 * The day is run through DateUtils.getDateFormatStr here, so mTimeStr already holds the
	 * request format before any request is sent.
	 */
	public CalendarUpdateFragment(String timeStr) {
		this.mTimeStr = DateUtils.getDateFormatStr(timeStr);
	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.f_calendar_update, null);
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		pullToRefreshListView.setMode(Mode.BOTH);
		calendarUpdateItemAdapter = new CalendarUpdateItemAdapter(getActivity());
		pullToRefreshListView.setAdapter(calendarUpdateItemAdapter);
		pullToRefreshListView.setOnRefreshListener(this);
		pullToRefreshListView.setOnItemClickListener(this);
		// Sets the hint shown when the list has no rows, using the calendar message string and
		// hint image.
		PromptMessageForEmptyListViewUtil.setNoNetWorkOrMessageViewForPullToRefreshAdapterViewBaseCalendar(getActivity(), pullToRefreshListView, R.string.calendar_update_fragment_message_str, R.drawable.ic_hint_message_image);
		// A fragment the system re-creates comes through the empty constructor: its day is kept in
		// the arguments that newInstance set.
		if (TextUtils.isEmpty(mTimeStr) && getArguments() != null) {
			mTimeStr = getArguments().getString("time_str");
		}
		// Requests from lastIndex. On a fresh fragment this is 0, so the handler clears the list
		// before it adds the reply.
		NetHome.getCalendarUpdate(handler, mTimeStr, lastIndex);
		return view;
	}

	/**
	 * Builds through the formatting constructor, then copies the formatted day into the arguments
	 * under "time_str". onCreateView restores it from there when the fragment is re-created
	 * through the empty constructor.
	 */
	public static CalendarUpdateFragment newInstance(String timeStr) {
		CalendarUpdateFragment fragment = new CalendarUpdateFragment(timeStr);
		Bundle args = new Bundle();
		args.putString("time_str", fragment.mTimeStr);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		// Row positions are one ahead of list indexes: with 3 items, position 3 passes 3 > 2 and
		// opens the star at index 2.
		if (calendarUpdateBeanList.size() > (position - 1)) {
			// 跳转到对应明星的主页
			JumpToDetailPageUtil.jumpToHome(getActivity(), calendarUpdateBeanList.get(position - 1).getStarId());
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to 0 makes CalendarUpdateHandler clear the old rows when this reply arrives,
		// so the list is replaced, not extended.
		lastIndex = 0;
		if ((calendarUpdateBeanList != null) || (calendarUpdateBeanList.size() == 0)) {
			NetHome.getCalendarUpdate(handler, mTimeStr, lastIndex);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (pullToRefreshListView != null) {
			// Posted on the fragment's handler, so the runnable runs on that handler's thread
			// after 200 ms and only ends the refresh animation.
			handler.postDelayed(new CalendarUpdateRefreshRunnable(this), 200L);
		}
	}
}
