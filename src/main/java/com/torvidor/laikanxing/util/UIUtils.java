/*
 * Builds blurred background drawables from bitmaps and fills post or reply rows with a sized
 * picture, a sticker image or formatted text. Each blurPicture variant follows one pipeline: it
 * may crop first, then draws into a new ARGB_8888 bitmap through a scaled Canvas with bitmap
 * filtering, runs FastBlur.doBlur and wraps the result in a BitmapDrawable. fillContentReply and
 * fillContent first hide their target views and then pick one branch. A PictureInfoBean gives a
 * fixed-width picture whose height follows its clamped aspect ratio. Otherwise, content of the
 * form [digits] is looked up among the stored emoji beans, and any other content is shown as text.
 */
package com.torvidor.laikanxing.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.PictureInfoBean;
import com.torvidor.laikanxing.bean.ReplyHttpResponseBean;
import com.torvidor.laikanxing.chat.bean.v3.EmojiBigBean;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.v3.SystemSPUtils;
import com.torvidor.laikanxing.widget.optionmenu.TextViewWithMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UIUtils {
	// 比例为8
	@SuppressLint("NewApi")
	public static Drawable blurPicture(Context context, Bitmap bmp) {
		// The output is one eighth of each side, truncated, so a 1080x1920 source gives 135x240. A
		// source under 8 pixels on a side gives a width or height of 0, which Bitmap.createBitmap
		// rejects.
		Bitmap bitmap = Bitmap.createBitmap((int) (bmp.getWidth() / (float) 8),
				(int) (bmp.getHeight() / (float) 8), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Scaling the canvas by 1/8 makes the drawBitmap at (0,0) shrink the whole source into the
		// small bitmap, and FILTER_BITMAP_FLAG smooths that downscale.
		canvas.scale(1 / (float) 8, 1 / (float) 8);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bmp, 0, 0, paint);

		// Radius 2 runs on the eighth-size copy, which costs far less than blurring the full-size
		// bitmap.
		bitmap = FastBlur.doBlur(bitmap, 2, true);
		return new BitmapDrawable(context.getResources(),
				bitmap);
	}
	
	// 比例为8，只取底部 height 高度的区域
			@SuppressLint("NewApi")
			public static Drawable blurPicture(Context context, Bitmap bmp, int height) {
				// Crops the bottom strip of the given height before shrinking it. For example, a
				// 400-pixel-high source with height 100 keeps rows 300 to 399. height must be
				// between 1 and bmp.getHeight(), or createBitmap throws.
				bmp = Bitmap.createBitmap(bmp, 0,bmp.getHeight()-height,bmp.getWidth(),height);
				Bitmap bitmap = Bitmap.createBitmap((int) (bmp.getWidth() / (float) 8),
						(int) (bmp.getHeight() / (float) 8), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				canvas.scale(1 / (float) 8, 1 / (float) 8);
				Paint paint = new Paint();
				paint.setFlags(Paint.FILTER_BITMAP_FLAG);
				canvas.drawBitmap(bmp, 0, 0, paint);

				// Uses radius 20, a stronger blur than the radius 2 of the whole-picture variant.
				bitmap = FastBlur.doBlur(bitmap, 20, true);
				return new BitmapDrawable(context.getResources(),
						bitmap);
			}
	
	@SuppressLint("NewApi")
	public static Drawable blurPicture(Context context, Bitmap bmp, int bitmapWidth,
			int bitmapHeight) {
		BitmapUtil.cutBitmap(bmp, bitmapWidth, bitmapHeight);
		bmp = BitmapUtil.cutBitmap(bmp, bitmapWidth, bitmapHeight);
		// With bitmapratio 1 and a canvas scale of 1, the copy keeps the cut bitmap's exact size.
		// The radius-20 blur therefore runs at full resolution, unlike the one-eighth variants.
		float bitmapratio = 1f;

		Bitmap bitmap = Bitmap.createBitmap(
				(int) (bmp.getWidth()* bitmapratio),
				(int) (bmp.getHeight()* bitmapratio), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(1, 1);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bmp, 0, 0, paint);
		bitmap = FastBlur.doBlur(bitmap, 20, true);
		return new BitmapDrawable(context.getResources(),
				bitmap);
	}

	@SuppressLint("NewApi")
	public static Drawable blurPicture(Context context, Bitmap bmp,
			int bitmapWidth, int bitmapHeight, float blurratio) {
		BitmapUtil.cutBitmap(bmp, bitmapWidth, bitmapHeight);
		bmp = BitmapUtil.cutBitmap(bmp, bitmapWidth, bitmapHeight);
		float bitmapratio = 1;

		Bitmap bitmap = Bitmap.createBitmap(
				(int) (bmp.getWidth() * bitmapratio),
				(int) (bmp.getHeight() * bitmapratio), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(1, 1);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bmp, 0, 0, paint);
		// blurratio is cast to int, so a value such as 12.9 becomes radius 12.
		bitmap = FastBlur.doBlur(bitmap, (int) blurratio, true);
		return new BitmapDrawable(context.getResources(),
				bitmap);
	}
   //高斯模糊 比例为40
	@SuppressLint("NewApi")
	public static Drawable blurPictureGaussion(Context context, Bitmap bmp,
			View view) {
		// The size comes from the view's measured size, not from bmp. A 1080x1920 view gives
		// 27x48, so the view must already be measured. Measured sizes under 40 give a zero
		// dimension, and createBitmap throws.
		Bitmap bitmap = Bitmap.createBitmap(
				(int) (view.getMeasuredWidth() / (float) 40),
				(int) (view.getMeasuredHeight() / (float) 40),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The 1/40 scale maps the source correctly only when bmp matches the view's size. A larger
		// source is clipped, and a smaller one leaves transparent area.
		canvas.scale(1 / (float) 40, 1 / (float) 40);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bmp, 0, 0, paint);

		bitmap = FastBlur.doBlur(bitmap, 2, true);
		return new BitmapDrawable(context.getResources(),
				bitmap);
	}

	/**
	 * Builds the view's drawing cache and returns it. The result may be null when the view has
	 * zero size.
	 */
	public static Bitmap getDrawableCache(View viewInstance) {
		viewInstance.buildDrawingCache();
		return viewInstance.getDrawingCache();
	}

	/***
	 * 是否为竖屏
	 */
	public static boolean isPortraitScreen(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}
	/**
	 * 填充内容
	 * */
	public static void fillContentReply(Context context, final String content,final PictureInfoBean pictureInfo, 
			boolean isReline,TextViewWithMenu multiContent, ImageView replyPicture, DisplayImageOptions options,ReplyHttpResponseBean replyInfo)
	{
		// Both views start hidden, so a reused row shows only what the chosen branch turns back
		// on.
		multiContent.setVisibility(View.GONE);
		replyPicture.setVisibility(View.GONE);
		if (pictureInfo != null) {
			LinearLayout.LayoutParams pictureParams = (LinearLayout.LayoutParams) replyPicture.getLayoutParams();
			
			// The ratio is height over width. Below 0.5625 it is raised to 0.5625, and above 1.6
			// it becomes 1.7777778 rather than 1.6. For example, 800 wide by 400 high gives 0.5,
			// which is raised to 0.5625, while 300 wide by 600 high gives 2.0, which is replaced
			// by 1.7777778.
			float pictureratio = (float) pictureInfo.getHeight()/(float)pictureInfo.getWidth();
			if (pictureratio < MinPictureHeight){
				pictureratio = MinPictureHeight;
			} else if (pictureratio > MaxPictureHeight) {
				pictureratio = 1.7777778f;
			}
			if (isReline == true) {
				// Widths are raw pixels, not dp: 240 when isReline is true and 460 otherwise. At
				// ratio 0.5625 the heights become 135 and 258.
				pictureParams.width = 240;
			} else {
				pictureParams.width = 460;
			}
			pictureParams.height = (int) (pictureParams.width * pictureratio);
			replyPicture.setLayoutParams(pictureParams);
			replyPicture.setVisibility(View.VISIBLE);
			LKXImageLoader.getInstance().displayImage(pictureInfo.getPictureUrl(), replyPicture,
					pictureParams.width,pictureParams.height, options);
		}
		else
		{
			
			String pictUrl = "";
			// Matches only a bracketed number such as [12]. Spaces, other characters or empty
			// brackets send the content to the final text branch.
			String regex = "^\\[[0-9]{1,}\\]$";
			Pattern p = Pattern.compile(regex);  
	        Matcher mat = p.matcher(content);
	        if (mat.matches())
	        {
	    			// The regex guarantees both brackets exist, so [12] yields the id string 12.
	    			String emojiId = content.substring(content.indexOf("[")+1, content.indexOf("]"));
	    			// Reads the stored list under key_all_emoji on every call. The loop looks for
	    			// an entry of type 1 whose id equals emojiId.
	    			List<EmojiBigBean> list  = SystemSPUtils.getAllEmojiBigBeans(SystemSPUtils.getObject(context.getApplicationContext(), "key_all_emoji", new ArrayList<EmojiBigBean>().getClass()));
	    			boolean isSingle = false;
	    			for (int i = 0; i < list.size(); i++) {
	    				EmojiBigBean info = list.get(i);
	    				if (info.getType()==1&&emojiId.equals(String.valueOf(info.getId()))) {
	    					isSingle = true;
	    					break;
	    				}
	    			}
	    			// A type-1 match is shown as text, not as an image. With isReline, the
	    			// reply_user prefix for the target user is prepended and also passed
	    			// separately for span formatting; otherwise replyInfo's own content is shown.
	    			if(isSingle==true)
	    			{
	    				multiContent.setVisibility(View.VISIBLE);
    			    	
    			    	String toContent = context.getResources().getString(R.string.reply_user,replyInfo.getToUserName()+" : ");
	    				if (multiContent.getVisibility() == View.VISIBLE){
	    					if (isReline){
	    					 multiContent.setTextWithFormatSpannable(Html.fromHtml(toContent +replyInfo.getToContent()), replyInfo.getToUserName()+" : ");
			            	} else { 
			            	multiContent.setTextWithFormat(replyInfo.getContent());
			            	}
	    				}
	    			}
	    			else
	    			{
	    				 // Other numeric ids are resolved to a picture URL. A null or empty URL
	    				 // leaves both views hidden.
	    				 pictUrl =FileUtils.getPictureUrlFromPicID(context, content) ;
	    				 
	    				 if(pictUrl!=null && !pictUrl.equals(Constants.EMPTY_STR))
	    				 {
	    					 LinearLayout.LayoutParams pictureParams = (LinearLayout.LayoutParams) replyPicture.getLayoutParams();
	    					 // The sticker is fixed at 50dp square, converted to pixels for the
	    					 // device density.
	    					 pictureParams.width = DensityUtils.dp2px(context, 50f);
	    					 pictureParams.height = DensityUtils.dp2px(context, 50f);
	    					 replyPicture.setLayoutParams(pictureParams);
	    			
	    					 LKXImageLoader.getInstance().displayImage(pictUrl, replyPicture,
	    					 pictureParams.width, pictureParams.height);
	    					 replyPicture.setVisibility(View.VISIBLE);
	    					 // With isReline, only the reply_user prefix appears beside the
	    					 // sticker, and TextUtil.controlUrl is applied to it.
	    					 if (isReline) {
			                 multiContent.setText(Html.fromHtml(context.getResources().getString(R.string.reply_user,replyInfo.getToUserName()+" : ")));
			            	 multiContent.setVisibility(View.VISIBLE);
				             TextUtil.controlUrl(context, multiContent);
			        		} else {
			        	        multiContent.setVisibility(View.GONE);
			        		}
	    				 }
	    			}
	        }
	         
	        else { 
	        	// For plain text, isReline shows the prefix plus replyInfo's target content, and
	        	// otherwise shows replyInfo's content. Here the content argument serves only for
	        	// the bracket test.
	        	multiContent.setVisibility(View.VISIBLE);
	            	
	            	String replyPrefix = context.getResources().getString(R.string.reply_user,replyInfo.getToUserName()+" : ");
	    				if (multiContent.getVisibility() == View.VISIBLE){
	    					if (isReline)
	    					multiContent.setTextWithFormatSpannable(Html.fromHtml(replyPrefix+replyInfo.getToContent()), replyInfo.getToUserName()+" : ");
	    					else 
	    					multiContent.setTextWithFormat(replyInfo.getContent());
	    				}
			       }
		}
	}

	/**
	 * Lower bound on the height-to-width ratio, used by both fill methods.
	 */
	private static final float MinPictureHeight = 0.5625f;

	/**
	 * Upper threshold: a ratio above it is replaced by 1.7777778, not by this value.
	 */
	private static final float MaxPictureHeight = 1.6f; 
	
	/**
	 * Uses the same picture sizing and bracket test as fillContentReply. Here the picture sits
	 * inside the FrameLayout bp, images load through Glide, and text comes from content itself.
	 */
	public static void fillContent(Context context, final String content,final PictureInfoBean pictureInfo, 
			boolean isReline,TextViewWithMenu multiContent, final ImageView replyPicture, DisplayImageOptions options,FrameLayout bp,final ImageView ivGifTag)
	{
		multiContent.setVisibility(View.GONE);
		// bp is hidden together with multiContent. ivGifTag changes only in the picture branches.
		bp.setVisibility(View.GONE);
		
		if (pictureInfo != null) {
			// These params must be FrameLayout params, or the cast throws ClassCastException.
			FrameLayout.LayoutParams pictureParams = (FrameLayout.LayoutParams) replyPicture.getLayoutParams();
			float pictureratio = (float) pictureInfo.getHeight()/(float)pictureInfo.getWidth();
			if (pictureratio < MinPictureHeight){
				pictureratio = MinPictureHeight;
			} else if (pictureratio > MaxPictureHeight) {
				pictureratio = 1.7777778f;
			}
			
			if (isReline == true) {
				pictureParams.width = 240;
			} else {
				pictureParams.width = 460;
			}
			pictureParams.height = (int) (pictureParams.width * pictureratio);
			
			replyPicture.setLayoutParams(pictureParams);
			
			bp.setVisibility(View.VISIBLE);
			
			
			// The gif tag shows when .gif appears anywhere in the URL, not only as a suffix.
			// onResourceReady hides it again once Glide delivers the image.
			if (pictureInfo.getPictureUrl().contains(".gif")) {
				ivGifTag.setVisibility(View.VISIBLE);
			} else {
				ivGifTag.setVisibility(View.GONE);
			}
			
			// dontAnimate turns off Glide's crossfade. Both listener methods return false, so
			// Glide still sets the drawable or handles the error itself.
			Glide.with(context).load(pictureInfo.getPictureUrl())
			.dontAnimate()
			.listener(new RequestListener<String, GlideDrawable>() {

				@Override
				public boolean onException(Exception e, String model,Target<GlideDrawable> target,
						boolean isFirstResource) {
					return false;
				}

				@Override
				public boolean onResourceReady(GlideDrawable resource, String model,
						Target<GlideDrawable> target, boolean isFromMemoryCache,
						boolean isFirstResource) {
					// 图片加载完成后隐藏 GIF 标记
					if(ivGifTag.getVisibility()!=View.GONE)
					{
						ivGifTag.setVisibility(View.GONE);
					}
					return false;
				}
			})
			.into(replyPicture);
			

		}
		else
		{
			
			String pictUrl = "";
			String regex = "^\\[[0-9]{1,}\\]$";
			Pattern p = Pattern.compile(regex);  
	        Matcher mat = p.matcher(content);
	        if (mat.matches())
	        {
	    			String emojiId = content.substring(content.indexOf("[")+1, content.indexOf("]"));
	    			List<EmojiBigBean> list  = SystemSPUtils.getAllEmojiBigBeans(SystemSPUtils.getObject(context.getApplicationContext(), "key_all_emoji", new ArrayList<EmojiBigBean>().getClass()));
	    			boolean isSingle = false;
	    			for (int i = 0; i < list.size(); i++) {
	    				EmojiBigBean info = list.get(i);
	    				if (info.getType()==1&&emojiId.equals(String.valueOf(info.getId()))) {
	    					isSingle = true;
	    					break;
	    				}
	    			}
	    			if(isSingle==true)
	    			{
	    				multiContent.setVisibility(View.VISIBLE);
	    				// A type-1 match shows the raw bracket text, formatted by the text view.
	    				multiContent.setTextWithFormat(content);
	    			}
	    			else
	    			{
	    				 pictUrl =FileUtils.getPictureUrlFromPicID(context, content) ;
	    				 
	    				 if(pictUrl!=null && !pictUrl.equals(Constants.EMPTY_STR))
	    				 {
	    					 
	    					 FrameLayout.LayoutParams pictureParams = (FrameLayout.LayoutParams) replyPicture.getLayoutParams();
	    					 
	    					 // The existing params are kept at this point, and the real size is
	    					 // set in onResourceReady.
	    					 replyPicture.setLayoutParams(pictureParams);
	    					 
	    					 Glide.with(context).load(pictUrl)
	    					 	.listener(new RequestListener<String, GlideDrawable>() {

		    						@Override
		    						public boolean onException(Exception e, String model,Target<GlideDrawable> target,
		    								boolean isFirstResource) {
		    							return false;
		    						}

		    						@Override
		    						public boolean onResourceReady(GlideDrawable resource, String model,
		    								Target<GlideDrawable> target, boolean isFromMemoryCache,
		    								boolean isFirstResource) {
		    							// 按图片原始尺寸显示表情
		    							FrameLayout.LayoutParams pictureParams = (FrameLayout.LayoutParams) replyPicture.getLayoutParams();
		    							
		    							// Sizes the view to the drawable's reported minimum size,
		    							// so a 120x120 sticker yields a 120x120 view.
		    							pictureParams.height = resource.getMinimumHeight();
		    							pictureParams.width = resource.getMinimumWidth();
		    					
		    							replyPicture.setLayoutParams(pictureParams);
		    							return false;
		    						}
		    					})
		    					.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
	    					 	.into(replyPicture);
	    					 
	    					 // bp shows as soon as the load starts, and stickers never show the
	    					 // gif tag.
	    					 bp.setVisibility(View.VISIBLE);
	    					 ivGifTag.setVisibility(View.GONE);
	    					 
	    					 
	    				 }
	    			}
	        }
	         
	        else { 
	        			
	        			// Content that is not a bracketed number is shown as formatted text.
	        			multiContent.setVisibility(View.VISIBLE);
	        			multiContent.setTextWithFormat(content);
	        	
		         
			       }
		}
	}


}
