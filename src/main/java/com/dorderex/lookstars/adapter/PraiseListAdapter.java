/*
 * Shows video items as a name and a cover image. Tapping an item opens StarHomeActivity with that
 * item's id and the adapter's type. One constructor takes just one page of APP_PAGE_SIZE items,
 * copied into the adapter's own list. The other constructors and setList keep the given list by
 * reference.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.StarHomeActivity;
import com.dorderex.lookstars.bean.HomeEpisodeBean;
import com.dorderex.lookstars.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表适配器
 */
public class PraiseListAdapter extends BaseAdapter { 
	 private List<HomeEpisodeBean> starList = new ArrayList<HomeEpisodeBean>();
	 /**
	  * Number of items in one page for the paging constructor.
	  */
	 public static final int APP_PAGE_SIZE = 6;
	 private int type;
	 private int index;
	 private Context context;
	 public static final int TYPE_STAR = 0;
	 public static final int TYPE_DRAMA = 1;
		/**
		 * type stays 0 here, which equals TYPE_STAR, so taps pass 0 as TYPE.
		 */
		public PraiseListAdapter(List<HomeEpisodeBean> starList, Context context) { 
			this.starList = starList; 
			this.context = context; 
		} 
		
		public PraiseListAdapter(List<HomeEpisodeBean> starList, Context context, int type) { 
			this.starList = starList; 
			this.context = context; 
			this.type = type; 
		} 

		// 只取第 index 页（每页 APP_PAGE_SIZE 条）的数据
		public PraiseListAdapter(List<HomeEpisodeBean> givenList, Context context, int type, int index) {
			this.context = context; 
			this.type = type; 
	        // For index 2: from = 12 and to = 18, so items 12 to 17 are copied.
	        int from = index * APP_PAGE_SIZE;
	        // Holds the offset of the page's first item, not the page number.
	        this.index = index * APP_PAGE_SIZE;
	        int to = from + APP_PAGE_SIZE;
	        // Both bounds are checked, so a short last page copies fewer items. An index past the
	        // end gives an empty adapter.
	        for (int i = from; i < givenList.size() && i < to; i++) {
	            this.starList.add(givenList.get(i));
	        }
	    }
		
		@Override 
		public int getCount() { 
			return starList.size(); 
		} 
		@Override 
		public Object getItem(int i) { 
			return starList.get(i);
		} 
		public void setList(List<HomeEpisodeBean> starList) { 
			this.starList = starList; 
			notifyDataSetChanged();
		}
		@Override 
		public long getItemId(int i) { 
			return i;// 获取列表项的ID 
		} 
		public class ViewHolder {
			private TextView item_star_name;
			private ImageView item_star_pic;
		}
		@Override 
	    public View getView(int position, View convertView, ViewGroup parent) { 
			 ViewHolder holder;
			if (convertView==null) {
				convertView= View.inflate(context, R.layout.item_praise_video, null);
				holder = new ViewHolder();
				holder.item_star_name = (TextView) convertView.findViewById(R.id.item_star_name);
				holder.item_star_pic = (ImageView) convertView.findViewById(R.id.item_star_pic);
				
				convertView.setTag(holder);  
			}
			// The holder is read from the tag in both cases, including right after a new row has
			// set it.
			holder = (ViewHolder)convertView.getTag();  
			final HomeEpisodeBean bean = starList.get(position);
			
			holder.item_star_name.setText(bean.getName());
			ImageLoader.getInstance().displayImage(bean.getCoverUrl(), holder.item_star_pic);
			// The listener is replaced on each bind so that a tap opens the item now shown in this
			// row.
			convertView.setOnClickListener(new View.OnClickListener() { 
	            @Override
	            public void onClick(View v) { 
	            	Intent intent = new Intent(context, StarHomeActivity.class);
    				// The id is appended to an empty string so that it is sent as a String extra.
    				intent.putExtra("ID",bean.getId()+"");
    				intent.putExtra("TYPE",type);
    				context.startActivity(intent);
	            }
	        });
			
			
			return convertView; 
		} 

}
