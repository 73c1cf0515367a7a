/*
 * Shows a list of image URLs full screen in a pager, one page per image, with a page counter,
 * tap-to-close, double-tap zoom, saving the current image to external storage and, when asked, a
 * bottom bar with comment and praise buttons. Callers build the launch Intent with getIntent, and
 * onCreate reads those extras, sets up the bottom bar and the gesture detector, then calls
 * ShowBigPicPopupWindow to inflate the pages and attach the adapter. The adapter loads each page's
 * image, and the page-change listener updates the counter, moves the zoom attacher to the new page
 * and shows or hides the original-picture button. The page index is shared by pathList, views and
 * the counter text, and the static mContext is used by the static save method and by the
 * background-thread toasts.
 */
package com.dorderex.lookstars.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.itwonder.view.AutoScrollViewPager;
import com.dorderex.lookstars.Listener.OnPraiseClickListener;
import com.torvidor.laikanxing.MyApplication;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.bean.CommentInfoBean;
import com.dorderex.lookstars.bean.PraiseHttpRequestBean;
import com.dorderex.lookstars.bean.UserInfo;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetMine;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.ImageLoader;
import com.torvidor.laikanxing.util.KLFileUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.torvidor.laikanxing.widget.photoview.PhotoViewAttacher;
import com.dorderex.lookstars.widget.TipToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * @Description: 点击查看大图：图片浏览同一个工具
 */
public class ShowOnlyBigPicPopupWindow extends FragmentActivity implements OnClickListener {
    /**
     * Current zoom for the double-tap toggle, always 1.0 or 2.0; it is reset to 1.0 whenever a
     * page is selected, because a fresh attacher starts unzoomed.
     */
    private float zoomIn = 1.0f;
    /**
     * Extra keys written by getIntent and read in onCreate; a missing position or source type
     * reads as 0 and a missing bottom flag as false.
     */
    public static final String ACTION_PICLIST = "action_picList";
    public static final String ACTION_POSITION = "action_position";
    public static final String ACTION_SOURCETYPE = "action_sourcetype";
    public static final String ACTION_SOURCEID = "action_sourceid";
    public static final String ACTION_SHOW_BOTTOM_OPERATION = "action_show_bottom_operation";

    /**
     * Static so that savePhotoToSDCard can send its broadcast; set in onCreate and
     * ShowBigPicPopupWindow, and switched to the application context in onDestroy.
     */
    private static Context mContext;
    /**
     * instantiateItem appends to this list each time it runs, so a page that is destroyed and
     * instantiated again adds its ImageView a second time.
     */
    private List<ImageView> imageViewList = new ArrayList<ImageView>();

    /**
     * Builds the pager after setContentView, once pathList, pos and mGestureDetector are set. It
     * inflates one page per path up front, so views, pathList and the counter share the same
     * index. For example, with three paths and pos 1 the counter reads 2 of 3.
     */
    public void ShowBigPicPopupWindow(List<String> list) {
        pathList = list;
        mContext = this;
        show_bigpic_download = (LinearLayout) findViewById(R.id.show_bigpic_download);
        show_bigpic_download.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                downloadFile();

            }
        });
        showbigpic_now = (TextView) findViewById(R.id.showbigpic_now);
        showbigpic_num = (TextView) findViewById(R.id.showbigpic_num);
        showbigpic_num.setText("" + pathList.size());
        show_big_name = (AutoScrollViewPager) findViewById(R.id.show_big_name);
        ShowBigAdapter adapter = new ShowBigAdapter();
        for (int i = 0; i < pathList.size(); i++) {
            View view = View.inflate(mContext, R.layout.item_bigimg_two, null);
            views.add(view);
        }
        show_big_name.setAdapter(adapter);
        // The listener is attached only after the initial page is chosen, so onPageSelected does
        // not run for it; instantiateItem creates that page's zoom attacher instead.
        show_big_name.setCurrentItem(pos);
        showbigpic_now.setText("" + (pos + 1));
        show_big_name.setOnPageChangeListener(listener);
    }

    /**
     * With no network it only shows a toast. On a mobile connection it first asks for confirmation
     * in a dialog, and on Wi-Fi it saves at once. The image is fetched on a worker thread because
     * loadImageSync blocks, and the success message is posted back to the main looper.
     */
    private void downloadFile() {
        NetWorkUtils mNetWorkUtils = new NetWorkUtils(mContext);

        if (mNetWorkUtils.getConnectState() != NetWorkUtils.NetWorkState.NONE) {
            if (mNetWorkUtils.getConnectState() != NetWorkUtils.NetWorkState.WIFI) {
                Builder b = new AlertDialog.Builder(this);
                final AlertDialog create = b.create();
                View view1 = View.inflate(this, R.layout.dialog_network, null);
                TextView tvSave = (TextView) view1.findViewById(R.id.tv_updata);
                tvSave.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        create.dismiss();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                // The current item is read when the worker runs, so the image
                                // saved is the page showing at that moment.
                                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(
                                        pathList.get(show_big_name.getCurrentItem()));
                                String path = savePhotoToSDCard(bitmap);

                                if (path != null) {
                                    // The Toast is posted to the main thread.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                    Toast toast = Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT);

                                    toast.setGravity(Gravity.CENTER, 0, 0);

                                    toast.show();
                                        }
                                    });
                                }


                            }
                        }).start();

                    }
                });

                // The window size is set after show(), scaled to the display: on a 1080x1920
                // screen the dialog is 648 wide and 768 high.
                create.setView(view1, 0, 0, 0, 0);
                create.show();

                Window dialogWindow = create.getWindow();
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager m = getWindowManager();
                Display d = m.getDefaultDisplay(); //获取屏幕宽、高
                WindowManager.LayoutParams p = dialogWindow.getAttributes();
                p.height = (int) (d.getHeight() * 0.4); //高度设置为屏幕的0.4
                p.width = (int) (d.getWidth() * 0.6); //宽度设置为屏幕的0.6
                dialogWindow.setAttributes(p);
            } else {
                //当前可用,切换到子线程下载
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Same as the confirmed path on a mobile connection, but it reports
                        // success with TipToast instead of a centred Toast.
                        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(
                                pathList.get(show_big_name.getCurrentItem()));
                        String path = savePhotoToSDCard(bitmap);

                        if (path != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                            TipToast tip = new TipToast(mContext.getApplicationContext(), false, "保存成功",
                                    R.color.success_tip, R.drawable.icon_mark_right, true);
                            tip.show();
                                }
                            });
                        }
                    }
                }).start();
            }
        } else {
            MethodUtils.myToast(this, "当前网络不可用,请检查");
        }
    }

    /**
     * Computed once when the class loads and ends in a separator, so a file name can be appended
     * directly.
     */
    private static final String IMAGE_PATH = Environment.getExternalStorageDirectory().toString()
            + File.separator + "来看星" + File.separator + "Images" + File.separator;

    /**
     * 保存图片到本地
     *
     * @param photoBitmap
     */
    public static String savePhotoToSDCard(Bitmap photoBitmap) {
        if (photoBitmap == null || !KLFileUtils.isSdcardExist()) {
            return null;
        } else {
            FileOutputStream fileOutputStream = null;
            KLFileUtils.createDirFile(IMAGE_PATH);
            String fileName = UUID.randomUUID().toString() + ".jpg";
            String newFilePath = IMAGE_PATH + fileName;
            File newFile = KLFileUtils.createNewFile(newFilePath);
            if (newFile == null) {
                return null;
            }
            try {
                fileOutputStream = new FileOutputStream(newFilePath);
                photoBitmap.compress(CompressFormat.JPEG, 100, fileOutputStream);
            } catch (FileNotFoundException e) {
                return null;
            } finally {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    return null;
                }
            }

            //保存完毕后，发送广播，通知刷新图库的显示
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + newFilePath)));
            return newFilePath;
        }
    }


    /**
     * On a page change it updates the 1-based counter and builds a new PhotoViewAttacher on that
     * page's ImageView with the shared gesture detector, so taps and double-taps act on the
     * visible page. It also checks the suffixed URL and sets the original-picture button from the
     * reply code.
     */
    private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            showbigpic_now.setText("" + (position + 1));
            mPhotoViewAttacher = new PhotoViewAttacher((ImageView) views.get(position).findViewById(R.id.bigimg_iv), mGestureDetector);
            mPhotoViewAttacher.update();
            zoomIn = 1.0f;
            // The Handler is created here on the main thread, so handleMessage runs there and may
            // change the button; code 0 hides it, 1 shows it, and any other code leaves it
            // unchanged.
            ImageLoader.getBitmapNoNetWork(pathList.get(position) + ImageLoader.suffix, new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {

                        case 0: {
                            btn_orign_pic.setVisibility(View.GONE);
                            break;
                        }
                        case 1: {
                            btn_orign_pic.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }
            });
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            System.out.println();
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            System.out.println();
        }
    };
    /**
     * The initial page index from the extras; instantiateItem also uses it to attach zoom to that
     * page once.
     */
    private int pos;
    private AutoScrollViewPager show_big_name;
    private TextView showbigpic_now;
    private TextView showbigpic_num;
    private LinearLayout show_bigpic_download;
    private AlertDialog downPicDiaLog;
    /**
     * Image URLs; an index into this list is also an index into views.
     */
    private List<String> pathList;
    private PhotoViewAttacher mPhotoViewAttacher;
    private GestureDetector mGestureDetector;
    //初始化大图显示优化
    private boolean isFirst = true;
    private Button btn_orign_pic;
    private ImageButton video_detail_comment;
    private ImageButton video_detail_bottomimg_praise;
    private String mSourceId;
    private int mSourceType;
    private RelativeLayout rl_bottom_operation;
    /**
     * Also chooses how instantiateItem loads images, not only whether the bar is visible.
     */
    private boolean showBottomOperation = false;


    /**
     * requestWindowFeature has to come before setContentView, or Android throws. The gesture
     * detector is built before ShowBigPicPopupWindow because the pages and the listener pass it to
     * every attacher.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //是否显示标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_showbigpic_onlypic);
        mContext = this;
        // The picture list extra is required: ShowBigPicPopupWindow calls size() on it.
        pathList = (List<String>) getIntent().getSerializableExtra(ACTION_PICLIST);
        pos = getIntent().getIntExtra(ACTION_POSITION, 0);
        mSourceId = getIntent().getStringExtra(ACTION_SOURCEID);
        mSourceType = getIntent().getIntExtra(ACTION_SOURCETYPE, 0);
        showBottomOperation = getIntent().getBooleanExtra(ACTION_SHOW_BOTTOM_OPERATION, false);

        rl_bottom_operation = (RelativeLayout) findViewById(R.id.rl_bottom_operation);
        // The original-picture button is set up either way, because onPageSelected shows or hides
        // it for every page.
        btn_orign_pic = (Button) findViewById(R.id.btn_orign_pic);
        btn_orign_pic.setOnClickListener(this);
        // The comment and praise buttons are wired only here, so onClick gets those ids only when
        // the bar is shown.
        if (showBottomOperation) {
            rl_bottom_operation.setVisibility(View.VISIBLE);
            video_detail_comment = (ImageButton) findViewById(R.id.video_detail_comment);//评论
            video_detail_comment.setOnClickListener(this);
            video_detail_bottomimg_praise = (ImageButton) findViewById(R.id.video_detail_bottomimg_praise);//点赞是long
            // Praise request for the shown source with a count of 1; the same listener handles
            // both long press and touch on the praise button.
            PraiseHttpRequestBean praiseBean = new PraiseHttpRequestBean();
            praiseBean.setSourceId(mSourceId);
            praiseBean.setSourceType(mSourceType);
            praiseBean.setNumber(1);
            OnPraiseClickListener praiseClickListener = new OnPraiseClickListener(praiseBean, null, this,
                    video_detail_bottomimg_praise);

            video_detail_bottomimg_praise.setOnLongClickListener(praiseClickListener);
            video_detail_bottomimg_praise.setOnTouchListener(praiseClickListener);
        } else {
            rl_bottom_operation.setVisibility(View.GONE);
        }

        // A confirmed single tap closes the screen. A double tap toggles between 1x and 2x around
        // the screen centre: at 1.0 on a 1080x1920 screen it zooms to 2.0 at (540, 960), and the
        // next double tap returns to 1.0.
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            public boolean onDown(MotionEvent e) {
                return super.onDown(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                finish();
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Acts on the attacher made for the currently selected page, either in
                // onPageSelected or for the first page in instantiateItem.
                mPhotoViewAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mPhotoViewAttacher.setZoomable(true);
                if (zoomIn == 1.0f) {
                    zoomIn = 2.0f;
                } else {
                    zoomIn = 1.0f;
                }
                mPhotoViewAttacher.zoomTo(zoomIn, DensityUtils.getWindowWidth(mContext) / 2, DensityUtils.getWindowHeight(mContext) / 2);
                mPhotoViewAttacher.update();
                return super.onDoubleTap(e);
            }
        });
        mGestureDetector.setIsLongpressEnabled(false);
        ShowBigPicPopupWindow(pathList);
        findViewById(R.id.image_back).setOnClickListener(this);
    }

    /**
     * Puts the application context in the static field so it no longer holds the finished
     * activity. It does this only while the field still points to this instance, so a newer
     * instance that has already stored itself keeps its reference.
     */
    @Override
    protected void onDestroy() {
        if (mContext == this) {
            mContext = getApplicationContext();
        }
        super.onDestroy();
    }

    /**
     * Shows the save-picture dialog at the same screen-relative size as the network dialog, and a
     * plain thread closes it after 1.5 seconds.
     */
    private void ShowDownPicDiaLog() {
        Builder b = new AlertDialog.Builder(this);
        downPicDiaLog = b.create();
        View view1 = View.inflate(this, R.layout.dialog_savepic, null);
        downPicDiaLog.setView(view1, 0, 0, 0, 0);
        downPicDiaLog.show();

        Window dialogWindow = downPicDiaLog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.height = (int) (d.getHeight() * 0.4); // 高度设置为屏幕的0.4
        p.width = (int) (d.getWidth() * 0.6); // 宽度设置为屏幕的0.6
        dialogWindow.setAttributes(p);

        new Thread() {

            @Override
            public void run() {
                try {
                    sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                downPicDiaLog.dismiss();
            }

        }.start();


    }

    /**
     * One page view per path, filled in ShowBigPicPopupWindow; the adapter reuses these objects
     * instead of inflating new ones.
     */
    private  ArrayList<View> views = new ArrayList<View>();

    /**
     * Pages come from views by position, and the count follows pathList, so both lists must stay
     * the same length.
     */
    private class ShowBigAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pathList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so identity is the whole
            // check.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // The pre-inflated page is reused; destroyItem has already removed it from the pager
            // before it can be added again.
            View bigView = views.get(position);
            final ImageView pic = (ImageView) bigView
                    .findViewById(R.id.bigimg_iv);
            pic.setScaleType(ImageView.ScaleType.FIT_CENTER);

            Log.d("pathlist", pathList.get(position));
            final int index = position;
            String url = pathList.get(position) + ImageLoader.suffix;
            // With the bottom bar, the reply code picks how the image is shown: code 0 loads it
            // with displayImageNoPack, and code 1 loads it fitted to the window and shows the
            // original-picture button. Without the bar it always loads the fitted version.
            if (showBottomOperation) {

                ImageLoader.getBitmapNoNetWork(url, new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        pic.setScaleType(ImageView.ScaleType.FIT_CENTER);

                        switch (msg.what) {
                            case 0: {
                                btn_orign_pic.setVisibility(View.GONE);
                                ImageLoader.getInstance().displayImageNoPack(pathList.get(index), pic);
                                break;
                            }
                            case 1: {
                                btn_orign_pic.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImageFullScreen(pathList.get(index), pic,
                                        DensityUtils.getWindowWidth(mContext), DensityUtils.getWindowHeight(mContext));
                                break;
                            }
                        }
                    }
                });
                // Runs only for the initial page and only once, because onPageSelected never fires
                // for that page.
                if (position == pos && isFirst) {
                    isFirst = false;
                    mPhotoViewAttacher = new PhotoViewAttacher(pic, mGestureDetector);
                    mPhotoViewAttacher.update();
                }
            } else {
                ImageLoader.getInstance().displayImageFullScreen(pathList.get(index), pic
                        , DensityUtils.getWindowWidth(mContext), DensityUtils.getWindowHeight(mContext));
            }
            // A tap on the picture closes the screen, like a confirmed single tap.
            pic.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            imageViewList.add(pic);

            view.addView(bigView);
            return bigView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {

            // The view is only detached; it stays in views so instantiateItem can add it again.
            View ll = (View) object;
            container.removeView(ll);
        }

    }


    /**
     * The list must be Serializable at runtime because of the cast, as an ArrayList is; these are
     * the extras onCreate reads.
     */
    public static Intent getIntent(Context context, List<String> mPictureList,
                                   int index, String sourceId, int sourcetype, boolean showbottom) {
        Intent intent = new Intent(context, ShowOnlyBigPicPopupWindow.class);
        intent.putExtra(ACTION_PICLIST, (Serializable) mPictureList);
        intent.putExtra(ACTION_POSITION, index);
        intent.putExtra(ACTION_SOURCEID, sourceId);
        intent.putExtra(ACTION_SOURCETYPE, sourcetype);
        intent.putExtra(ACTION_SHOW_BOTTOM_OPERATION, showbottom);
        return intent;
    }

    /**
     * Without source extras, onCreate reads the source id as null and the source type as 0.
     */
    public static Intent getIntent(Context context, List<String> mPictureList,
                                   int index, boolean showbottom) {
        Intent intent = new Intent(context, ShowOnlyBigPicPopupWindow.class);
        intent.putExtra(ACTION_PICLIST, (Serializable) mPictureList);
        intent.putExtra(ACTION_POSITION, index);
        intent.putExtra(ACTION_SHOW_BOTTOM_OPERATION, showbottom);
        return intent;
    }

    /**
     * Handles back, the original-picture button, and the comment button, which is wired only when
     * the bottom bar is shown.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.image_back: {
                finish();
                break;
            }
            case R.id.btn_orign_pic: {
                //加载原图
                int index = Integer.parseInt(showbigpic_now.getText().toString()) - 1;
                ImageView imageview = (ImageView) views.get(index).findViewById(R.id.bigimg_iv);
                ImageLoader.getInstance()
                        .displayImageNoPack(pathList.get(index), imageview, optionsNoLoadingImage);
                btn_orign_pic.setVisibility(View.GONE);
                break;
            }
            case R.id.video_detail_comment: {
                //评论
                if (!MyApplication.isLogin) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    CommentInfoBean infoBean = new CommentInfoBean();
                    infoBean.setSourceId(Long.valueOf(mSourceId));
                    infoBean.setSourceType(mSourceType);
                    infoBean.setType(2L);
                    infoBean.setUserId(Long.parseLong(UserInfo.getInstance().getUserId()));
                    NetMine.showReturnPop(new NetHandler(mContext) {
                        @Override
                        public void handleSuccess(Message msg) {
                            if (msg.what == 223) {
                                TipToast.MakeText(mContext, true, "发布成功", R.color.success_tip,
                                        R.drawable.icon_mark_right).show();
                            }
                        }
                    }, getSupportFragmentManager(), infoBean, 2);
                }
                break;
            }
        }
    }

    /**
     * Created along with the instance, before onCreate, and read only by the original-picture
     * click.
     */
    private DisplayImageOptions optionsNoLoadingImage = ImageLoader.getOptionsNoLoadingImage();
}
