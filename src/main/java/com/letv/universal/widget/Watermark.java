/*
 * Places image watermarks, loaded from URLs, at one of four corners of a container view. Each gets
 * a tag of the prefix plus gravity plus URL, so an identical request is not added twice and hide,
 * show and remove can find them by prefix. Images load through one Volley request queue shared by
 * all instances. A newly added watermark is hidden until show is called.
 */
package com.letv.universal.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lecloud.leutils.PxUtils;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.lecloud.volley.toolbox.image.ImageCacheUtil;

import java.util.ArrayList;
import java.util.List;

public class Watermark {
	private final String SHEM = "watermark";
	/**
	 * Shared by all instances; the synchronized lazy getter builds it once from the application
	 * context.
	 */
	private static RequestQueue sRequestQueue;
	private RequestQueue mRequestQueue;
	private Context context;
	private ViewGroup viewGroup;
	private ImageLoader imageLoader;
	public Watermark(Context context, ViewGroup viewGroup) {
		this.context = context;
		this.viewGroup = viewGroup;
		mRequestQueue = getSharedRequestQueue(context);
		imageLoader = new ImageLoader(mRequestQueue, ImageCacheUtil.getInstance(context));
	}
	
	private static synchronized RequestQueue getSharedRequestQueue(Context context) {
		if (sRequestQueue == null) {
			sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return sRequestQueue;
	}
	
	/**
	 * Looks only at direct children for an exact tag match; a null tag never matches.
	 */
	private boolean contain(String tag, ViewGroup viewGroup) {
		boolean isContain = false;
		for(int i = 0; i < viewGroup.getChildCount(); i++) {
			View view = viewGroup.getChildAt(i);
			if(tag != null && tag.equals(view.getTag())) {
				isContain = true;
				break;
			}
		}
		return isContain;
	}
	
	// gravity: 1 left-top, 2 right-top, 3 left-bottom, 4 right-bottom
	private RelativeLayout.LayoutParams setWatermarkLocation(int gravity, String url) {
		// The box is 40x26 dp with 40 dp margins on each side. A gravity outside 1..4 adds no
		// rule, so RelativeLayout places it top-left.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(PxUtils.dip2px(context, 40), PxUtils.dip2px(context, 26));
		switch(gravity) {
			case 1 :
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				break;
			case 2 :
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				break;
			case 3 : 
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				break;
			case 4 :
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				break;
		}
		int margin = PxUtils.dip2px(context, 40);
		lp.leftMargin = margin;
		lp.rightMargin = margin;
		lp.topMargin = margin;
		lp.bottomMargin = margin;
		return lp;
	}
	
	public void addWatermark(int gravity, String imageurl) {
		// For gravity 2 and URL u, the tag is "watermark2u"; the same gravity with a different URL
		// adds a second view.
		String tagname = SHEM + gravity + imageurl;
		if(!contain(tagname, viewGroup)) {
			NetworkImageView nv = new NetworkImageView(context);
			nv.setImageUrl(imageurl, imageLoader);
			nv.setLayoutParams(setWatermarkLocation(gravity, imageurl));
			// add a tag
			nv.setTag(tagname);
			viewGroup.addView(nv);
		}
		// Hides every watermark, the one just added included.
		hide();
	}
	
	public void hide() {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View view = viewGroup.getChildAt(i);
			if(view.getTag() != null) {
				// Matches any child whose tag string starts with the prefix, including views added
				// elsewhere with such a tag.
				if (view.getTag().toString().startsWith(SHEM)) {
					view.setVisibility(View.GONE);
				}
			}
		}
	}
	
	public void remove() {
		// Matches are collected first, because removing during the index loop would shift later
		// children down and skip some.
		List<View> vlist = new ArrayList<View>();
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View view = viewGroup.getChildAt(i);
			if(view.getTag() != null) {
				if (view.getTag().toString().startsWith(SHEM)) {
					vlist.add(view);
				}
			}
		}
		for (int i = 0; i < vlist.size(); i++) {
			viewGroup.removeView(vlist.get(i));
		}
	}
	
	public void show() {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View view = viewGroup.getChildAt(i);
			if(view.getTag() != null) {
				if (view.getTag().toString().startsWith(SHEM)) {
					view.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
