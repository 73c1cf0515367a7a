/*
 * Shows a full-screen, swipeable pager of photos passed in through the launching intent. It shows
 * counters for the page position, praise and comments, and has controls to praise, comment, open a
 * detail screen and save the current image. onCreate reads the list and the start page, then the
 * setup method wires views, the adapter and click handlers. Each time a page is selected, the
 * page-change listener updates the shared current bean and rebinds the detail and comment
 * handlers. Praise and comment counts change on screen first, and the requests then run on
 * background request threads.
 */
package com.dorderex.lookstars.activity;

import com.torvidor.laikanxing.activity.CommentDialog;
import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.app.AlertDialog;
import android.support.v4.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.bean.CommentInfoBean;
import com.dorderex.lookstars.bean.PhotoInfoBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.util.KLFileUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.dorderex.lookstars.tools.RequestThread;
import com.dorderex.lookstars.tools.Util;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.dorderex.lookstars.util.OnLimitTimeIntervalClickListener;
import com.dorderex.lookstars.widget.HackyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;

public class ShowBigPicPopupWindow extends FragmentActivity{

	/**
	 * One page per photo; its current item decides which image the save action downloads.
	 */
	private HackyViewPager show_big_name;
	private View mMenuView;
	/**
	 * After a detail-screen result this is replaced, while pathList keeps the list given at setup,
	 * so the pager and the counters still read pathList.
	 */
	private List<PhotoInfoBean> list;
	/**
	 * The photo that praise, comment and showPraise act on; it is set in onCreate, on each page
	 * selection and from the detail-screen result.
	 */
	private PhotoInfoBean bean;
	/**
	 * index is overwritten by the adapter with the last page it built, which can be a neighbour of
	 * the visible page.
	 */
	private int position,index;
	private TextView 
	showbigpic_now,showbigpic_num,showbigpic_thumb,showbigpic_comment,showbigpic_onepicture_deails;
	private LinearLayout 
	showbigpic_ll_thumb,showbigpic_ll_comment,show_bigpic_download;
	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	private ImageView showbigpic_bottomimg_praise2,showbigpic_bottomimg_pinglun2;
	private List<PhotoInfoBean> pathList;
	private AlertDialog downPicDiaLog;
	private Timer timer;
	/**
	 * Read from the intent extra "sourceId" with a default of 0, and forwarded to the detail
	 * screen.
	 */
	private Long sid;//动态ID
	private Context ctx;
	/**
	 * Static so that the static savePhotoToSDCard can send the media-scan broadcast; onCreate
	 * assigns it before any save can be clicked.
	 */
	private static Context context;
	/**
	 * Source type 4 is sent with the praise, unpraise and comment requests.
	 */
	private static final int SOURCETYPR_onephoto  =  4;	//一张图片回复
	/**
	 * Folder under the external storage root; each saved image gets a random UUID file name in it.
	 */
	private static final String IMAGE_PATH =  Environment.getExternalStorageDirectory().toString()+File.separator+"来看星"+File.separator+"Images"+File.separator;//图片路径

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature( Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_showbigpic);
		// The caller must supply a non-empty "beans" list and a valid "position", because list.get
		// below throws otherwise.
		position = getIntent().getIntExtra("position", 0);
		 list = (List<PhotoInfoBean>) getIntent().getSerializableExtra("beans") ;
		 bean = list.get(position);
		 sid= getIntent().getLongExtra("sourceId", 0L);
		 // Calls the ordinary method named like the class, not a constructor; it needs the layout
		 // set above because it looks views up with findViewById.
		 ShowBigPicPopupWindow(this, position, list);
		 context= ShowBigPicPopupWindow.this;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 888 is the request code used when the detail screen is started; its result restores the
		// list, the current bean and sid, then redraws praise.
		if(requestCode == 888){
			list = (List<PhotoInfoBean>) data.getSerializableExtra("beans");
			bean = (PhotoInfoBean) data.getSerializableExtra("bean");
			sid = data.getLongExtra("sourceId", 0L);
			refresh();
		}
	}
	
	/**
	 * Redraws only the praise count and icon; the comment count is left as it was.
	 */
	private void refresh() {
		showbigpic_thumb.setText(bean.getPraiseNumber()+"");
		showPraise();
	}
	private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
		// Cleared while dragging and set by settling or idle, so the "no more content" toast shows
		// only when a drag on the last page goes straight to idle with no settle between.
		boolean flag;
		@Override
		public void onPageSelected(final int position) {
			
			// The bean comes from list, while the counters below read pathList.
			bean = list.get(position);
			// Shown 1-based: page 0 displays "1" next to the total from showbigpic_num.
			showbigpic_now.setText(position+1+"");
			showbigpic_thumb.setText(pathList.get(position).getPraiseNumber()+"");
			showbigpic_comment.setText(pathList.get(position).getCommentNumber()+"");
			// Handlers are replaced on every selection so that they capture this page's position;
			// the detail screen gets the pathList entry at that position.
			showbigpic_onepicture_deails.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ctx, OnePictureDetailActivity.class);
					intent.putExtra("photoInfoBean", pathList.get(position));
					intent.putExtra("beans", (Serializable) pathList);
					intent.putExtra("position", position);
					intent.putExtra("sourceId", sid);
					startActivityForResult(intent,888);
				}
			});
			showbigpic_ll_comment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A user who is not logged in is sent to FirstActivity instead of the comment
					// dialog.
					if (!MyApplication.isLogin) {
						Intent intent = new Intent(
								ShowBigPicPopupWindow.this,
								FirstActivity.class);
						startActivity(intent);
					} else {
						CommentInfoBean infoBean = new CommentInfoBean();
						infoBean.setSourceId(bean.getId());
						infoBean.setSourceType(SOURCETYPR_onephoto);
						infoBean.setType(2l);
						// Long.parseLong throws NumberFormatException if the stored user id is not
						// numeric.
						infoBean.setUserId(Long.parseLong(UserInfoBean
								.getInstance().getUserId()));
						showReturnPop(infoBean, 2);// 评论类型2 原创
					}
				}
			});
			showPraise();
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:
				// The last page is getCount() - 1; for example, with 5 photos the toast can only
				// appear on item 4.
				if (show_big_name.getCurrentItem() == show_big_name
						.getAdapter().getCount() - 1 && !flag) {
					MethodUtils.myToast(ShowBigPicPopupWindow.this,"暂无更多内容");
				}
				flag = true;
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中
				flag = false;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
				flag = true;
				break;
			}

		}
	};

	public void ShowBigPicPopupWindow(Context activityContext, final int position, final List<PhotoInfoBean> list) {

		// pathList refers to the same list object the caller passed in.
		pathList = list;

		ctx = activityContext;
		showbigpic_now = (TextView) findViewById(R.id.showbigpic_now);
		showbigpic_num = (TextView) findViewById(R.id.showbigpic_num);
		showbigpic_thumb = (TextView) findViewById(R.id.showbigpic_thumb);
		showbigpic_comment = (TextView) findViewById(R.id.showbigpic_comment);
		showbigpic_bottomimg_praise2 = (ImageView) findViewById(R.id.showbigpic_bottomimg_praise2);
		showbigpic_bottomimg_pinglun2 = (ImageView) findViewById(R.id.showbigpic_bottomimg_pinglun2);
		showbigpic_ll_thumb = (LinearLayout) findViewById(R.id.showbigpic_ll_thumb);
		showbigpic_ll_comment = (LinearLayout) findViewById(R.id.showbigpic_ll_comment);
		showbigpic_onepicture_deails = (TextView) findViewById(R.id.showbigpic_onepicture_deails);
		
		showbigpic_num.setText(""+pathList.size());
		show_big_name = (HackyViewPager) findViewById(R.id.show_big_name);
		ShowBigAdapter adapter = new ShowBigAdapter();
		show_big_name.setAdapter(adapter);
		show_bigpic_download = (LinearLayout) findViewById(R.id.show_bigpic_download);
		show_bigpic_download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downloadFile();
			}
		});
		// The page-change listener is attached only at the end of this method, so this jump does
		// not fire onPageSelected; the counters below are filled by hand for that reason.
		show_big_name.setCurrentItem(position);
		showbigpic_now.setText(""+(position+1));
		showbigpic_thumb.setText(""+pathList.get(position).getPraiseNumber());
		showbigpic_comment.setText(""+pathList.get(position).getCommentNumber());
		showbigpic_onepicture_deails.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctx, OnePictureDetailActivity.class);
				// Until the first page change replaces this handler, the detail screen gets the
				// current bean and the start position.
				intent.putExtra("photoInfoBean", bean);
				intent.putExtra("beans", (Serializable) pathList);
				intent.putExtra("position", position);
				intent.putExtra("sourceId", sid);
				startActivityForResult(intent, 888);
			}
		});
		// 评论
		showbigpic_ll_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!MyApplication.isLogin) {
					Intent intent = new Intent(ShowBigPicPopupWindow.this,
							FirstActivity.class);
					startActivity(intent);
				} else {
					CommentInfoBean infoBean = new CommentInfoBean();
					infoBean.setSourceId(bean.getId());
					infoBean.setSourceType(SOURCETYPR_onephoto);
					infoBean.setType(2l);
					infoBean.setUserId(Long.parseLong(UserInfoBean.getInstance()
							.getUserId()));
					showReturnPop(infoBean, 2);// 评论类型2 原创
				}
			}
		});
		// 点赞
		showbigpic_ll_thumb.setOnClickListener(new OnLimitTimeIntervalClickListener(10L, this) {
			
			@Override
			public void onClick(View v) {
				if(limitTimeInterval()){//点赞间隔
					return;
				}
				if (!MyApplication.isLogin) {
					Intent intent = new Intent(ShowBigPicPopupWindow.this,
							FirstActivity.class);
					startActivity(intent);
				} else {
					// The UI is updated before the request is sent. For example, a praised photo
					// with count 5 turns unpraised, shows 4, and then an unpraise request goes
					// out.
					if (bean.isHasUserPraised()) {//赞——》非赞（high-->low）
						bean.setHasUserPraised(false);
						showbigpic_bottomimg_praise2.setBackgroundResource(R.drawable.button_praise_selector);//点赞后赞变回原样
						bean.setPraiseNumber(bean.getPraiseNumber()-1);
						showbigpic_thumb.setText(bean.getPraiseNumber()+"");
						unPraise(bean.getId(), SOURCETYPR_onephoto);
					} else {//非赞——》赞（low-->high）
						bean.setHasUserPraised(true);
						showbigpic_bottomimg_praise2.setBackgroundResource(R.drawable.button_praise_selector2);//点赞后赞高亮
						bean.setPraiseNumber(bean.getPraiseNumber()+1);
						showbigpic_thumb.setText(bean.getPraiseNumber()+"");
						praise(bean.getId(), SOURCETYPR_onephoto);
					}
					// The tag keeps the new praise count on the icon.
					showbigpic_bottomimg_praise2.setTag(bean.getPraiseNumber());
				}
			}
		});

		// Attached last, after the start page and counters are in place.
		show_big_name.setOnPageChangeListener(listener);
		showPraise();
	}

	/***
	 * 显示点赞状态
	 */

	protected void showPraise() {
		// Chooses the highlighted icon for a praised bean and the plain icon otherwise.
		if (bean.isHasUserPraised()) {
			showbigpic_bottomimg_praise2.setBackgroundResource(R.drawable.button_praise_selector2);
		} else {
			showbigpic_bottomimg_praise2.setBackgroundResource(R.drawable.button_praise_selector);
		}
	}
	/**
	 * 下载文件
	 */
	private void downloadFile() {
		// 非wifi网络时先弹框确认
		if(!NetWorkUtils.isWifiConnect(ctx)){
			AlertDialog.Builder b = new AlertDialog.Builder(
					ShowBigPicPopupWindow.this);
			final AlertDialog create = b.create();
			View dialogView = View.inflate(ShowBigPicPopupWindow.this,
					R.layout.dialog_network, null);
			TextView tvSave = (TextView) dialogView.findViewById(R.id.tv_updata);
			tvSave.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					create.dismiss();
					new Thread(new Runnable() { // 开启线程下载图片
							@Override
							public void run() {
								// loadImageSync blocks, so it runs on a worker thread; the page
								// index is read from the pager when the thread runs.
								Bitmap bitmap = LKXImageLoader.getInstance().loadImageSync(pathList.get(show_big_name.getCurrentItem()).getPictureUrl());
								if (savePhotoToSDCard(bitmap) != null) {
									// Only after a successful save: prepare() gives this worker
									// thread a message queue, which building a dialog needs, and
									// loop() keeps the thread serving it.
									Looper.prepare();
									ShowDownPicDiaLog();
									Looper.loop();
								}
							}
						}).start();
				}
			});
			create.setView(dialogView, 0, 0, 0, 0);
			create.show();
			Window dialogWindow = create.getWindow(); // 获取窗口
			dialogWindow.setGravity(Gravity.CENTER);
			WindowManager m = getWindowManager();
			Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
			android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
			// For example, a 1920×1080 display gives a dialog 768 pixels high and 648 pixels wide.
			p.height = (int) (d.getHeight() * 0.40); // 高度设置为屏幕的0.4
			p.width = (int) (d.getWidth() * 0.60); // 宽度设置为屏幕的0.6
			dialogWindow.setAttributes(p);
		}else{//是wifi网络
			new Thread(new Runnable() { // 开启线程下载图片
				@Override
				public void run() {
					// Same download-and-save path as the confirmed case above, started at once
					// because Wi-Fi is connected.
					Bitmap bitmap = LKXImageLoader.getInstance().loadImageSync(pathList.get(show_big_name.getCurrentItem()).getPictureUrl());
					if (savePhotoToSDCard(bitmap) != null) {
						Looper.prepare();
						ShowDownPicDiaLog();
						Looper.loop();
					}
				}
			}).start();
			
		}
	}
	/**
	 * 图片保存成功提示框，1.5秒后自动关闭
	 */
	private void ShowDownPicDiaLog(){
		// Uses the same 40% by 60% sizing as the network dialog; a separate thread closes it.
		AlertDialog.Builder b = new AlertDialog.Builder(ShowBigPicPopupWindow.this);
		downPicDiaLog = b.create();
		View dialogView = View.inflate(ShowBigPicPopupWindow.this,R.layout.dialog_savepic, null);
		downPicDiaLog.setView(dialogView, 0, 0, 0, 0);
		downPicDiaLog.show();
		Window dialogWindow = downPicDiaLog.getWindow(); // 获取窗口
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = dialogWindow
				.getAttributes(); // 获取对话框当前的参数值
		p.height = (int) (d.getHeight() * 0.40); // 高度设置为屏幕的0.4
		p.width = (int) (d.getWidth() * 0.60); // 宽度设置为屏幕的0.6
		dialogWindow.setAttributes(p);
		new Thread(){
			public void run() {
				try {
					// Waits 1500 ms off the UI thread before dismissing the stored dialog.
					sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				downPicDiaLog.dismiss();
			};
		}.start();
		return;
	}
	

	/**
	 * 保存图片到SD卡
	 */
	public static String savePhotoToSDCard(Bitmap bitmap) {
		// Returns the saved path, or null when there is no SD card, the file cannot be created,
		// the stream cannot be opened, or flush or close fails.
		FileOutputStream fileOutputStream = null;
		String newFilePath = null;
		// 判断SD卡. A failed download gives a null bitmap, and then no file is made.
		if (bitmap != null && KLFileUtils.isSdcardExist()) {
			// 创建文件夹
			KLFileUtils.createDirFile(IMAGE_PATH);
			// 创建图片名称:
			String fileName = UUID.randomUUID().toString() + ".jpg";

			// 创建图片路径
			newFilePath = IMAGE_PATH  + fileName;

			// A null result from createNewFile ends the save before any stream is opened.
			File file = KLFileUtils.createNewFile(newFilePath);// 创建文件
			if (file == null) {
				return null;
			}
			try {
				fileOutputStream = new FileOutputStream(newFilePath);
				// JPEG at quality 100.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			} catch (FileNotFoundException e) {
				// Cleared so that the check after the finally block returns null and no scan
				// broadcast is sent.
				newFilePath = null;
			} finally {
				try {
					if (fileOutputStream != null) {
						fileOutputStream.flush();
						fileOutputStream.close();
					}
				} catch (IOException e) {
					return null;
				}
			}
			// Reached after the stream was closed in the finally block.
			if (newFilePath == null) {
				return null;
			}
			// 通知媒体库扫描新图片
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,  
					Uri.parse("file://"+newFilePath)));
		}
		// Still null when the bitmap was null or no SD card was found.
		return newFilePath;
	}

	
	
	/**
	 * Builds one page view per photo in pathList on demand and removes it again in destroyItem.
	 */
	private class  ShowBigAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return pathList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is a fresh inflation of the item layout.
			View view = View.inflate(ctx, R.layout.item_bigimg, null);
 			final ImageView pic = (ImageView) view.findViewById(R.id.bigimg_iv);
			if(pic.getHeight()>Util.getWindowHeight(ctx)){
				pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			 // Tapping the image closes the whole screen.
			 pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShowBigPicPopupWindow.this.finish();
				}
			});
			index=position;
			 // The image is loaded scaled to the window's width and height.
			 LKXImageLoader.getInstance().displayImageFullScreen(pathList.get(position).getPictureUrl(), pic , Util.getWindowWidth(ctx),Util.getWindowHeight(ctx));
			container.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own root view, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with the onPause call below to time this screen for analytics.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * 点赞接口
	 *
	 * @param sourceId
	 * @param sourceType
	 */
	public void praise(long sourceId, long sourceType) {
		// Both values are sent as strings in the POST parameters.
		Map<String, String> map = new HashMap<String, String>();
		map.put("sourceId", sourceId + "");
		map.put("sourceType", sourceType + "");
		// The reply is passed to phandler.
		new RequestThread(225, RequestThread.POST, phandler, map) {
		}.start();
	}
	
	/**
	 * 取消点赞接口
	 *
	 * @param sourceId
	 * @param sourceType
	 */
	public void unPraise(long sourceId, long sourceType) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sourceId", sourceId + "");
		map.put("sourceType", sourceType + "");
		new RequestThread(226, RequestThread.POST, phandler, map) {
		}.start();
	}
	/**
	 * Replies for both praise and unpraise arrive here; the on-screen count was already changed
	 * before each request was sent.
	 */
	private Handler phandler = new Handler() {
		public void dispatchMessage(Message msg) {
			if (msg.obj != null) {
				String ret = String.valueOf(msg.obj);
				Boolean isSuccess = Boolean.parseBoolean(ret);
				if (isSuccess) {
				}
			}
		};
	};
	/**
	 * 弹出评论框
	 *
	 * @param infoBean
	 *            评论信息对象
	 * @param type
	 *            评论类型（原创/引用）
	 */
	public void showReturnPop(final CommentInfoBean infoBean, final int type) {
		// The dialog is added through the support fragment manager under the tag "commentDialog".
		FragmentManager fragmentManager = getSupportFragmentManager();
		CommentDialog menuWindow = new CommentDialog(type, infoBean);
		menuWindow.show(fragmentManager, "commentDialog");
		// 设置点击回调接口监听
		menuWindow.setOnCheckedListener(new CommentDialog.ISendListener() {

			@Override
			public void OnSendListener(String content) {
				// For type 2, createComment leaves out toCommentId and toUserId, so only the
				// source, content and user are sent.
				createComment(content, infoBean.getSourceId(),
						infoBean.getSourceType(), infoBean.getId(),
						infoBean.getUserId(), type, Long.parseLong(UserInfoBean
								.getInstance().getUserId()));
			}
		});
	}
	/**
	 * 发表评论
	 *
	 * @param content
	 *            评论内容
	 * @param sourceId
	 *            目标对象ID
	 * @param sourceType
	 *            目标类型
	 * @param toCommentId
	 *            源头评论ID
	 * @param toUserId
	 *            源头评论所属人（目标对象）
	 * @param type
	 *            1 为二次评论 2为原创评论
	 * @param userId
	 *            自己ID
	 */
	private void createComment(String content, long sourceId, long sourceType,
			long toCommentId, long toUserId, long type, long userId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("content", content);
		map.put("sourceId", sourceId + "");
		map.put("sourceType", "" + sourceType);
		// Only a type-1 reply carries the target comment and the user being replied to.
		if (type == 1l) {
			map.put("toCommentId", toCommentId + "");
			map.put("toUserId", toUserId + "");
		}
		map.put("type", type + "");
		map.put("userId", userId + "");
		new RequestThread(223, RequestThread.POST, handler2, map) {
		}.start();
	}
	/**
	 * 发评论handler
	 */
	private Handler handler2 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A reply with what 223, 212 or 224 and a non-null obj counts as success.
			if (msg.what == 223||msg.what == 212||msg.what == 224) {
				if (msg.obj != null) {
					String ret2 = String.valueOf(msg.obj);
					MethodUtils.myToast(ShowBigPicPopupWindow.this,"评论成功！");
					// Adds one to the current bean's comment count and shows it.
					bean.setCommentNumber(bean.getCommentNumber()+1);
					showbigpic_comment.setText(bean.getCommentNumber()+"");
				}
			}
		}
	};
}
