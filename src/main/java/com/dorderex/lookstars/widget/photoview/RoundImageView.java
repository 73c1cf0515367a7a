/*
 * An ImageView that paints its bitmap drawable as a circle framed by a colored ring. The first
 * draw renders the circle into an off-screen bitmap, sized from the view's width, and caches it.
 * Setting a new drawable recycles the cache, so the next draw rebuilds it.
 */
package com.dorderex.lookstars.widget.photoview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorderex.lookstars.R;

public class RoundImageView extends ImageView {
    private Paint mPaint = new Paint();
    private int mCircleEdgeWidth = 10;
    private int mCircleEdgeColor = 0xFFFFFF;
    private Bitmap mBitmap = null;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RoundImageView);
        // Edge width and color come from XML, defaulting to 10 pixels and white.
        mCircleEdgeWidth = a.getDimensionPixelSize(R.styleable.RoundImageView_circle_edge_width, 10);
        mCircleEdgeColor = a.getColor(R.styleable.RoundImageView_circle_edge_color, Color.WHITE);

        a.recycle();

        // Padding equals the ring width on every side.
        setPadding(mCircleEdgeWidth, mCircleEdgeWidth, mCircleEdgeWidth, mCircleEdgeWidth);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (null != drawable) {
            if (mBitmap == null) {
                // The drawable must be a BitmapDrawable, and the view's width is used for both
                // sides of the cached image.
                Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
                mBitmap = toRoundCorner(bm, getWidth());
            }

            Rect rect = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());

            mPaint.setAntiAlias(true);
            mPaint.setFilterBitmap(true);
            // Source and destination rects match, so the cached bitmap is drawn unscaled at the
            // top-left corner.
            canvas.drawBitmap(mBitmap, rect, rect, mPaint);
        } else {
            super.onDraw(canvas);
        }
    }


    /**
     * 把原图片裁成带边框的圆形图片
     * @param bitmap 要处理的图片
     * @param radius 输出图片的宽高
     * @return 圆形图片
     */
    private Bitmap toRoundCorner(Bitmap bitmap, int radius) {
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);

        // 创建空的Bitmap（全透明）
        Bitmap surface = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(surface);

        canvas.drawColor(Color.TRANSPARENT);

        // For a 100 pixel width and a 10 pixel edge, the mask circle drawn next has centre 50 and
        // radius 40. SRC_IN then keeps the photo, scaled to fill this square, only inside that
        // circle.
        final Rect rect = new Rect(0, 0, radius, radius);

        // 第一步，先在图层中画出一个比较小的圆形图层
        canvas.drawCircle(radius / 2, radius / 2, radius / 2 - mCircleEdgeWidth, mPaint);

        // 第二步，设置画笔和图片合成模式
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // 画布上再画出原图，和圆形重合部分的原图像
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, mPaint);

        // 第三步，把画笔的颜色改成边框颜色
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        // With DST_OVER, the 10 pixel stroke spans radius 35 to 45 and lands only behind existing
        // pixels, so the visible ring runs from 40 to 45.
        mPaint.setColor(mCircleEdgeColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mCircleEdgeWidth);

        // 画布上沿圆形描一圈边，这样圆形就有了一个边框
        canvas.drawCircle(radius / 2, radius / 2, radius / 2 - mCircleEdgeWidth, mPaint);

        // Clears the transfer mode, color and stroke style so that onDraw's later drawBitmap uses
        // a plain paint.
        mPaint.reset();
        return surface;
    }

    @Override
    protected void finalize() throws Throwable {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        super.finalize();
    }
}
