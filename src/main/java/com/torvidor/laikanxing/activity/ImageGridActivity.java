/*
 * Lets the user pick photos from the device's albums in a grid, switch albums through a
 * full-screen popup list, or take a new photo with the camera, while the chosen paths collect in
 * the static BitmapUtil.drr list. onCreate loads the album buckets from AlbumHelper, puts a
 * combined all-photos bucket first and shows its images. The grid adapter reports each new
 * selection count through a callback, which relabels the finish button, and it is given mHandler,
 * whose message 0 shows the limit toast. The fromSource extra picks one of two flows:
 * "action_source_keyboard" allows 9 images and posts results on EventBus, while any other value
 * allows 50 and, on first entry only, opens PublishTopicActivity before finishing. EventBus
 * registration in onCreate is matched by unregistration in onDestroy.
 */
package com.torvidor.laikanxing.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.adapter.ImageBucketAdapter;
import com.torvidor.laikanxing.adapter.ImageGridAdapter;
import com.torvidor.laikanxing.bean.ImageBucket;
import com.torvidor.laikanxing.bean.ImageItem;
import com.torvidor.laikanxing.bean.PictureSelectBean;
import com.torvidor.laikanxing.util.AlbumHelper;
import com.torvidor.laikanxing.util.BitmapUtil;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.torvidor.laikanxing.widget.DialogWithOneButton;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks on the finish button and the popup's three regions, and for item clicks in
 * the popup's album list; the grid itself uses a separate listener.
 */
public class ImageGridActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * 显示手机里的所有图片的列表控件
     */
    private GridView gridView;

    /**
     * Adapter for the album list inside the popup, rebuilt each time showPathList runs.
     */
    private ImageBucketAdapter imageBucketAdapter;

    /**
     * gridView的adapter
     */
    ImageGridAdapter adapter;

    /**
     * 完成按钮
     */
    private TextView bt_Finish;

    /**
     * 返回按钮
     */
    private ImageView btn_back;

    /**
     * 标题
     */
    private TextView click_title_titlebar;

    public static final String EXTRA_IMAGE_LIST = "imagelist";

    public static final String EXTRA_FROM_SOURCE = "extra_from_source";

    /**
     * Images of the album on screen; starts empty and is replaced by a bucket's imageList in
     * onCreate, onItemClick and onEventMainThread, and each replacement is handed to the adapter.
     */
    private List<ImageItem> dataList = new ArrayList<ImageItem>();
    /**
     * Album buckets from AlbumHelper, with the all-photos bucket at index 0 once
     * createAllPictureSet has run; positions in the popup list index into it.
     */
    private List<ImageBucket> dataListPath;

    /**
     * Arrow beside the title; it is set to arrow_down when the popup opens and to arrow_up when
     * the popup's lower region dismisses it.
     */
    ImageView down;

    private LayoutInflater layoutInflater;

    /**
     * Anchor view under which the popup drops down.
     */
    private View popLoction;

    private PopupWindow mPopup;

    private ListView lvPicTab; // 图片表列表控件

    private AlbumHelper helper;
    private Context mContext;
    /**
     * Value of the "startid" extra, passed on to PublishTopicActivity.
     */
    private StringBuilder starId;
    /**
     * Source extra; "action_source_keyboard" selects the 9-image keyboard flow, and null or any
     * other value selects the 50-image topic flow.
     */
    String fromSource;
    private RelativeLayout titlebar;
    /**
     * Index into dataListPath of the album on screen, 0 (all photos) until the user picks another;
     * onEventMainThread also uses it to reload that album.
     */
    private int mPathListPostion = 0;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    int allPicSelectCount;
                    if (!TextUtils.isEmpty(fromSource)
                            && fromSource.equals("action_source_keyboard")) {
                        allPicSelectCount = 9;
                    } else {
                        allPicSelectCount = 50;
                    }
                    Toast.makeText(ImageGridActivity.this, "最多选择" + allPicSelectCount + "张图片",
                            Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };

    /**
     * Builds the launch intent carrying the id under "startid" and the source under
     * EXTRA_FROM_SOURCE.
     */
    public static Intent getIntent(Context context, String starid, String fromSource) {
        Intent intent = new Intent(context, ImageGridActivity.class);
        intent.putExtra("startid", starid);
        intent.putExtra(EXTRA_FROM_SOURCE, fromSource);
        return intent;
    }

    /**
     * Variant without a source, so the activity runs the 50-image topic flow; toString puts the
     * builder's current text into the extra.
     */
    public static Intent getIntent(Context context, StringBuilder starid) {
        Intent intent = new Intent(context, ImageGridActivity.class);
        intent.putExtra("startid", starid.toString());
        return intent;
    }

    /**
     * 将dataListPath中，每个文件夹的imageList中，存在被选中的照片的状态从选中改为未选中
     */
    private void clearSelectStatus() {
        // The loop sizes come from dataListPath, but each flag is cleared on the bucket at the
        // same index i of a fresh AlbumHelper.getImagesBucketList(true) call; onCreate runs this
        // before createAllPictureSet inserts at index 0.
        if (dataListPath != null) {
            for (int i = 0; i < dataListPath.size(); i++) {
                List<ImageItem> imageList = dataListPath.get(i).imageList;
                if (imageList != null) {
                    for (int j = 0; j < imageList.size(); j++) {
                        ImageBucket imageBucket = AlbumHelper.getHelper().getImagesBucketList(true)
                                .get(i);
                        imageBucket.imageList.get(j).isSelected = false;
                    }
                }
            }
        }
    }

    /**
     * 在最前面加入包含所有图片的“全部照片”文件夹
     */
    private void createAllPictureSet() {
        // Merges every bucket's images into one list and sums their counts, e.g. buckets of 3 and
        // 5 images give an all-photos bucket with count 8.
        List<ImageItem> dataList = new ArrayList<ImageItem>();
        int count = 0;
        for (int i = 0; i < dataListPath.size(); i++) {
            dataList.addAll(dataListPath.get(i).imageList);
            count += dataListPath.get(i).count;
        }

        // Prepends only when there is at least one bucket and the first is not already named 全部照片,
        // so running this on a list that already has that bucket adds no second copy.
        if (dataListPath.size() > 0 && !dataListPath.get(0).bucketName.equals("全部照片")) {
            ImageBucket pathList = new ImageBucket();
            pathList.bucketName = "全部照片";
            pathList.count = count;
            pathList.imageList = dataList;
            dataListPath.add(0, pathList);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        titlebar = (RelativeLayout) findViewById(R.id.titlebar);
        ShadowUtils.setTitleBarShadow(this, titlebar);
        bt_Finish = (TextView) findViewById(R.id.bt_Finish);
        // Needs bt_Finish found first; shows how many images were already chosen before this
        // screen opened.
        setBtFinish(BitmapUtil.drr.size());
        down = (ImageView) findViewById(R.id.arrow_down);
        click_title_titlebar = (TextView) findViewById(R.id.click_title_titlebar);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        gridView = (GridView) findViewById(R.id.myGrid);
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.popupwindowfor_path, null);
        popLoction = findViewById(R.id.popwindow_loction);
        // dataList and fromSource must be set before this point because the adapter is built with
        // them; onCreate sets both before calling initView.
        adapter = new ImageGridAdapter(ImageGridActivity.this, dataList, mHandler, fromSource);
        // The adapter calls back here to start the camera through photo().
        adapter.setTakePhotoInterface(new ImageGridAdapter.TakePhotoInterface() {
            @Override
            public void takePhotoFunction() {
                photo();
            }
        });
        gridView.setAdapter(adapter);
        // Each selection change reports the new count, which relabels the finish button.
        adapter.setTextCallback(new ImageGridAdapter.TextCallback() {
            public void onListen(int count) {
                setBtFinish(count);
            }
        });
    }

    /**
     * A count of 0 shows plain 完成 on the normal background in the split-line colour; any other
     * count shows it in parentheses in white, e.g. 3 gives 完成(3).
     */
    final void setBtFinish(int count) {
        if (count == 0) {
            bt_Finish.setBackgroundResource(R.drawable.image_finish_normal);
            bt_Finish.setText("完成");
            bt_Finish.setTextColor(getResources().getColor(R.color.splitLine));
        } else {
            bt_Finish.setBackgroundResource(R.drawable.image_finish_nightmode);
            bt_Finish.setText("完成(" + count + ")");
            bt_Finish.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Needs the views found by initView; the arrow and the title share one listener that opens the
     * album popup.
     */
    private void setListener() {
        bt_Finish.setOnClickListener(this);
        // 点击返回键的监听器
        btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                closeActivity();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Tapping a grid cell only asks the adapter to redraw its cells.
                adapter.notifyDataSetChanged();
            }
        });
        /**
         * 显示全部图片的路径
         */
        ShowDirectoryClickListener listener = new ShowDirectoryClickListener();
        down.setOnClickListener(listener);

        // 点击标题的监听器
        click_title_titlebar.setOnClickListener(listener);
    }

    /**
     * 显示图片的路径列表
     */
    final void showPathList() {
        // Builds a new popup on each call, filling the screen and dropping from popLoction; its
        // list clicks go to onItemClick and its three regions to onClick.
        View contentView1 = LayoutInflater.from(mContext).inflate(R.layout.picture_dialog_listview, null);
        lvPicTab = (ListView) contentView1.findViewById(R.id.picture_dialog_list);
        imageBucketAdapter = new ImageBucketAdapter(mContext, dataListPath);
        lvPicTab.setAdapter(imageBucketAdapter);
        lvPicTab.setOnItemClickListener(this);
        View underhalf = contentView1.findViewById(R.id.picture_dialog_underhalf);
        underhalf.setOnClickListener(this);
        View rlup = contentView1.findViewById(R.id.picture_dialog_uphalf);
        rlup.setOnClickListener(this);
        View rldown = contentView1.findViewById(R.id.picture_dialog_downhalf);
        rldown.setOnClickListener(this);
        mPopup = new PopupWindow(contentView1, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        mPopup.setFocusable(true);
        mPopup.setTouchable(true);
        mPopup.setOutsideTouchable(true);
        mPopup.setBackgroundDrawable(null);
        mPopup.showAsDropDown(popLoction, 0, 0);
    }

    private class ShowDirectoryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            down.setBackgroundResource(R.drawable.arrow_down);
            showPathList();
        }
    }

    /**
     * Request code for the camera launch in photo(), matched in onActivityResult.
     */
    private static final int TAKE_PICTURE = 0;
    /**
     * File path the camera was told to write, set in photo() before launch and read when the
     * result arrives.
     */
    private String path = "";
    private StringBuffer sDir;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE: {
                int allPicSelectCount;
                if (!TextUtils.isEmpty(fromSource)
                        && fromSource.equals("action_source_keyboard")) {
                    allPicSelectCount = 9;
                } else {
                    allPicSelectCount = 50;
                }
                // The captured photo is kept only when the camera returned RESULT_OK and the
                // limit has room, e.g. with 9 already chosen from the keyboard it is dropped.
                if (BitmapUtil.drr.size() < allPicSelectCount && resultCode == Activity.RESULT_OK) {
                    BitmapUtil.drr.add(path);
                    if (!TextUtils.isEmpty(fromSource)
                            && fromSource.equals("action_source_keyboard")) {
                        EventBus.getDefault().post(path);
                    }
                }
                // Same test as closeActivity: true for a null, empty or non-keyboard source.
                if (TextUtils.isEmpty(fromSource)
                        || (!TextUtils.isEmpty(fromSource) && !fromSource
                        .equals("action_source_keyboard"))) {
                    // The application-wide flag makes the topic screen open only once; it is
                    // cleared before starting, so later exits skip it.
                    if (MyApplication.getInstance().isFirstEnterPublishTopic) {
                        MyApplication.getInstance().isFirstEnterPublishTopic = false;
                        Intent topicIntent = PublishTopicActivity.getIntent(this, starId);
                        topicIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(topicIntent);
                    }
                }
                // Runs for every result, including a cancelled capture, so returning from the
                // camera always closes this screen.
                finish();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() already finishes the activity. In the topic flow the topic screen
        // is then opened only on the first entry, as in closeActivity.
        super.onBackPressed();
        if (!TextUtils.isEmpty(fromSource)
                && fromSource.equals("action_source_keyboard")) {
            finish();
        } else if (MyApplication.getInstance().isFirstEnterPublishTopic) {
            MyApplication.getInstance().isFirstEnterPublishTopic = false;
            Intent topicIntent = PublishTopicActivity.getIntent(this, starId);
            topicIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(topicIntent);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // The finish button and the popup's lower-half view share this branch.
            case R.id.bt_Finish:
            case R.id.picture_dialog_underhalf:
                // When the act_bool flag is set, finish and clear it; control still falls through
                // to the source checks below.
                if (BitmapUtil.act_bool) {
                    finish();
                    BitmapUtil.act_bool = false;
                }
                if (!TextUtils.isEmpty(fromSource)
                        && fromSource.equals("action_source_keyboard")) {
                    // In the keyboard flow with no network, a notice is shown and the branch
                    // breaks out, leaving the screen open and posting nothing.
                    if (!NetWorkUtils.isNetworkAvailable(mContext)) {
                        DialogWithOneButton netChangeDialog = new DialogWithOneButton(mContext,
                                "请检查您的网络连接后再试", "提示") {

                            @Override
                            public void clickYes() {
                                this.dismiss();
                            }
                        };
                        netChangeDialog.show();
                        break;
                    }
                    // Posts the Integer 10 on the default EventBus; the keyboard flow then
                    // finishes below.
                    EventBus.getDefault().post(10);
                } else {
                    if (MyApplication.getInstance().isFirstEnterPublishTopic) {
                        MyApplication.getInstance().isFirstEnterPublishTopic = false;
                        Intent intent = PublishTopicActivity.getIntent(this, starId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                }
                finish();
                break;
            // The popup's upper part closes the whole activity, not just the popup.
            case R.id.picture_dialog_uphalf:
                closeActivity();
                break;
            case R.id.picture_dialog_downhalf:
                // mPopup is set whenever this view exists, since the view lives in the popup
                // content built by showPathList.
                down.setBackgroundResource(R.drawable.arrow_up);
                mPopup.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Exit used by the back button and the popup's upper half: in the topic flow the topic screen
     * opens on first entry only, and in both flows the activity then finishes.
     */
    final void closeActivity() {
        if (TextUtils.isEmpty(fromSource)
                || (!TextUtils.isEmpty(fromSource) && !fromSource
                .equals("action_source_keyboard"))) {
            if (MyApplication.getInstance().isFirstEnterPublishTopic) {
                MyApplication.getInstance().isFirstEnterPublishTopic = false;
                Intent intent = PublishTopicActivity.getIntent(this, starId);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_picture_show);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives
        // PictureSelectBean posts while the activity exists.
        EventBus.getDefault().register(this);
        starId = new StringBuilder(getIntent().getStringExtra("startid"));
        fromSource = getIntent().getStringExtra(EXTRA_FROM_SOURCE);
        mContext = this;
        helper = AlbumHelper.getHelper();
        // Initialised with the application context before the bucket list is read.
        helper.init(getApplicationContext());
        dataListPath = helper.getImagesBucketList(true);
        // Clears selection flags, then prepends the all-photos bucket, so index 0 is what the grid
        // shows first.
        clearSelectStatus();
        createAllPictureSet();  //创建一个全部照片的图片夹
        if (dataListPath != null && dataListPath.size() > 0) {
            dataList = dataListPath.get(0).imageList;
        }
        // initView builds the adapter from the dataList and fromSource set above, and setListener
        // needs the views initView found.
        initView();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted PictureSelectBean; it rereads the
     * helper's bucket list, takes the album at mPathListPostion and refreshes the grid and the
     * finish count.
     */
    public void onEventMainThread(PictureSelectBean pictureSelectBean) {
        dataList = helper.getImagesBucketList(true).get(mPathListPostion).imageList;
        adapter.setDataList(dataList);
        setBtFinish(BitmapUtil.drr.size());
    }

    /**
     * True only when external storage reports MEDIA_MOUNTED; otherwise photo() saves under the
     * system root directory.
     */
    public static boolean hasSDcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles a tap in the popup's album list: position indexes dataListPath, so 0 is the
     * all-photos bucket; the grid, the remembered position and the title follow the choice before
     * the popup closes.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        dataList = dataListPath.get(position).imageList;
        adapter.setDataList(dataList);
        mPathListPostion = position;
        adapter.setImagePathListPostion(mPathListPostion);
        click_title_titlebar.setText(dataListPath.get(position).bucketName);
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }

    public void photo() {
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // The directory is /MyPicture/ under external storage when it is mounted, else under the
        // system root.
        sDir = new StringBuffer();
        if (hasSDcard()) {

            sDir.append(Environment.getExternalStorageDirectory() + "/MyPicture/");
        } else {

            String rootPath = Environment.getRootDirectory().getPath();
            sDir.append(rootPath + "/MyPicture/");
        }
        File dir = new File(sDir.toString());
        // If the directory is missing and cannot be created, a toast is shown and the camera is
        // not launched, so path keeps its previous value.
        if (!dir.exists() && !dir.mkdirs()) {
            Toast.makeText(this, "无法保存照片", Toast.LENGTH_SHORT).show();
            return;
        }

        // Names the file from the current time in milliseconds plus .jpg.
        File file = new File(dir, String.valueOf(System.currentTimeMillis()) + ".jpg");
        path = file.getPath();
        Uri imageUri = Uri.fromFile(file);
        // EXTRA_OUTPUT asks the camera app to write the full image to this file, whose path was
        // stored above for onActivityResult.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    public void onPause() {
        super.onPause();
        // MobclickAgent tracking is paired: onPause here, onResume below.
        MobclickAgent.onPause(this);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
