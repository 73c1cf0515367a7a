/*
 * A search screen for fans dramas. On opening, it requests a default list picked by the static
 * type. Each text edit then sends a search request, and every reply returns through searchHandler,
 * which swaps the adapter's list and shows or hides tv_love. Callers build the launch Intent with
 * a getIntent overload, which also sets the type that initData reads in onCreate. onCreate must
 * run initViews before the other init methods, because they use listview, edit_start and tv_love.
 */
package com.torvidor.laikanxing.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.adapter.HomeFansDramaAdapter;
import com.torvidor.laikanxing.bean.FanDramaBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetHome;
import com.torvidor.laikanxing.swipeback.SwipeBackActivity;
import com.torvidor.laikanxing.swipeback.SwipeBackLayout;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.KeyBoardUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.torvidor.laikanxing.util.TextUtil;
import com.torvidor.laikanxing.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 *  爱剧 搜索 界面
 *  类型：
 *  全部 爱剧; 0
 *  爱剧    ; 1
 *  明星    ; 2
 */
public class HomeFansDramaSearchActivity extends SwipeBackActivity implements
        OnItemClickListener {

    /**
     * Values for the static type; each one picks which default request initData sends.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_SERIES  = 1;
    public static final int TYPE_STAR  = 2;
    /**
     * Static, so getIntent sets it before the activity starts instead of putting it in the Intent;
     * a later getIntent call changes it for any instance that runs initData afterwards.
     */
    private static  int type = TYPE_ALL;

    TextView tv_love;

    ListViewForScrollView listview;
    HomeFansDramaAdapter fanDramaAdapter;

    /**
     * Current results. onItemClick indexes it by list position, so every searchHandler branch that
     * changes the adapter's list also assigns it here.
     */
    List<FanDramaBean> fanDramaBeanList = new ArrayList<FanDramaBean>();

    TextView emptyView;

    EditText edit_start;

    private RelativeLayout rl_title_layout;
    private PullToRefreshScrollView pull_to_scroll_view;
    Context mContext;

    /**
     * Resets type to TYPE_ALL, so a type from an earlier launch does not carry over.
     */
    public static Intent getIntent(Context activity) {
        Intent intent = new Intent(activity, HomeFansDramaSearchActivity.class);
        type = TYPE_ALL;
        return intent;
    }

    /**
     * Any value other than 0, 1 or 2 makes initData send no request.
     */
    public static Intent getIntent(Context activity, int type) {
        Intent intent = new Intent(activity, HomeFansDramaSearchActivity.class);
        HomeFansDramaSearchActivity.type = type;
        return intent;
    }

    /**
     * Fetches the default list for the current type, passing 5 to each NetHome call, and the reply
     * arrives in searchHandler. afterTextChanged also calls it when the field is emptied, which
     * restores this list.
     */
    protected void initData() {
        switch (type) {
            case TYPE_ALL:
                NetHome.homeYouLove(searchHandler, 5);
                break;
            case TYPE_SERIES:
                NetHome.homeYouLoveSeries(searchHandler, 5);
                break;
            case TYPE_STAR:
                NetHome.homeYouLoveStar(searchHandler, 5);
                break;
            default:
                break;
        }
    }

    /**
     * The content argument is not used; the text is chosen from the network state at call time.
     * Needs listview, so it runs after initViews.
     */
    protected void initEmptyView(String content) {
        emptyView = new TextView(this);
        LinearLayout.LayoutParams ln = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ln.gravity = Gravity.BOTTOM;
        // A top margin of 100, converted to pixels by DensityUtils.sp2px, pushes the message down
        // the screen.
        ln.setMargins(0, DensityUtils.sp2px(this, 100.0F), 0, 0);
        emptyView.setLayoutParams(ln);
        Drawable d = getResources().getDrawable(R.drawable.icon_bg_no_message);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        emptyView.setCompoundDrawables(null, d, null, null);
        emptyView.setCompoundDrawablePadding(50);
        if (!NetWorkUtils.isNetworkAvailable(mContext)) {
            emptyView.setText("请检查您的网络连接后再试");
        } else {
            emptyView.setText("矮油，什么也没有找到\n请减少几个字试试");
        }
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(getResources().getColor(R.color.zi_hui));
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Starts hidden; after setEmptyView, the list shows it only while the adapter has no
        // items.
        emptyView.setVisibility(View.GONE);
        ((ViewGroup)listview.getParent()).addView(emptyView);
        listview.setEmptyView(emptyView);
    }

    protected void initListeners() {
        // Cancel icon taps go to mOnClickListener and row taps go to onItemClick.
        findViewById(R.id.iv_cancel).setOnClickListener(mOnClickListener);
        listview.setOnItemClickListener(this);
    }

    protected void initViews() {
        setContentView(R.layout.activity_fans_drama_search);
        rl_title_layout = (RelativeLayout) findViewById(R.id.rl_title_layout);
        ShadowUtils.setTitleBarShadow(this,rl_title_layout);
        pull_to_scroll_view = (PullToRefreshScrollView) findViewById(R.id.pull_to_scroll_view);
        // Pull-to-refresh is off; the scroll view only hosts the list.
        pull_to_scroll_view.setMode(PullToRefreshBase.Mode.DISABLED);
        listview = (ListViewForScrollView) findViewById(R.id.lv_home_fans_drama);
        tv_love = (TextView) findViewById(R.id.tv_love);
        tv_love.setVisibility(View.INVISIBLE);
        fanDramaAdapter = new HomeFansDramaAdapter(fanDramaBeanList, this);
        listview.setAdapter(fanDramaAdapter);
        edit_start = (EditText) findViewById(R.id.edit_start);
        // Every text change goes through EditChangedListener, which sends a search.
        edit_start.addTextChangedListener(new EditChangedListener());
        // The keyboard opens at once so the user can type straight away.
        KeyBoardUtils.openKeybord(edit_start, this);

    }

    /**
     * Closes the keyboard first, then leaves the screen for either handled view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            //关闭键盘
            KeyBoardUtils.closeKeybord(edit_start, HomeFansDramaSearchActivity.this);
            switch (v.getId()) {
                case R.id.iv_cancel:
                    HomeFansDramaSearchActivity.this.onBackPressed();
                    HomeFansDramaSearchActivity.this.finish();
                    break;
                case R.id.title_back:
                    HomeFansDramaSearchActivity.this.onBackPressed();
                    HomeFansDramaSearchActivity.this.finish();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Replies are told apart by msg.what: RequestThread.searchstar and 631 each have a branch, and
     * any other code changes nothing.
     */
    Handler searchHandler = new NetHandler(this) {

        @Override
        public void handleFail(Message msg) {
            // A failed searchstar reply replaces the results with a new empty list, so the empty
            // view appears and tv_love is hidden.
            if (msg.what == RequestThread.searchstar) {
                fanDramaBeanList = new ArrayList<FanDramaBean>();
                fanDramaAdapter.setList(fanDramaBeanList);
                tv_love.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public void handleSuccess(Message msg) {
            if (msg.what == RequestThread.searchstar) {
                // Unchecked cast of msg.obj; a null or empty list still reaches setList in the
                // else branch.
                fanDramaBeanList = (List<FanDramaBean>) msg.obj;
                if (fanDramaBeanList != null && fanDramaBeanList.size() != 0) {
                    if (fanDramaBeanList != null && fanDramaBeanList.size() != 0) {
                        fanDramaAdapter.setList(fanDramaBeanList);
                        listview.setVisibility(View.VISIBLE);
                    }
                    tv_love.setVisibility(View.VISIBLE);
                } else {
                    fanDramaAdapter.setList(fanDramaBeanList);
                    tv_love.setVisibility(View.INVISIBLE);

                }

            } else if (msg.what == 631) {
                List<FanDramaBean> result = (List<FanDramaBean>) msg.obj;
                if (result != null && result.size() > 0) {
                    fanDramaBeanList = result;
                    fanDramaAdapter.setList(fanDramaBeanList);
                    tv_love.setVisibility(View.VISIBLE);
                } else {
                    tv_love.setVisibility(View.INVISIBLE);
                }

            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the init methods, because initEmptyView passes it to the network check.
        mContext = this;
        initViews();
        initEmptyView("矮油，什么也没有找到\n请减少几个字试试");
        initListeners();
        initData();

        // Once a swipe-back gesture passes the threshold, the keyboard is closed before the screen
        // slides away.
        getSwipeBackLayout().addSwipeListener(new SwipeBackLayout.SwipeListener() {

            @Override
            public void onScrollStateChange(int state, float scrollPercent) {
            }

            @Override
            public void onEdgeTouch(int edgeFlag) {

            }

            @Override
            public void onScrollOverThreshold() {
                KeyBoardUtils.closeKeybord(edit_start, mContext);
            }
        });
    }

    /**
     * TextWatcher that sends a search on each change, caps the text at charMaxNum (20), and
     * reloads the default list when the field is cleared.
     */
    class EditChangedListener implements TextWatcher {

        private int editStart;
        private int editEnd;
        private CharSequence temp;// 监听前的文本
        private final int charMaxNum = 20;

        public EditChangedListener() {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Keeps the reference passed here, and afterTextChanged checks its length against
            // charMaxNum.
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // When offline, the empty view switches to the network message, and the request below
            // is still sent.
            if (!NetWorkUtils.isNetworkAvailable(mContext)) {   //网络不可用
                if (emptyView != null) {
                    if (!NetWorkUtils.isNetworkAvailable(mContext)) {
                        emptyView.setText("请检查您的网络连接后再试");
                    } else {
                        emptyView.setText("矮油，什么也没有找到\n请减少几个字试试");
                    }
                }
            }
            // Sends a search on every keystroke, with the text first passed through
            // MethodUtils.getRightFomateString.
            NetHome.homeSearch(searchHandler, MethodUtils.getRightFomateString(s));
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = edit_start.getSelectionStart();
            editEnd = edit_start.getSelectionEnd();
            // Over the limit, a toast is shown and delete(editStart - 1, editEnd) removes the
            // character before the cursor (or the selection plus one). The trimmed text is written
            // back and the cursor is put back at editStart.
            if (temp.length() > charMaxNum) {
                Toast.makeText(getApplicationContext(), "你输入的字数已经超过了限制！", Toast.LENGTH_LONG).show();
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                edit_start.setText(s);
                edit_start.setSelection(tempSelection);
            }
            // An emptied field brings back the default list for the current type.
            if (TextUtil.isNullContent(s.toString())) {
                initData();
            }
            // Shown after every edit; searchHandler hides it again when a reply is empty or fails.
            tv_love.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Parses the clicked row's id string as a long to open its detail page; position indexes
        // fanDramaBeanList, the list most recently given to the adapter.
        JumpToDetailPageUtil.jumpToHome(this, Long.parseLong(fanDramaBeanList
                .get(position).getId()));
        KeyBoardUtils.closeKeybord(edit_start, HomeFansDramaSearchActivity.this);

    }
}
