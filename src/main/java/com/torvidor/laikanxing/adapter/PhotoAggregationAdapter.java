/*
 * Shows a grid of pictures from a plain list of image URL strings, one image per cell. Each cell
 * reuses a cached ImageView through a tag holder. Images load at 110dp by 110dp with the loader's
 * cut options.
 */
package com.torvidor.laikanxing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoAggregationAdapter extends BaseAdapter {

	/**
	 * Each element is an image URL string passed unchanged to the image loader.
	 */
	private List<String> praiseBeanList = new ArrayList<String>();
    
	private DisplayImageOptions cutDisplayImageOptions = LKXImageLoader.getCutOptions();
    
	private Context context;
	
    /**
     * Keeps the caller's list by reference.
     */
    public PhotoAggregationAdapter(List<String> praiseBeanList, Context context) {
        this.praiseBeanList = praiseBeanList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return praiseBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return praiseBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
    	// The holder is stored as the view's tag on first inflate, so recycled cells skip
    	// findViewById.
    	if (convertView == null) {
    		holder = new ViewHolder();
    		convertView = LayoutInflater.from(context).inflate(R.layout.item_aggregation, null);
    		holder.item_praise_pic = (ImageView) convertView.findViewById(R.id.item_praise_pic);
    		convertView.setTag(holder);
    	} else {
    		holder = (ViewHolder) convertView.getTag();
    	}
    	String bean = praiseBeanList.get(position);

		// Both target dimensions are 110dp converted to pixels, so every cell asks for the same
		// size whatever the source image is.
		LKXImageLoader.getInstance().displayImage(bean,
				holder.item_praise_pic, DensityUtils.dp2px(context, 110), DensityUtils.dp2px(context, 110),
				cutDisplayImageOptions);
        return convertView;
    }

    /**
     * Swaps the list reference and asks the grid to redraw.
     */
    public void setPraiseBeanList(List<String> list) {
        this.praiseBeanList = list;
        notifyDataSetChanged();
    }

    static class ViewHolder {
    	ImageView item_praise_pic;
	}
    
}
