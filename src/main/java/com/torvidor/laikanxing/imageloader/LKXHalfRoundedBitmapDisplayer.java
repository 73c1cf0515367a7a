/*
 * Image loader displayer that shows a bitmap with rounded corners on all sides or on one side
 * only. display wraps the bitmap in a RoundedDrawable. On its first bounds change, the drawable
 * cuts the bitmap to those bounds, builds a clamped shader and paint, and swaps the cut bitmap
 * into the memory cache. Later bounds changes only refit the shader matrix. draw fills a rounded
 * rectangle and then paints square patches over the corners that must stay sharp.
 */
package com.torvidor.laikanxing.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.torvidor.laikanxing.util.BitmapUtil;

/**
 * 类名: LKXHalfRoundedBitmapDisplayer
 * 功能描述: 半圆或圆角矩形加载显示
 */
public class LKXHalfRoundedBitmapDisplayer extends RoundedBitmapDisplayer {
    CornerRegion cornerRegion;

    public LKXHalfRoundedBitmapDisplayer(int cornerRadiusPixels, CornerRegion cornerRegion) {
        super(cornerRadiusPixels);
        this.cornerRegion = cornerRegion;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Any imageAware that is not of type ImageViewAware is rejected with an exception before a drawable is
        // built.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }

        // cornerRadius and margin are the fields inherited from RoundedBitmapDisplayer.
        imageAware.setImageDrawable(new RoundedDrawable(bitmap, cornerRadius, margin,cornerRegion));
    }

    /**
     * ALL rounds every corner. UP keeps the top corners round, DOWN the bottom ones and LEFT the
     * left ones.
     */
    public enum CornerRegion{
        ALL,UP,DOWN,LEFT
    }

    public static class RoundedDrawable extends Drawable {

        protected final float cornerRadius;
        protected final int margin;

        protected BitmapShader bitmapShader;
        protected Bitmap mBitmap;
        protected Paint paint;
        /**
         * mRect is the inset target area. mBitmapRect is the inset area of the cut bitmap and is
         * set together with the shader.
         */
        protected RectF mRect = new RectF(), mBitmapRect;
        protected final RectF mSquareCornersRect = new RectF();
        CornerRegion cornerRegion;

        public RoundedDrawable(Bitmap bitmap, int cornerRadius, int margin, CornerRegion cornerRegion) {
            this.cornerRegion = cornerRegion;
            this.cornerRadius = cornerRadius;
            this.margin = margin;
            mBitmap = bitmap;
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // paint and the shader are null until this block first runs, so draw, setAlpha and
            // setColorFilter must not be called before the drawable has bounds. The double check
            // keeps the cut and the cache swap to one run per drawable.
            if (bitmapShader == null) {
                synchronized (this) {
                    if (bitmapShader == null) {
                        Bitmap bitmap = BitmapUtil.cutBitmap(mBitmap, bounds);
                        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        mBitmapRect = new RectF(margin, margin, bitmap.getWidth() - margin, bitmap.getHeight() - margin);
                        paint = new Paint();
                        paint.setAntiAlias(true);
                        paint.setShader(bitmapShader);
                        paint.setFilterBitmap(true);
                        paint.setDither(true);
                        LKXLruMemoryCache.getInstance().replace(mBitmap, bitmap);
                        // The original is dropped, so only the cut bitmap, held by the shader,
                        // stays referenced.
                        mBitmap = null;
                    }
                }
            }
            mRect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);
            Matrix shaderMatrix = new Matrix();
            // FILL stretches the cut bitmap onto the target. Bounds of 200x100, margin 0 and a
            // 400x200 cut bitmap give a scale of 0.5 on both axes.
            shaderMatrix.setRectToRect(mBitmapRect, mRect, Matrix.ScaleToFit.FILL);
            bitmapShader.setLocalMatrix(shaderMatrix);
        }

        private void redrawBitmapForSquareCorners(Canvas canvas) {
            // A zero radius already drew square corners, so nothing needs patching.
            if (cornerRadius == 0) return;
            float rectLeft = mRect.left;
            float rectTop = mRect.top;
            float rectRight = mRect.left + mRect.width();
            float rectBottom = mRect.top + mRect.height();
            float s = cornerRadius;
            // Each branch draws the shader into s by s squares over the two corners that must stay
            // sharp, hiding the rounding there.
            if (cornerRegion == CornerRegion.DOWN) {
                mSquareCornersRect.set(rectLeft, rectTop, rectLeft + s, rectTop + s);
                canvas.drawRect(mSquareCornersRect, paint);
                mSquareCornersRect.set(rectRight - s, rectTop, rectRight, s);
                canvas.drawRect(mSquareCornersRect, paint);
            } else if (cornerRegion == CornerRegion.UP) {
                mSquareCornersRect.set(rectLeft, rectBottom - s, rectLeft + s, rectBottom);
                canvas.drawRect(mSquareCornersRect, paint);
                mSquareCornersRect.set(rectRight - s, rectBottom - s, rectRight, rectBottom);
                canvas.drawRect(mSquareCornersRect, paint);
            } else if (cornerRegion == CornerRegion.LEFT) {
                mSquareCornersRect.set(rectRight - s, rectBottom - s, rectRight, rectBottom);
                canvas.drawRect(mSquareCornersRect, paint);
                mSquareCornersRect.set(rectRight - s, rectTop, rectRight, s);
                canvas.drawRect(mSquareCornersRect, paint);
            }
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawRoundRect(mRect, cornerRadius, cornerRadius, paint);
            if (cornerRegion != CornerRegion.ALL) redrawBitmapForSquareCorners(canvas);
        }

        @Override
        public int getOpacity() {
            // Rounded corners leave transparent pixels, so the drawable reports itself as
            // translucent.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }
    }
}
