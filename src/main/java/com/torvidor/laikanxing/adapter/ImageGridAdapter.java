/*
 * Feeds a picture-picking grid where cell 0 is a camera button and cell n shows dataList item n -
 * 1. getView binds each cell and loads thumbnails through the shared BitmapCache; the callback
 * drops any result whose path no longer matches the ImageView tag. Tapping a picture or its mask
 * opens ShowBigPictureActivity. Tapping the check icon toggles selection and keeps three records
 * in step: item.isSelected, the AlbumHelper bucket chosen by setImagePathListPostion, and the
 * global path list BitmapUtil.drr. The TextCallback hears each new count, and mHandler gets
 * message 0 when the limit blocks a pick.
 */
package com.torvidor.laikanxing.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.ShowBigPictureActivity;
import com.torvidor.laikanxing.bean.ImageItem;
import com.torvidor.laikanxing.util.AlbumHelper;
import com.torvidor.laikanxing.util.BitmapCache;
import com.torvidor.laikanxing.util.BitmapUtil;

import java.util.List;

/**
 * 这个是显示一个文件夹里面的所有图片时的适配器
 */
public class ImageGridAdapter extends BaseAdapter {
    /**
     * 已选图片数量的回调接口
     */
    TextCallback textcallback = null;
    /**
     * Passed on to ShowBigPictureActivity and compared with "action_source_keyboard" to choose the
     * selection limit; it stays null with the three-argument constructor.
     */
    public String fromSource;
    /**
     * Taken from the application, so cached bitmaps are shared with everything else using the same
     * instance.
     */
    private BitmapCache bitmapCache;

    /**
     * 每一个文件夹里面的集合
     */
    List<ImageItem> dataList;
    Activity mContext;
    Handler mHandler;

    /**
     * 当前位置
     */
    int imagePathListPosition = 0;
    /**
     * Decoded once per adapter and reused for every camera cell.
     */
    private Bitmap cameraBitmap;
    TakePhotoInterface takePhotoInterface;

    /**
     * Leaves fromSource null, so picks are capped at 50.
     */
    public ImageGridAdapter(Activity context, List<ImageItem> dataList,
                            Handler mHandler) {
        this.mContext = context;
        this.dataList = dataList;
        bitmapCache = MyApplication.getInstance().getBitmapCache();
        this.mHandler = mHandler;
        this.cameraBitmap = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.icon_camera);

    }

    public ImageGridAdapter(Activity context, List<ImageItem> dataList,
                            Handler mHandler, String fromSource) {
        this.mContext = context;
        this.dataList = dataList;
        bitmapCache = MyApplication.getInstance().getBitmapCache();
        this.mHandler = mHandler;
        this.cameraBitmap = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.icon_camera);
        this.fromSource = fromSource;
    }


    @Override
    public int getCount() {
        // One extra cell for the camera, so 10 images give 11 cells, and a null list still shows
        // the camera cell alone.
        return dataList != null ? dataList.size() + 1 : 1;
    }

    @Override
    public Object getItem(int position) {
        // Always null, so callers cannot fetch items through the adapter and must use dataList
        // directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Stored as the tag of each inflated cell, so recycled cells skip the findViewById lookups.
     */
    class Holder {
        ImageView iv;
        ImageView selected;
        TextView tv_bg_mask;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.item_image_grid,
                    null);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.selected = (ImageView) convertView
                    .findViewById(R.id.isselected);
            holder.tv_bg_mask = (TextView) convertView.findViewById(R.id.tv_bg_mask);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        if (position == 0) {
            // Clearing the tag makes the load callback reject any thumbnail still arriving for the
            // picture this recycled view showed before, because the path can never equal a null
            // tag.
            holder.iv.setTag(null);
            holder.iv.setImageBitmap(cameraBitmap);
            // A recycled picture cell may still show its check icon and mask, so both are hidden
            // here.
            holder.selected.setVisibility(View.GONE);
            holder.tv_bg_mask.setVisibility(View.GONE);
            holder.iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // 拍照
                    takePhotoInterface.takePhotoFunction();

                }
            });
        } else {

            // Shifted by one because cell 0 is the camera.
            final ImageItem item = dataList.get(position - 1);
            holder.selected.setVisibility(View.VISIBLE);
            // Restores the flag for paths already picked, so a selection survives a rebind or a
            // list swap. This only ever sets the flag to true.
            if (BitmapUtil.drr.contains(item.imagePath)) {
                item.isSelected = true;
            }

            // Set before the load starts, so the callback can tell whether the view still belongs
            // to this path.
            holder.iv.setTag(item.imagePath);
            bitmapCache.displayBmp(holder.iv, item.thumbnailPath, item.imagePath,
                    callback);
            if (item.isSelected) {
                holder.selected.setImageResource(R.drawable.icon_selected);
                holder.tv_bg_mask.setVisibility(View.VISIBLE);

            } else {

                holder.selected.setImageResource(R.drawable.icon_unselected);
                holder.tv_bg_mask.setVisibility(View.GONE);

            }


            // New listeners on every bind carry the current position and holder, so a recycled
            // view never acts for the item it held before.
            holder.tv_bg_mask.setOnClickListener(new MyClickListener(position, holder));

            holder.iv.setOnClickListener(new MyClickListener(position, holder));

            holder.selected.setOnClickListener(new MyClickListener(position, holder));
        }
        return convertView;
    }


    /**
     * holder的Click事件监听
     */
    class MyClickListener implements View.OnClickListener {
        /**
         * Grid position; the data index is tempPos - 1.
         */
        int tempPos = 0;
        Holder mHolder;

        public MyClickListener(int pos, Holder mHolder) {
            this.tempPos = pos;
            this.mHolder = mHolder;
        }

        @Override
        public void onClick(View view) {

            if (view.getId() == R.id.iv
                    || view.getId() == R.id.tv_bg_mask) { //点击图片
                // The first argument is always 1 here. The data index and bucket index let the
                // viewer open on this same picture.
                mContext.startActivity(ShowBigPictureActivity.getIntent(mContext, 1,
                        tempPos - 1, imagePathListPosition, fromSource));

            } else if (view.getId() == R.id.isselected) { //点击图片的选中按钮
                final ImageItem item = dataList.get(tempPos - 1);
                String imagePath = dataList.get(tempPos - 1)
                        .imagePath;
                // Limit is 50 by default and 9 when opened from the keyboard source. For example,
                // with the limit at 9 and 9 paths already in drr, a tap on an unselected item
                // falls through to the handler message, while a tap on a selected one still clears
                // it.
                int selectNum = 50;
                if (!TextUtils.isEmpty(fromSource) && fromSource.equals("action_source_keyboard")) {
                    selectNum = 9;
                }
                // Below the limit, a tap simply toggles the item.
                if (BitmapUtil.drr.size() < selectNum) {

                    item.isSelected = !item.isSelected;
                    if (item.isSelected) {
                        mHolder.selected.setImageResource(R.drawable.icon_selected);

                        // Mirrors the flag into the AlbumHelper bucket at imagePathListPosition.
                        // dataList must be that bucket's imageList in the same order, or index
                        // tempPos - 1 marks the wrong image.
                        AlbumHelper
                                .getHelper()
                                .getImagesBucketList(true)
                                .get(imagePathListPosition).imageList
                                .get(tempPos - 1).isSelected = true;

                        mHolder.tv_bg_mask.setVisibility(View.VISIBLE);
                        // Added only after the flags are set, so the count passed to the callback
                        // includes this pick.
                        BitmapUtil.drr.add(imagePath);

                        if (textcallback != null) {
                            textcallback.onListen(BitmapUtil.drr.size());
                        }

                    } else if (!item.isSelected) {
                        mHolder.selected
                                .setImageResource(R.drawable.icon_unselected);

                        AlbumHelper
                                .getHelper()
                                .getImagesBucketList(true)
                                .get(imagePathListPosition).imageList
                                .get(tempPos - 1).isSelected = false;

                        mHolder.tv_bg_mask.setVisibility(View.GONE);
                        // Removing by path rather than index keeps drr correct no matter in which
                        // order pictures were picked.
                        BitmapUtil.drr.remove(imagePath);

                        if (textcallback != null) {
                            textcallback.onListen(BitmapUtil.drr.size());
                        }

                    }
                } else if (item.isSelected) {

                    item.isSelected = !item.isSelected;
                    AlbumHelper.getHelper().getImagesBucketList(true)
                            .get(imagePathListPosition).imageList
                            .get(tempPos - 1).isSelected = false;
                    mHolder.selected.setImageResource(R.drawable.icon_unselected);

                    mHolder.tv_bg_mask.setVisibility(View.GONE);

                    BitmapUtil.drr.remove(imagePath);

                    if (textcallback != null) {
                        textcallback.onListen(BitmapUtil.drr.size());
                    }

                } else {
                    // Limit reached and the item is not picked: nothing changes, and message 0 is
                    // sent so the owner can react.
                    Message.obtain(mHandler, 0).sendToTarget();

                }

            }

        }

    }

    /**
     * Only swaps the list. Call setImagePathListPostion too when the new list comes from another
     * bucket, or the mirrored flags land in the old bucket.
     */
    public void setDataList(List<ImageItem> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    public void setImagePathListPostion(int imagePathListSelectedPosition) {
        this.imagePathListPosition = imagePathListSelectedPosition;
    }

    /**
     * Sets the bitmap only when the first extra parameter equals the view's current tag, so a load
     * that ends after the view was rebound is dropped.
     */
    BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap,
                              Object... params) {
            if (imageView != null && bitmap != null) {
                String url = (String) params[0];
                if (url != null && url.equals((String) imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    };

    /**
     * Receives the size of BitmapUtil.drr after every add or remove.
     */
    public interface TextCallback {
        public void onListen(int count);
    }

    public interface TakePhotoInterface {

        /**
         * 拍照的接口
         */
        public void takePhotoFunction();
    }

    public void setTextCallback(TextCallback listener) {
        textcallback = listener;
    }

    public void setTakePhotoInterface(TakePhotoInterface takePhotoInterface) {
        this.takePhotoInterface = takePhotoInterface;
    }
}
