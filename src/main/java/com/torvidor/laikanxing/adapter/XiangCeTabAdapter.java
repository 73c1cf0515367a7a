/*
 * Lists photo albums as rows of the itme_xiangce layout, each with the album name, image count and
 * a thumbnail of its first image. getView keeps a view holder in the row tag. It tags the photo
 * view with the first image's original path and asks BitmapCache to display it. The shared
 * callback applies a loaded bitmap only if the view's tag still matches, so a recycled row does
 * not show another album's picture.
 */
package com.torvidor.laikanxing.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.ImageBucket;
import com.torvidor.laikanxing.util.AlbumHelper;
import com.torvidor.laikanxing.util.BitmapCache;
import com.torvidor.laikanxing.util.BitmapCache.ImageCallback;

import java.util.List;

public class XiangCeTabAdapter extends BaseAdapter {
	    private Context context = null;
	    /**
	     * These initialisers run before the constructor body, so the helper is queried for an
	     * album list even though the constructor then replaces it with the caller's list.
	     */
	    AlbumHelper helper = AlbumHelper.getHelper();
	    List<ImageBucket> xiangCeList = helper.getImagesBucketList(false);
	    /**
	     * Shared field reset on every getView call; it only holds the row currently being bound.
	     */
	    XiangCeTabViewHolder holder = null;
	    public XiangCeTabAdapter(Context context,List<ImageBucket> list) {		
			this.context  = context;
			this.xiangCeList = list;
		}
	    ImageCallback callback = new ImageCallback() {
			@Override
			public void imageLoad(ImageView imageView, Bitmap bitmap,
					Object... params) {
				// params[0] must equal the path the view was tagged with; a recycled view whose
				// tag changed since the load began is left untouched.
				if (imageView != null && bitmap != null) {
					String url = (String) params[0];
					if (url != null && url.equals((String) imageView.getTag())) {
						imageView.setImageBitmap(bitmap);
					}
				}
			}
		};
		BitmapCache cache = new BitmapCache();
	    
		@Override
		public int getCount() {
			return xiangCeList.size();
		}

		@Override
		public Object getItem(int position) {
			 return xiangCeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			 return position;
		}

		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // On first inflation the child views are found once and stored in the row tag;
            // recycled rows reuse them.
            holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.itme_xiangce, null);
                holder = new XiangCeTabViewHolder();
                holder.ivPhoto = (ImageView)convertView.findViewById(R.id.iv_xiangce_photo);
                holder.tvName = (TextView)convertView.findViewById(R.id.tv_xiangce_name);
                holder.tvCount = (TextView)convertView.findViewById(R.id.tv_xiangce_count);
                holder.item = (RelativeLayout)convertView.findViewById(R.id.rl_xiangce_item);
                convertView.setTag(holder);//绑定ViewHolder对象
            }else {
                holder=(XiangCeTabViewHolder)convertView.getTag();//取出ViewHolder对象
            }

            ImageBucket bucket = xiangCeList.get(position);
            holder.tvName.setText(bucket.bucketName);
            // Concatenation turns the count into text, so setText receives a string rather than
            // treating a number as a resource id.
            holder.tvCount.setText(""+bucket.count);
            if(bucket.imageList != null && bucket.imageList.size() >0) {
                String thumbPath = bucket.imageList.get(0).thumbnailPath;
                String originPath = bucket.imageList.get(0).imagePath;
                // The tag is set before the load starts, so the callback's comparison sees this
                // bucket's path.
                holder.ivPhoto.setTag(originPath);
                cache.displayBmp(holder.ivPhoto, thumbPath, originPath, callback);
            }else{
                holder.ivPhoto.setTag(null);
                holder.ivPhoto.setImageBitmap(null);
            }
			return convertView;
			
		}

}
