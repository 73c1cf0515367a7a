/*
 * Shows one page of up to nine SearchStar items in a grid. Each cell shows an avatar loaded
 * through ImageLoader, a name, a follower count and an overlay image that marks selection. The
 * constructor copies only this page's slice of the full list and records the page's first absolute
 * position in index. getView binds each cell and toggles the overlay when the avatar is clicked.
 * Selection is stored in chekGroup by in-page position and reported to the checked or unchecked
 * listener by absolute position.
 */
package cn.valvilor.ju;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.entity.SearchStar;
import com.dorderex.lookstars.util.ImageLoader;
import com.dorderex.lookstars.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * app列表适配
 */
public class AppAdapter extends BaseAdapter {
	// 每页顯示个数
	public static final int APP_PAGE_SIZE = 9;
	/**
	 * Holds only this page's items, copied from the caller's list, so getCount and getItem are
	 * page-relative.
	 */
	private List<SearchStar> mList;;
	private Context mContext;
	private PackageManager pm;
	// 用于保存选中项的位置
	public int[] chekGroup = { 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	private IUnCheckedListener unCheckedListener;
	private ICheckedListener checkedListener;

	/**
	 * app列表适配构造函数，这里通过页码和PageSize过滤数据
	 * 
	 * @param context
	 * @param mList
	 * @param page
	 */
	public AppAdapter(Context context, List<SearchStar> mList, int page) {
		mContext = context;
		pm = context.getPackageManager();
		this.mList = new ArrayList<SearchStar>();
		// 以下代码用于分割page=0时只查询0~PAGE_SIZE个数据，page=1时查询PAGE_SIZE~2*PAGE_SIZE个数据
		int i = page * APP_PAGE_SIZE;
		// Absolute position of the page's first item; for page 2 this is 18, so in-page position 3
		// is reported to listeners as 21.
		index = page * APP_PAGE_SIZE;
		int iEnd = i + APP_PAGE_SIZE;
		// Stops at the end of the source list or at the page end. With 12 items, page 1 takes
		// indices 9 to 11 (three items), and a page past the end gives an empty list.
		while ((i < mList.size()) && (i < iEnd)) {
			this.mList.add(mList.get(i));
			i++;
		}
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

	private int index;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates only when there is no recycled view; the holder is stored in the tag so later
		// binds skip the findViewById lookups.
		if (null == convertView) {
			convertView = View.inflate(mContext, R.layout.item_gv_star, null);

			ViewHolder vh = new ViewHolder();
			vh.touxiang = (CircleImageView) convertView
					.findViewById(R.id.starttouxiang);
			vh.touxiang2 = (ImageView) convertView
					.findViewById(R.id.starttouxiang2);
			vh.starName = (TextView) convertView.findViewById(R.id.starname);
			vh.starNumber = (TextView) convertView
					.findViewById(R.id.starnumber);
			convertView.setTag(vh);
		}

		ViewHolder vh = (ViewHolder) convertView.getTag();
		SearchStar mi = mList.get(position);
		ImageLoader.getInstance().displayImage(mi.getHeadUrl(), vh.touxiang);
		vh.starName.setText(mi.getName()+"");
		vh.starNumber.setText(mi.getFollowNumber()+"粉丝");
		// The click listener is set again on every bind, so a recycled view's listener uses the
		// current position; tou2 is copied to a final local so the anonymous class can use it.
		final  ImageView tou2 = vh.touxiang2;
		// 选中效果 监听
		  vh.touxiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
					// The overlay's visibility is the toggle state itself, so a GONE overlay means
					// the click selects.
					if (tou2.getVisibility()==View.GONE) {
						tou2.setVisibility(View.VISIBLE);
					
					if (checkedListener != null) {
						// Listeners get the absolute position index+position, while chekGroup is
						// indexed by in-page position.
						checkedListener.OnChecked(index+position);
					}
					chekGroup[position] = 1;
				} else {
					tou2.setVisibility(View.GONE);
					chekGroup[position] = 0;
					if (unCheckedListener != null) {
						unCheckedListener.OnUnChecked(index+position);
					}
					

				}
			}
		});
		
		// Restores the overlay from chekGroup, because a recycled view can still show the previous
		// cell's selection.
		if (chekGroup[position] == 1) {
			tou2.setVisibility(View.VISIBLE);
		}else {
			tou2.setVisibility(View.GONE);
		}
		

		// Color value 0 is fully transparent, so the cell background is cleared on each bind.
		convertView.setBackgroundColor(0);
		
		return convertView;
	}

	class ViewHolder {
		CircleImageView touxiang;
		 ImageView touxiang2;
		  TextView starName;
		TextView starNumber;
		
	}

	/**
	 * 设置选中时的回调
	 * 
	 * @param itemListener
	 */
	public void setOnCheckedListener(ICheckedListener itemListener) {
		this.checkedListener = itemListener;
	}

	/**
	 * 选中时的回调
	 * 
	 */
	public interface ICheckedListener {
		public void OnChecked(int position);
	}

	/**
	 * 设置取消选中时的回调
	 * 
	 * @param itemListener
	 */
	public void setOnUnCheckedListener(IUnCheckedListener itemListener) {
		this.unCheckedListener = itemListener;
	}

	/**
	 * 取消选中时的回调
	 * 
	 */
	public interface IUnCheckedListener {
		public void OnUnChecked(int position);
	}
}
