/*
 * An image-loader displayer that draws a bitmap as a rounded rectangle in which only some corners
 * stay round, as chosen by CornerRegion. display wraps each bitmap in a RoundedDrawable. The
 * drawable's first onBoundsChange crops the bitmap to the view bounds, builds the shader and
 * paint, puts the crop in the shared memory cache in place of the original and drops its reference
 * to the original. Later bounds changes only rescale the shader. draw fills the rounded rectangle
 * and, unless the region is ALL, paints square patches over the corners that stay sharp.
 */
package com.dorderex.lookstars.widget;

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

import com.torvidor.laikanxing.util.BitmapUtil;
import com.dorderex.lookstars.util.LKXLruMemoryCache;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Displays image with rounded corners
 */
public class LKXHalfRoundedBitmapDisplayer extends RoundedBitmapDisplayer {
    /**
     * Handed unchanged to every drawable that display creates.
     */
    CornerRegion cornerRegion;

    public LKXHalfRoundedBitmapDisplayer(int cornerRadiusPixels, CornerRegion cornerRegion) {
        super(cornerRadiusPixels);
        this.cornerRegion = cornerRegion;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Any wrapper other than ImageViewAware is rejected with an exception before a drawable is
        // built.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }

        // cornerRadius and margin are inherited fields of RoundedBitmapDisplayer.
        imageAware.setImageDrawable(new LKXHalfRoundedBitmapDisplayer.RoundedDrawable(bitmap, cornerRadius, margin, cornerRegion));
    }


    public static class RoundedDrawable extends Drawable {

        protected final float cornerRadius;
        protected final int margin;

        /**
         * mRect is in view coordinates and mBitmapRect in cropped-bitmap coordinates; the shader
         * matrix maps the second onto the first.
         */
        protected RectF mRect = new RectF();
        protected RectF mBitmapRect;
        protected Bitmap mBitmap;

        /**
         * paint, bitmapShader and mBitmapRect stay null until the first onBoundsChange, so bounds
         * must be set before draw, setAlpha or setColorFilter runs.
         */
        protected Paint paint;
        protected BitmapShader bitmapShader;


        CornerRegion cornerRegion;

        public RoundedDrawable(Bitmap bitmap, int cornerRadius, int margin, CornerRegion cornerRegion) {
            this.cornerRegion = cornerRegion;
            this.cornerRadius = cornerRadius;
            this.margin = margin;
            mBitmap = bitmap;
        }

        @Override

        //bounds即 ImageView 显示的矩形距离左边top的距离
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // Double-checked creation makes the crop and the cache swap happen once per drawable;
            // after that mBitmap is null, so this block could not crop again.
            if (bitmapShader == null) {
                synchronized (this) {
                    if (bitmapShader == null) {
                        Bitmap bitmap1 = BitmapUtil.cutBitmap(mBitmap, bounds);
                        bitmapShader = new BitmapShader(bitmap1, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        // The source rectangle is inset by margin on each side; for example a
                        // 200x100 crop with margin 4 gives (4, 4, 196, 96).
                        mBitmapRect = new RectF(margin, margin, bitmap1.getWidth() - margin, bitmap1.getHeight() - margin);

                        paint = new Paint();
                        paint.setAntiAlias(true);
                        paint.setShader(bitmapShader);
                        paint.setFilterBitmap(true);
                        paint.setDither(true);
                        LKXLruMemoryCache.getInstance().replace(mBitmap, bitmap1);
                        //使其为空，回收mBitmap，尽管后面还有可能使用。
                        mBitmap = null;
                    }
                }
            }

            //mRect是一个新的值，但是与原值不同的是，相对坐标原点为bounds，即ImageView，而不是bitmap
            mRect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);

            // FILL scales each axis on its own; for example, with margin 0, a 200x100 crop and
            // bounds of 400x200 give a scale of 2 on both axes.
            Matrix shaderMatrix = new Matrix();
            shaderMatrix.setRectToRect(mBitmapRect, mRect, Matrix.ScaleToFit.FILL);
            bitmapShader.setLocalMatrix(shaderMatrix);

        }

        @Override
        public void draw(Canvas canvas) {
            // All four corners are rounded first; the square patches drawn afterwards use the same
            // shader paint, so they fill the cut corners with the matching bitmap pixels.
            canvas.drawRoundRect(mRect, cornerRadius, cornerRadius, paint);

            //如果需要有一边直角、一边圆角，就会走这里
            if (cornerRegion != CornerRegion.ALL) {
                redrawBitmapForSquareCorners(canvas);
            }
        }

        protected final RectF mSquareCornersRect = new RectF();

        private void redrawBitmapForSquareCorners(Canvas canvas) {
            // With a zero radius the rounded rectangle already has square corners, so no patches
            // are needed.
            if (cornerRadius == 0) {
                return;
            }

            float left = mRect.left;
            float top = mRect.top;
            float right = left + mRect.width();
            float bottom = top + mRect.height();
            float radius = cornerRadius;

            // DOWN squares the top two corners, UP the bottom two, LEFT the two on the right; each
            // patch is radius by radius. Example: mRect (0, 0, 100, 80), radius 10, UP gives (0,
            // 70, 10, 80) and (90, 70, 100, 80).
            if (cornerRegion == CornerRegion.DOWN) {
                // draw square corners
                mSquareCornersRect.set(left, top, left + radius, top + radius);
                canvas.drawRect(mSquareCornersRect, paint);

                mSquareCornersRect.set(right - radius, top, right, top + radius);
                canvas.drawRect(mSquareCornersRect, paint);
            } else if (cornerRegion == CornerRegion.UP) {
                mSquareCornersRect.set(left, bottom - radius, left + radius, bottom);
                canvas.drawRect(mSquareCornersRect, paint);

                mSquareCornersRect.set(right - radius, bottom - radius, right, bottom);
                canvas.drawRect(mSquareCornersRect, paint);
            } else if (cornerRegion == CornerRegion.LEFT) {
                mSquareCornersRect.set(right - radius, bottom - radius, right, bottom);
                canvas.drawRect(mSquareCornersRect, paint);

                mSquareCornersRect.set(right - radius, top, right, top + radius);
                canvas.drawRect(mSquareCornersRect, paint);
            }

        }

        @Override
        public int getOpacity() {
            // The corners cut away by the rounding leave transparent pixels, so the drawable
            // cannot report itself as opaque.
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

    /**
     * Each value names the side whose corners stay round; ALL keeps all four round and skips the
     * square patches.
     */
    public enum CornerRegion {
        ALL,
        UP,
        DOWN,
        LEFT
    }
}
