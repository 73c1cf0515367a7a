/*
 * Shows one page of at most nine stars in a grid, each cell with a round avatar, name and follower
 * count, and toggles a check mark when the avatar is tapped. The constructor copies only this
 * page's slice of the full list and records its start offset, so callbacks report indices into the
 * full list. The per-cell check state lives in chekGroup, which getView reads to restore the mark
 * on recycled views. Optional listeners are told of each check and uncheck.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.bean.SearchStar;
import com.dorderex.lookstars.util.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class AppAdapter extends BaseAdapter {
	class ViewHolder{
		ImageView touxiang;
		ImageView touxiang2;
        TextView starName;
        TextView starNumber;
		
	}
    /**
     * One flag per cell on this page, 1 when checked and 0 when not; its nine slots match
     * APP_PAGE_SIZE, so page positions 0 to 8 index it.
     */
    public int[] chekGroup={0,0,0,0,0,0,0,0,0};
	public static final int APP_PAGE_SIZE = 9;
	private Context mContext;
	private List<SearchStar> mList;	
	private ICheckedListener checkedListener; // 返回最新的选中明星
	private IUnCheckedListener unCheckedListener; // 移除选中明星
	private DisplayImageOptions circleDisplayImageOptions; //头像
	private int index;

	public AppAdapter(Context context, List<SearchStar> list, int pager) {
		mContext = context;
		mList = new ArrayList<SearchStar>();
		// Copies indices from pager*9 up to but not including (pager+1)*9, stopping at the list
		// end; for pager 2 and a 20-item list this copies indices 18 and 19.
		for(int i = pager * APP_PAGE_SIZE; i < (pager + 1) * APP_PAGE_SIZE && i < list.size(); i++)
			mList.add(list.get(i));
		// Offset added to page positions in callbacks, for example page 2 position 1 reports 19.
		this.index = pager * APP_PAGE_SIZE;
		circleDisplayImageOptions = ImageLoader.getCircleOptions();
	}

	@Override
	public int getCount() {
		return mList.size();
	}
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position,View convertView, ViewGroup parent) {
		if (convertView == null) {
			    convertView = View.inflate(mContext, R.layout.item_gv_star, null);
			    ViewHolder holder = new ViewHolder();
			holder.touxiang=(ImageView)convertView.findViewById(R.id.starttouxiang);
			holder.touxiang2=(ImageView)convertView.findViewById(R.id.starttouxiang2);
			holder.starName=(TextView) convertView.findViewById(R.id.starname);
			holder.starNumber=(TextView) convertView.findViewById(R.id.starnumber);
			convertView.setTag(holder);
			}
		// The holder was stored as the tag on first inflation, so recycled views reuse their found
		// children.
		ViewHolder holder=(ViewHolder)convertView.getTag();
		SearchStar star = mList.get(position);
		ImageLoader.getInstance().displayImage(star.getHeadUrl(), holder.touxiang, circleDisplayImageOptions);
		holder.starName.setText(""+star.getName());
		holder.starNumber.setText(star.getFollowNumber()+"粉丝");
		final ImageView tou2=holder.touxiang2;
		// The listener is replaced on every bind so it captures this position and this cell's
		// check image; a visible check image means checked.
		holder.touxiang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(tou2.getVisibility()==View.GONE){
					tou2.setVisibility(View.VISIBLE);
					if (checkedListener != null)
						// 返回选中的明星
						checkedListener.OnChecked(index + position);
					chekGroup[position]=1;
				}else{
					tou2.setVisibility(View.GONE);
					chekGroup[position]=0;
					if (unCheckedListener != null)
						// 返回取消选中的明星
						unCheckedListener.OnUnChecked(index + position);
				}
			}
		});	
		// Reapplies the stored flag because a recycled view may still show the previous cell's
		// check image.
		if(chekGroup[position]==1){
			tou2.setVisibility(View.VISIBLE);
		}else{
			tou2.setVisibility(View.GONE);
		}
		convertView.setBackgroundColor(Color.TRANSPARENT);
		return convertView;
	}	
	/**
	 * 设置选中明星回调
	 * 
	 * @param checkedListener
	 */
	public void setOnCheckedListener(ICheckedListener checkedListener) {
		this.checkedListener = checkedListener;
	}
	
	/**
	 * 取消选中明星回调
	 * 
	 * @param unCheckedListener
	 */
	public void setOnUnCheckedListener(IUnCheckedListener unCheckedListener) {
		this.unCheckedListener = unCheckedListener;
	}
	/**
	 * 返回最新的选中明星
	 */
	public interface ICheckedListener {
		void OnChecked(int index);
	}

	/**
	 * 返回取消选中的明星
	 * 
	 */
	public interface IUnCheckedListener {
		void OnUnChecked(int index);
	}
}
