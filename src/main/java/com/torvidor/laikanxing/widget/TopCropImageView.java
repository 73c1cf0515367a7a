/*
 * Scales tall images to fill the view anchored at the top, and shows other images with the usual
 * centre crop. After each layout or frame change, setToCenterCrop checks the drawable's shape and
 * sets the scale type. For MATRIX, the setScaleType override then computes a fill scale and writes
 * it into the image matrix.
 */
package com.torvidor.laikanxing.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torvidor.laikanxing.util.MethodUtils;

/**
 * 
 * 类描述：主要 作用是 图片缩放 适应 自适应大小 主要用来实现 长图
 */
public class TopCropImageView extends ImageView {
    Matrix matrix;

    public TopCropImageView(Context context) {
        super(context);

    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public TopCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    private void setToCenterCrop() {
        if (getDrawable() != null) {
            int nDrawableWidth = getDrawable().getIntrinsicWidth();
            int nDrawableHeight = getDrawable().getIntrinsicHeight();
            // Only drawables strictly taller than wide use the top-anchored matrix; square and
            // wide ones use CENTER_CROP.
            if (nDrawableHeight > nDrawableWidth) {
                setScaleType(ScaleType.MATRIX);
            } else {
                setScaleType(ScaleType.CENTER_CROP);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean bChanged, int nLeft, int nTop, int nRight, int nBottom) {
        super.onLayout(bChanged, nLeft, nTop, nRight, nBottom);
        setToCenterCrop();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {

        boolean bResult = super.setFrame(l, t, r, b);

        // Rerun after the frame is set so the matrix uses the new width and height; before layout,
        // getWidth and getHeight are 0.
        setToCenterCrop();
        return bResult;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);

        if (ScaleType.MATRIX == scaleType) {
            final int dw;
            final int dh;
            final int vw;
            final int vh;      
            float scale2;
            
            Matrix m = getImageMatrix();

            vw = getWidth() - getPaddingLeft() - getPaddingRight();
            vh = getHeight() - getPaddingTop() - getPaddingBottom();
            
            dw = getDrawable().getIntrinsicWidth(); // 根据该方法得到图片的原始大小
            dh = getDrawable().getIntrinsicHeight();

            float scale = (float) vw / dw;
            scale2 = (float) vh / dh;
            // 等比例缩小/放大, 宽和高分别 scale 相同的倍数, 其中一个可能超出屏幕
            if (scale < scale2) {
                // Takes the larger of the two ratios so the image covers the view both ways.
                // Example: a 400x800 view and a 600x800 drawable give 0.67 and 1.0, so scale is
                // 1.0.
                scale = scale2;
            }

            MethodUtils.myLog("TopCropImageView","======================");
            MethodUtils.myLog("TopCropImageView","(vw,vh) = (" + vw + ", " + vh + ")");
            MethodUtils.myLog("TopCropImageView","(dw,dh) = (" + dw + ", " + dh + ")");
            MethodUtils.myLog("TopCropImageView","scale1 =" + ((float) vw / dw));
            MethodUtils.myLog("TopCropImageView","scale2 = " + ((float) vh / dh));
            MethodUtils.myLog("TopCropImageView","scale = " + scale);
            MethodUtils.myLog("TopCropImageView","matrix.isIdentity() = " + m.isIdentity());
            MethodUtils.myLog("TopCropImageView","matrix2.isIdentity() = " + getMatrix().isIdentity());

            //使缩放后的图片占满控件
            m.setScale(scale, scale);
            // Only x is shifted, so the top edge stays put and any overflow is cut at the bottom;
            // in the example the width 600 exceeds 400, giving a shift of -(600-400)/2 = -100.
            if (dw * scale > vw) {
                //使缩放后的x轴方向居中
                m.postTranslate(-(scale * dw - vw) / 2, 0);
            }
        }
    }

}
