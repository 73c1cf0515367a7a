/*
 * Glide transformation that scales each bitmap by one factor so that it covers 1080 by 720,
 * ignoring the target size Glide requests.
 */
package com.torvidor.laikanxing.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 类名：CustomTransformation
 * 功能描述：图片预处理类，将图片缩放到固定尺寸
 */
public class CustomTransformation extends BitmapTransformation {

    private Context context;
	    
    public CustomTransformation(Context context) {
        super(context);
        this.context = context;
    }

    @Override protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth,
                                         int outHeight) {
        return bitmapChanger(toTransform,1080,720);
    }


    private static Bitmap bitmapChanger(Bitmap toTransform,int width, int height){
        float srcWidth = toTransform.getWidth();
        float srcHeight = toTransform.getHeight();
        float scaleWidth = width/srcWidth;
        float scaleHeight =height/srcHeight;
        // The larger factor makes both sides reach at least the target. A 2000x1000 source gives
        // 0.54 and 0.72, so 0.72 is used.
        float scale = Math.max(scaleWidth,scaleHeight);
        Matrix matrix = new Matrix();
        matrix.postScale(scale,scale);
        if(scaleWidth<scaleHeight){
            matrix.postTranslate(-(scale*srcWidth-width)/2,0);
        }

        // The whole source is scaled, so that example yields a 1440x720 bitmap. Filtering is on
        // for smoother scaling.
        return Bitmap.createBitmap(toTransform,0,0,(int)srcWidth,(int)srcHeight,matrix,true);
    }

    @Override public String getId() {
        // Glide 3 uses this id in the cache key of transformed images, so every instance shares
        // one key.
        return "some_id";
    }
}
