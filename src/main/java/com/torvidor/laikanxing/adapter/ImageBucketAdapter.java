/*
 * Lists photo albums, each row showing the bucket name, its image count and the thumbnail of its
 * first image. The thumbnail comes from a per-adapter `BitmapCache`. Before each load the row's
 * `ImageView` is tagged with the expected source path, and the shared callback applies a bitmap
 * only if the tag still matches, so a recycled row does not show a late image meant for another
 * bucket.
 */
package com.torvidor.laikanxing.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.ImageBucket;
import com.torvidor.laikanxing.util.BitmapCache;
import com.torvidor.laikanxing.util.BitmapCache.ImageCallback;

import java.util.List;

public class ImageBucketAdapter extends BaseAdapter {
    final String TAG = getClass().getSimpleName();
    Context context;
    BitmapCache cache;
    List<ImageBucket> dataList;
    /**
     * Runs when the cache delivers a bitmap. It expects the source path as the first extra
     * parameter and compares it with the view's current tag.
     */
    ImageCallback callback = new ImageCallback() {

        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap,
                              Object... params) {
            if (imageView != null && bitmap != null) {
                // The cast requires the first extra parameter to be a String.
                String url = (String) params[0];
                // A mismatch means the view has since been rebound to another bucket, so the
                // bitmap is dropped.
                if (url != null && url.equals((String) imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }

        }
    };

    public ImageBucketAdapter(Context context, List<ImageBucket> dataList) {
        this.context = context;
        this.dataList = dataList;
        // Each adapter owns its own cache instance.
        cache = new BitmapCache();
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns no item, so callers must map positions to buckets themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.ablum_item, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.ablum_item_image);
            holder.name = (TextView) convertView.findViewById(R.id.ablum_item_name);
            holder.count = (TextView) convertView.findViewById(R.id.ablum_item_count);
            convertView.setTag(holder);
        } else holder = (Holder) convertView.getTag();


        ImageBucket bucket = dataList.get(position);
        // Concatenating with "" makes this a String, so the text overload of `setText` is used
        // instead of the one that treats an int as a resource id.
        holder.count.setText("" + bucket.count);
        holder.name.setText(bucket.bucketName);
        if (bucket.imageList != null && bucket.imageList.size() > 0) {
            // The first image of the bucket stands for the whole album.
            String thumbPath = bucket.imageList.get(0).thumbnailPath;
            String sourcePath = bucket.imageList.get(0).imagePath;
            // The tag must be set before `displayBmp`, so the callback compares against this
            // bind's path.
            holder.iv.setTag(sourcePath);
            cache.displayBmp(holder.iv, thumbPath, sourcePath, callback);
        } else {
            // Clearing the tag makes any pending load for the view's previous bucket fail the
            // match, and clearing the bitmap removes the recycled picture.
            holder.iv.setTag(null);
            holder.iv.setImageBitmap(null);
        }
        return convertView;
    }

    /**
     * Caches the row's three child views in the row tag so rebinding skips `findViewById`.
     */
    class Holder {
        ImageView iv;
        TextView name;
        TextView count;
    }
}
