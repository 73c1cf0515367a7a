/*
 * Shows a list of photos at full width, with each row's height set from the ratio of its loaded
 * image. One view is inflated in advance for each URL, and getView hands out the view at the
 * matching index instead of recycling. Every load outcome reports to a shared listener, which
 * counts the distinct URLs. When all of them have reported, it sets the ListView height to the sum
 * of its children, copies that height to a LinearLayout parent and pins the list's bounds.
 * setList, or any constructor that takes data, must run initChildView and setCount together so the
 * views and the expected count match the new list.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.bean.PhotoInfoBean;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.LKXViewHolder;
import com.torvidor.laikanxing.util.ListViewHeightCalculateUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 照片适配器
 */
public class PhotoListAdapter extends BaseAdapter
{
	private List<String> list = new ArrayList<String>();
	private int screenWidth = 0;
	private ListView mCurrentListView = null;
	/**
	 * Index-aligned with list: entry i is the row view for URL i. It is rebuilt by initChildView
	 * whenever the list changes.
	 */
	private List<View> childViewList = new ArrayList<View>();
	private LKXImageLoadingListener imageLoadingListener = new LKXImageLoadingListener();
	private Context mContext;

	public PhotoListAdapter(Context ctx,int screenWidth, ListView listView)
	{
		mContext = ctx;
		this.screenWidth = screenWidth;
		mCurrentListView = listView;
	}

	public PhotoListAdapter(Context ctx,List<String> list, int screenWidth, ListView listView)
	{
		mContext = ctx;
		synchronized (this.list)
		{
			this.list = list;
		}
		initChildView();
		this.screenWidth = screenWidth;
		mCurrentListView = listView;
		// The listener needs the number of URLs to expect before any load reports back.
		imageLoadingListener.setCount(list.size());
	}

	/** 相册详情的图片格子：图片地址取自每张图片的 PhotoInfoBean */
	public PhotoListAdapter(Context ctx, List<PhotoInfoBean> beans)
	{
		mContext = ctx;
		// No ListView is passed here, so mCurrentListView stays null and the listener skips its
		// height pass.
		screenWidth = DensityUtils.getWindowWidth(ctx);
		setHomeList(beans);
	}

	public void setHomeList(List<PhotoInfoBean> beans)
	{
		List<String> urls = new ArrayList<String>();
		// Each bean gives one URL, in the same order, so positions still match the beans.
		for (PhotoInfoBean bean : beans) urls.add(bean.getPictureUrl());
		setList(urls);
	}

	public void setList(List<String> list)
	{
		synchronized (this.list)
		{
			this.list = list;
		}
		initChildView();
		imageLoadingListener.setCount(list.size());
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Only a null convertView is filled in, using the view built in advance for this position.
		// A non-null convertView is returned unchanged.
		if (convertView == null)
		{
			synchronized (list)
			{
				convertView = childViewList.get(position);
			}
			LKXViewHolder holder = LKXViewHolder.getViewHolder(convertView);
			// The load starts only when holder.contain reports false for item_iv. The image is
			// then requested at the window's width and height.
			if (!holder.contain(R.id.item_iv))
			{
				LKXImageLoader.getInstance().displayImageFullScreen(list.get(position), (ImageView)holder.get(R.id.item_iv),
						DensityUtils.getWindowWidth(mContext), DensityUtils.getWindowHeight(mContext), imageLoadingListener);
			}
		}
		return convertView;
	}

	private void initChildView()
	{
		synchronized (list)
		{
			// After this loop childViewList.size() equals list.size(), which getView relies on for
			// childViewList.get(position).
			childViewList.clear();
			for (int i = 0; i < list.size(); i++)
			{
				childViewList.add(View.inflate(mContext, R.layout.item_img, null));
			}
		}
	}

	private class LKXImageLoadingListener implements ImageLoadingListener
	{
		/**
		 * Number of distinct URLs that must report before the height pass runs. It is reset
		 * together with urlFilter.
		 */
		public int count;
		private Set<String> urlFilter = new HashSet<String>();
		private boolean needLayout=false;
		private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
         public void setCount(int count){
        	 synchronized (urlFilter) {
        	 this.count=count;
        	 urlFilter.clear();
             }
         }

		/**
		 * A URL counts only the first time it reports, so repeated callbacks do not move the count
		 * forward. For example, with count 3 and reports a, b, a, c, the set size goes 1, 2, 2, 3,
		 * and only c triggers the pass.
		 */
		private void checkIfNeedLayout(String url)
		{
			synchronized (urlFilter)
			{
				needLayout=false;
				if(urlFilter.add(url) && count==urlFilter.size()){
					// Set only when the last distinct URL first reports, so layout runs once per
					// list.
					needLayout=true;
				}
			}
			if (needLayout && mCurrentListView != null)
			{
				ListViewHeightCalculateUtil.setListViewHeightBasedOnChildren(mCurrentListView);
				ListView lv=mCurrentListView;
				// The parent is given the list's new height so that the enclosing layout grows
				// with it.
				if(lv.getParent() instanceof LinearLayout){

					  ViewGroup.LayoutParams layoutParams = lv.getLayoutParams();

			          final LinearLayout parent = (LinearLayout) lv.getParent();

			          final ViewGroup.LayoutParams parentLayoutParams = parent.getLayoutParams();

			          parentLayoutParams.height = layoutParams.height;

					// The parent's new params are posted, then the list layout is posted again, so
					// each step runs on a later pass of the UI thread.
					parent.post(new Runnable()
					{
						@Override
						public void run()
						{
							parent.setLayoutParams(parentLayoutParams);

							mCurrentListView.post(new Runnable() {

								@Override 
								public void run() { 
									final int height = parentLayoutParams.height; 
									mCurrentListView.layout(0, 0, screenWidth, height); 
									// Removing the previous listener keeps listeners from piling
									// up, one for each list that finished loading.
									if (globalLayoutListener != null) {
										mCurrentListView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
									}
									// The same bounds are applied again on every global layout, so
									// later layout passes keep the list at the computed height.
									globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() { 
										@Override public void onGlobalLayout() { 
											mCurrentListView.layout(0, 0, screenWidth, height); 
										} };
									mCurrentListView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener); }
							});

						}
					});
				}
			}
		}

		@Override
		public void onLoadingStarted(String imageUri, View view)
		{
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason)
		{
			// Failed and cancelled loads still count, so one broken image cannot block the height
			// pass.
			checkIfNeedLayout(imageUri);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
		{
			// Height = screenWidth / imageWidth * imageHeight. For example, a 1080px screen and a
			// 540x360 image give 2.0 * 360 = 720px.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) ((float)screenWidth/loadedImage.getWidth()*loadedImage.getHeight()));
			view.setLayoutParams(lp);
			checkIfNeedLayout(imageUri);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view)
		{
			checkIfNeedLayout(imageUri);
		}
	}
}
