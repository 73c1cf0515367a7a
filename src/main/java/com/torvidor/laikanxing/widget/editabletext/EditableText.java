/*
 * A TextView that, while its state is LAYOUT, draws a delete icon in its top-left corner, a drag
 * icon in its bottom-right corner and a frame inset by PADDING. Touches on the delete icon remove
 * the view from its parent. Touches on the drag icon notify the selection listener. Move events
 * shift the view by the finger's travel. onDraw builds the two hit rectangles that onTouchEvent
 * tests, so the view must be drawn once before it is touched.
 */
package com.torvidor.laikanxing.widget.editabletext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvidor.laikanxing.R;

public class EditableText extends TextView{
	
	private float startX;
	private float startY;
	/**
	 * State values; only LAYOUT is tested in onDraw, and any other value leaves the plain text
	 * with no icons or frame.
	 */
	public static int EDITALBE = 0;
	public static int LAYOUT = 1;
	public static int VOID = 2;
	/**
	 * Side length in pixels of each square icon and the inset of the frame from every edge.
	 */
	public static int PADDING = 50;
	public static int WIDTH = 500;
	public static int HEIGHT = 200;

	/**
	 * Offset applied by the last setupLocation call, kept so the move handler can rebase its start
	 * point.
	 */
	private int left;
	private int top;
	private int state = LAYOUT;
	private Bitmap mAnchorDelete;
	private Bitmap mAnchorDrag;
	private Path mPath = new Path();
	private Rect deleteRect;
	private Rect dragRect;
	Paint mPaint = new Paint();
	/**
	 * Centre in view coordinates, refreshed on each LAYOUT draw; a 500x200 view gives (250,100).
	 */
	public PointF mCenterPoint = new PointF();
	private OnSelectedListenr selectedListener;
	/**加载删除和拖动图标**/
	private void init(Context context)
	{
		 mAnchorDelete = BitmapFactory.decodeResource(context.getResources(), R.drawable.delete);
		 mAnchorDrag = BitmapFactory.decodeResource(context.getResources(), R.drawable.rotate);
	}
	
	public EditableText(Context context) {
		super(context);
		init(context);
	}
	
	public EditableText(Context context,AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	public EditableText(Context context,AttributeSet attrs,int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	  /**
	   * Moves the view by an offset relative to where it is now, not to an absolute spot; with
	   * getX() at 100 and left at 20 the view goes to x 120.
	   */
	  private void setupLocation(int left, int top)
	  {
		  this.left = left;
		  this.top = top;
		  setX( getX() + this.left );
		  setY( getY() + this.top );
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if(state== LAYOUT)
		{
		       Paint iconPaint = new Paint();
		       //绘制拖动图标
		        dragRect = new Rect(this.getWidth() - PADDING, this.getHeight() - PADDING,this.getWidth(), this.getHeight());
		        canvas.drawBitmap(mAnchorDrag, null, dragRect, iconPaint);
		        deleteRect = new Rect(0, 0, PADDING, PADDING);
		         //绘制删除图标
		        canvas.drawBitmap(mAnchorDelete, null, deleteRect, iconPaint);
		        	//绘制边框
		        	mCenterPoint.set( this.getWidth()/2 , this.getHeight()/2 );
				    mPath.reset();
				    
				     // Frame corners sit at the inner corners of both icons; a 500x200 view gets a
				     // frame from (50,50) to (450,150).
				     Point top_left = new Point( PADDING , PADDING);
				     Point top_right = new Point( this.getWidth() - PADDING , PADDING);
				     Point bottom_right = new Point( this.getWidth()- PADDING , this.getHeight() - PADDING);
				     Point bottom_left = new Point( PADDING , this.getHeight() - PADDING);
					 iconPaint.setStrokeWidth(1);
				     canvas.drawLine(top_left.x, top_left.y, top_right.x, top_right.y, mPaint);
				     canvas.drawLine(top_left.x, top_left.y, bottom_left.x, bottom_left.y, mPaint);
				     canvas.drawLine(top_right.x, top_right.y, bottom_right.x , bottom_right.y, mPaint);
				     canvas.drawLine(bottom_left.x ,  bottom_left.y,  bottom_right.x , bottom_right.y, mPaint);
					 canvas.drawPath( mPath, mPaint );
		}		
		
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				startX = event.getX();
				startY = event.getY();
				 // Hit tests use view-local coordinates truncated to int, the same space in which
				 // the rectangles were drawn.
				 if(deleteRect.contains((int)startX, (int)startY))
					{
						 //点击删除按钮
						((ViewGroup) this.getParent()).removeView(EditableText.this);
						// 改变事件为取消事件
						event.setAction(MotionEvent.ACTION_CANCEL);
						return super.onTouchEvent(event);
					}
					if(dragRect.contains((int)startX, (int)startY))
					{
						//点击拖动按钮
						selectedListener.onSelected(EditableText.this);
						// This path returns the superclass result rather than the unconditional
						// true below.
						return super.onTouchEvent(event);
					}
				break;
			case MotionEvent.ACTION_MOVE:
				float x = event.getX(); // 相对当前View的X坐标
				float y = event.getY(); // 相对当前View的Y坐标
				Log.v("edittext", "");
				Log.v("edittext", "");
				// The offset is finger position minus start position, both in view coordinates; a
				// start of (60,40) and a move to (70,45) shifts the view by (10,5).
				setupLocation((int) (x -startX) , (int) (y -startY));
				// The view has moved by the offset, so the start point shifts back by the same amount in view coordinates.
				startX = x - this.left;
				startY = y - this.top;
				invalidate(); 
				break;
			default:
				break;
		
		}
		// Every other event, including a down outside both icons, is consumed, so the view keeps
		// receiving the moves that drag it.
		return true;
	}
	
	/**
	 * onSelected is called without a null check, so a listener has to be set before the drag icon
	 * is touched.
	 */
	public void setOnSelectedListenr(OnSelectedListenr selectedListener){
		this.selectedListener = selectedListener;
	}

	public interface OnSelectedListenr {
		public void onSelected(EditableText editableText);
	}
}
