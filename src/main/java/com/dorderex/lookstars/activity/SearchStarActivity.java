/*
 * Runs a live star search: each edit to the search box sends a keyword request, and the parsed
 * JSON results replace starList and are pushed into the list adapter. The counter requestSeq goes
 * up on every new request and whenever the box is emptied. Each request's callback forwards its
 * reply to the shared handler only if its number is still current, so an older reply arriving late
 * cannot overwrite newer results. Tapping a result opens StarActivity with that star's id and
 * name, and the close button empties both the box and the list.
 */
package com.dorderex.lookstars.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.adapter.MoreStarAdapter;
import com.torvidor.laikanxing.bean.SearchStarBean;
import com.torvidor.laikanxing.util.KeyBoardUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.dorderex.lookstars.tools.RequestThread;
import com.torvidor.laikanxing.util.TextUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchStarActivity extends BaseActivity {

    private EditText edit_start;
    private PullToRefreshListView listview;
    private MoreStarAdapter moreStarAdapter;
    /**
     * Backing list shared with moreStarAdapter; it is cleared and refilled in place, then handed
     * to the adapter again with setList so the rows refresh.
     */
    private List<SearchStarBean> starList = new ArrayList<>();
    private String httpStr;
    private Context ctx;
    private View search_null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchstar);
        ctx = this;
        init();
        setListener();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivclose:
                    // Clearing the text below also fires the TextWatcher with empty text, which
                    // bumps requestSeq so any reply still in flight is dropped.
                    starList.clear();
                    edit_start.setText("");
                    moreStarAdapter.setList(starList);
                    break;
                case R.id.dealsuccess_back:
                    finish();
                    break;
            }
        }
    };

    @Override
    public void init() {
        findViewById(R.id.ivclose).setOnClickListener(mOnClickListener);
        findViewById(R.id.dealsuccess_back).setOnClickListener(mOnClickListener);
        listview = (PullToRefreshListView) findViewById(R.id.act_search_star_listview);
        moreStarAdapter = new MoreStarAdapter(starList, this);
        listview.setAdapter(moreStarAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ctx, StarActivity.class);
                // The code maps a list position to starList index position - 1, so the row at
                // position 1 opens starList.get(0); both extras are passed as strings.
                intent.putExtra("starsId", "" + starList.get(position - 1).getId());
                intent.putExtra("starsName", "" + starList.get(position - 1).getName());
                KeyBoardUtils.closeKeybord(edit_start, SearchStarActivity.this);
                startActivity(intent);
            }
        });
        edit_start = (EditText) findViewById(R.id.edit_start);
        edit_start.addTextChangedListener(new EditChangedListener());
        KeyBoardUtils.openKeybord(edit_start, this);
    }

    class EditChangedListener implements TextWatcher {

        private CharSequence temp;
        private int editStart;
        private int editEnd;
        private final int charMaxNum = 20;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // temp keeps the sequence passed here, and afterTextChanged compares its length
            // against charMaxNum.
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.e("tag", "还能输入" + (charMaxNum - s.length()) + "字符");
            // Empty text sends nothing but increments requestSeq, which makes every pending
            // request's number stale so its reply is ignored.
            if (TextUtil.isNullContent(s.toString())) {
                requestSeq++;
            } else if (NetWorkUtils.isNetworkAvailable(SearchStarActivity.this)) {
                requestData(MethodUtils.getRightFomateString(s));
            } else {
                MethodUtils.myToast(SearchStarActivity.this, "请检查网络连接");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = edit_start.getSelectionStart();
            editEnd = edit_start.getSelectionEnd();
            /** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
            if (temp.length() > charMaxNum) {
                Toast.makeText(getApplicationContext(), "你输入的字数已经超过了限制！", Toast.LENGTH_LONG).show();
                // Over the limit, the text from just before the cursor to the selection end is
                // deleted; with 21 characters and the cursor at the end, delete(20, 21) leaves 20.
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                edit_start.setText(s);
                edit_start.setSelection(tempSelection);
            }
            // 关键词为空时清空列表
            String text = s.toString();
            if (TextUtil.isNullContent(text)) {
                starList.clear();
                moreStarAdapter.setList(starList);
            }

        }

    }

    private void requestData(String keyword) {
        // The keyword goes straight into the path with fixed 0 and 20 segments, so "ab" becomes
        // "/star/search/ab/0/20".
        httpStr = "/star/search/" + keyword + "/0/20";
        // The pre-increment gives this request a fresh number. The wrapper Handler runs on the
        // looper of the calling thread and passes the reply on only if no newer request or clear
        // has changed requestSeq since.
        final int seq = ++requestSeq;
        new RequestThread(108, RequestThread.GET, new Handler() {

            public void handleMessage(Message msg) {
                if (seq == requestSeq) {
                    handler.handleMessage(msg);
                }
            }
        }, httpStr).start();
    }

    /**
     * Shared by requestData and the empty-text case; a reply is applied only when its captured
     * number equals this value.
     */
    private int requestSeq;

    @Override
    public void setListener() {

    }

    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            // Only search replies tagged 108 are handled; arg1 0 treats obj as the response body
            // and arg1 1 as a failed request.
            if (msg.what == 108) {
                switch (msg.arg1) {
                    case 0:
                        String jsonStr = String.valueOf(msg.obj).trim();
                        // Results are replaced, not appended. A trimmed body of exactly "[]"
                        // pushes the empty list and shows a no-results toast.
                        starList.clear();
                        if (jsonStr.equals("[]")) {
                            moreStarAdapter.setList(starList);
                            MethodUtils.myToast(SearchStarActivity.this, "没有找到相关的明星或组合，请试试其他关键词");
                            return;
                        }
                        try {
                            JSONArray jsonArray = new JSONArray(jsonStr);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                SearchStarBean myFocusStar = new SearchStarBean();
                                // id is read with getLong, so an entry without a numeric id throws
                                // and ends parsing; the other fields use opt methods and fall back
                                // to an empty string, 0 or false.
                                myFocusStar.setId(jsonObject.getLong("id"));
                                myFocusStar.setCareer(jsonObject.optString("career"));
                                myFocusStar.setFollowNumber(jsonObject.optLong("followNumber"));
                                myFocusStar.setHeadUrl(jsonObject.optString("headUrl"));
                                myFocusStar.setName(jsonObject.optString("name"));
                                myFocusStar.setUserFollowed(jsonObject.optBoolean("isUserFollowed"));
                                starList.add(myFocusStar);
                            }
                            if (starList.size() == 0 || starList == null) {
                                MethodUtils.myToast(SearchStarActivity.this, "没有找到相关的明星或组合，请试试其他关键词");
                            } else {
                                // Only a non-empty result list is given to the adapter, and the
                                // list view is made visible.
                                moreStarAdapter.setList(starList);
                                listview.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        MethodUtils.myToast(SearchStarActivity.this, "请求数据失败");
                        break;

                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
        // Paired with onPause below, reports this screen's session to the Umeng analytics agent.
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
