/*
 * Adds zoom and pan to an ImageView by driving its image matrix. The drawn matrix is baseMatrix,
 * which fits the drawable to the view according to scaleType, followed by suppMatrix, which holds
 * the user's scale and translation. Every change goes through checkBounds, which corrects
 * suppMatrix, and then applyMatrix, which hands the product to the view. Touches go first to an
 * optional caller detector, then to a pinch detector and to a gesture detector for drags and taps.
 * During a drag the parent is kept from intercepting until the image is unzoomed or pushed against
 * a horizontal edge.
 */
package com.torvidor.laikanxing.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * 给 ImageView 加上缩放手势：图片矩阵 = 初始摆放矩阵（按 scaleType）× 用户缩放平移矩阵。
 * 缩放范围 1 到 3 倍，双击在 1 倍与 2 倍之间切换；图片比控件大时可以拖动，拖到边缘后交给父控件
 * （例如 ViewPager 翻页）。
 */
public class PhotoViewAttacher implements View.OnTouchListener {

	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 2.0f;
	private static final float MAX_SCALE = 3.0f;

	private final ImageView imageView;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	/**
	 * Scratch matrix for base followed by supp, rebuilt before each use.
	 */
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	/**
	 * Scratch buffer for reading suppMatrix values.
	 */
	private final float[] matrixValues = new float[9];
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private ScaleType scaleType = ScaleType.FIT_CENTER;
	private OnViewTapListener onViewTapListener;
	/** 调用方自己的手势（单击、双击），有它时本类不处理单击和双击 */
	private GestureDetector tapDetector;
	private boolean zoomable = true;

	public PhotoViewAttacher(ImageView imageView) {
		this(imageView, null);
	}

	/**
	 * @param tapDetector 调用方的手势识别，收到全部触摸事件并负责单击、双击；拖动和双指缩放仍由本类处理
	 */
	public PhotoViewAttacher(ImageView imageView, GestureDetector tapDetector) {
		this.imageView = imageView;
		this.tapDetector = tapDetector;
		// The view must draw with the image matrix for setImageMatrix to have any effect.
		imageView.setScaleType(ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		gestureDetector = new GestureDetector(imageView.getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						// Accepting the press lets the detector go on to report scrolls and taps.
						return true;
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
						// distanceX and distanceY are the previous position minus the current one,
						// so a finger moving right gives a negative distanceX.
						return onDrag(distanceX, distanceY);
					}

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						// Single taps are reported only when no caller detector is handling taps.
						if (PhotoViewAttacher.this.tapDetector == null && onViewTapListener != null) {
							onViewTapListener.onViewTap(PhotoViewAttacher.this.imageView,
									e.getX(), e.getY());
						}
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						if (PhotoViewAttacher.this.tapDetector != null) {
							return false;
						}
						// For example, scale 1.5 zooms to 2 around the tap, while scale 2 or 2.5
						// goes back to 1.
						if (getScale() < MID_SCALE) {
							zoomTo(MID_SCALE, e.getX(), e.getY());
						} else {
							zoomTo(MIN_SCALE, e.getX(), e.getY());
						}
						return true;
					}
				});
		scaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float factor = detector.getScaleFactor();
						// Skip unusable factors so the matrix never holds NaN or infinity.
						if (Float.isNaN(factor) || Float.isInfinite(factor)) {
							return false;
						}
						// The factor is relative to the previous event, so it multiplies the
						// current scale; zoomTo clamps the result to between 1 and 3.
						zoomTo(getScale() * factor, detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
		// At construction the view may have no size yet. The base matrix then stays identity until
		// update runs again after a size change.
		reset();
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		this.onViewTapListener = listener;
	}

	public ScaleType getScaleType() {
		return scaleType;
	}

	public void setScaleType(ScaleType scaleType) {
		// MATRIX 表示由本类控制，初始摆放仍按 FIT_CENTER
		if (scaleType != null && scaleType != this.scaleType) {
			// Any change of scale type discards the user's zoom.
			this.scaleType = scaleType;
			reset();
		}
	}

	public void setZoomable(boolean zoomable) {
		this.zoomable = zoomable;
		// Turning zoom off restores the initial fit, and onTouch then ignores gestures.
		if (!zoomable) {
			reset();
		}
	}

	/**
	 * 控件大小或 scaleType 变化后重新计算初始摆放，保留当前缩放（超出边界的部分收回）
	 */
	public void update() {
		// Order matters: checkBounds reads the new base matrix, and applyMatrix uses the corrected
		// supp matrix.
		updateBaseMatrix();
		checkBounds();
		applyMatrix();
	}

	/**
	 * 换图时调用：还原到初始摆放
	 */
	void reset() {
		suppMatrix.reset();
		update();
	}

	/**
	 * 当前缩放倍数（相对初始摆放）
	 */
	public float getScale() {
		// sqrt(scaleX² + skewY²) gives the x scale even under rotation. With only scale and
		// translation, skewY is 0, so a suppMatrix scaled by 2 gives 2.
		suppMatrix.getValues(matrixValues);
		float scaleX = matrixValues[Matrix.MSCALE_X];
		float skewY = matrixValues[Matrix.MSKEW_Y];
		return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
	}

	/**
	 * 图片当前显示的区域（控件内容区坐标）；没有图片时返回 null
	 */
	public RectF getDisplayRect() {
		Drawable d = imageView.getDrawable();
		if (d == null) {
			return null;
		}
		// Maps the image's own bounds through drawMatrix, which must be current; checkBounds
		// rebuilds it before calling. The same RectF is reused and overwritten on each call.
		displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.mapRect(displayRect);
		return displayRect;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// The caller's detector sees every event, even when zoom is off or there is no image.
		if (tapDetector != null) {
			tapDetector.onTouchEvent(ev);
		}
		if (!zoomable || imageView.getDrawable() == null) {
			// Without zoom, the touch is consumed only when a caller detector is present.
			return tapDetector != null;
		}
		ViewParent parent = v.getParent();
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
			// 先不让父控件拦截，拖到边缘或未放大时再放开
			parent.requestDisallowInterceptTouchEvent(true);
		}
		// The pinch detector is fed first so isInProgress is current when onDrag runs from
		// onScroll.
		scaleDetector.onTouchEvent(ev);
		gestureDetector.onTouchEvent(ev);
		return true;
	}

	private boolean onDrag(float distanceX, float distanceY) {
		if (scaleDetector.isInProgress()) {
			return false;
		}
		// The correction from checkBounds then undoes any part of the move that would leave a gap.
		suppMatrix.postTranslate(-distanceX, -distanceY);
		int edge = checkBounds();
		applyMatrix();
		ViewParent parent = imageView.getParent();
		if (parent != null) {
			// Pushing against an edge: at EDGE_LEFT the image's left side touches the view, and a
			// finger moving right (distanceX < 0) cannot pan further. EDGE_RIGHT is the mirror
			// case, and EDGE_BOTH means the image is no wider than the view.
			boolean horizontal = Math.abs(distanceX) > Math.abs(distanceY);
			boolean atEdge = edge == EDGE_BOTH
					|| (edge == EDGE_LEFT && distanceX < 0)
					|| (edge == EDGE_RIGHT && distanceX > 0);
			// Release the parent when the image is not zoomed in, or on a mostly horizontal drag
			// against an edge, so that, for example, a ViewPager can turn the page.
			if (getScale() <= MIN_SCALE || (horizontal && atEdge)) {
				parent.requestDisallowInterceptTouchEvent(false);
			}
		}
		return true;
	}

	/**
	 * 以 (x, y)（控件内坐标）为中心缩放到 scale 倍，范围 1 到 3 倍
	 */
	public void zoomTo(float scale, float x, float y) {
		// For example, a request for 4 at current scale 1.5 becomes target 3 and factor 2.
		float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
		float factor = target / getScale();
		// The pivot is shifted by the padding because the image matrix works in content-area
		// coordinates.
		suppMatrix.postScale(factor, factor, x - imageView.getPaddingLeft(),
				y - imageView.getPaddingTop());
		// Then re-centre the image or pull back any edges the scaling moved.
		checkBounds();
		applyMatrix();
	}

	private void applyMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		imageView.setImageMatrix(drawMatrix);
	}

	private static final int EDGE_NONE = -1;
	private static final int EDGE_LEFT = 0;
	private static final int EDGE_RIGHT = 1;
	private static final int EDGE_BOTH = 2;

	/**
	 * 图片小于控件时居中，大于控件时不露出空白；返回水平方向贴住的边
	 */
	private int checkBounds() {
		// Rebuilt here so getDisplayRect sees the latest suppMatrix.
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		RectF rect = getDisplayRect();
		if (rect == null) {
			// With no image, report EDGE_BOTH so a drag hands the gesture to the parent.
			return EDGE_BOTH;
		}
		float viewWidth = contentWidth();
		float viewHeight = contentHeight();
		float dx = 0;
		float dy = 0;
		int edge;
		// Vertically, a shorter image is centred: view height 800 and image height 400 at top 100
		// give dy = 200 - 100 = 100. A taller image has any gap at the top or bottom closed.
		if (rect.height() <= viewHeight) {
			dy = (viewHeight - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < viewHeight) {
			dy = viewHeight - rect.bottom;
		}
		// Horizontally the same rule applies, and the side the image now touches is returned for
		// onDrag. EDGE_NONE means both sides extend beyond the view.
		if (rect.width() <= viewWidth) {
			dx = (viewWidth - rect.width()) / 2 - rect.left;
			edge = EDGE_BOTH;
		} else if (rect.left >= 0) {
			dx = -rect.left;
			edge = EDGE_LEFT;
		} else if (rect.right <= viewWidth) {
			dx = viewWidth - rect.right;
			edge = EDGE_RIGHT;
		} else {
			edge = EDGE_NONE;
		}
		// Only suppMatrix is corrected here; callers apply the matrix afterwards.
		suppMatrix.postTranslate(dx, dy);
		return edge;
	}

	private int contentWidth() {
		return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
	}

	private int contentHeight() {
		return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
	}

	private void updateBaseMatrix() {
		baseMatrix.reset();
		Drawable d = imageView.getDrawable();
		float viewWidth = contentWidth();
		float viewHeight = contentHeight();
		// Without an image or a size, the base matrix stays identity.
		if (d == null || viewWidth <= 0 || viewHeight <= 0) {
			return;
		}
		float dw = d.getIntrinsicWidth();
		float dh = d.getIntrinsicHeight();
		// Drawables with no intrinsic size, which report -1, are left untransformed.
		if (dw <= 0 || dh <= 0) {
			return;
		}
		float widthScale = viewWidth / dw;
		float heightScale = viewHeight / dh;
		RectF src = new RectF(0, 0, dw, dh);
		RectF dst = new RectF(0, 0, viewWidth, viewHeight);
		switch (scaleType) {
		case CENTER:
			baseMatrix.postTranslate((viewWidth - dw) / 2, (viewHeight - dh) / 2);
			break;
		case CENTER_CROP: {
			// CENTER_CROP covers the view: a 1000×500 view and a 500×500 image give scales 2 and
			// 1, so scale 2 is used with a y shift of (500 - 1000) / 2 = -250.
			float scale = Math.max(widthScale, heightScale);
			baseMatrix.postScale(scale, scale);
			baseMatrix.postTranslate((viewWidth - dw * scale) / 2, (viewHeight - dh * scale) / 2);
			break;
		}
		case CENTER_INSIDE: {
			// CENTER_INSIDE never enlarges the image.
			float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
			baseMatrix.postScale(scale, scale);
			baseMatrix.postTranslate((viewWidth - dw * scale) / 2, (viewHeight - dh * scale) / 2);
			break;
		}
		case FIT_XY:
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
			break;
		case FIT_START:
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
			break;
		case FIT_END:
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
			break;
		default:
			// FIT_CENTER and MATRIX both end up here.
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
			break;
		}
	}

	/**
	 * 单击图片（缩放手势以外）时回调，x、y 为控件内坐标
	 */
	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}
}
