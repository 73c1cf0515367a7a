/*
 * Manages shipping addresses and doubles as an address chooser when started with state 1. Every
 * onResume reloads the list (reply code 120): the JSON array is parsed into AddressBeans that
 * replace AddressList, and lastId is recorded. A swipe menu offers edit, which opens
 * NewAddressActivity, and delete, which sends DELETE /address/{id} (reply code 121) and removes
 * the row on a "true" reply. In chooser mode, tapping a row returns that bean. Leaving by the back
 * key or back button returns whether the previously chosen address, whose id came in
 * EXTRA_ISDELETE, is gone. The activity is registered on EventBus from onCreate to onDestroy so it
 * can toast save and update results.
 */
package com.dorderex.lookstars.activity;

import com.torvidor.laikanxing.activity.NewAddressActivity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.adapter.AddressAdapter;
import com.dorderex.lookstars.bean.AddressBean;
import com.torvidor.laikanxing.bean.EventModifyAddressBean;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetMine;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.RequestThread;
import com.dorderex.lookstars.util.ShadowUtils;
import com.dorderex.lookstars.widget.TipToast;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收货地址管理
 */
public class AddressManagerActivity extends Activity {
    private AddressAdapter adapter;
    private RelativeLayout rl_title_layout;

    /**
     * Intent key for the mode; 1 means chooser mode, where picks and exits are returned through
     * setResult with code 1.
     */
    public static final String ACTION_STATE = "state";
    /**
     * Key used both for the incoming previous address id and for the outgoing boolean deletion
     * result.
     */
    public static final String EXTRA_ISDELETE = "isDelete";
    private int extra_state;
    /**
     * Holds -1 if the caller gave no id; outside chooser mode it stays 0, and it is read only on
     * chooser-mode paths.
     */
    private int extra_id_isdelete;
    private SwipeMenuListView listview;
    /**
     * Stays 0 in this class, so every load requests the list from index 0.
     */
    private int LastIndex = 0;
    /**
     * Shared with the adapter: handler replies, isDelete and getDefaultAddress all read or change
     * this one list.
     */
    private List<AddressBean> AddressList = new ArrayList<AddressBean>();
    /**
     * Id of the last address in the latest list response, or Integer.MAX_VALUE when that response
     * was shorter than its page of 20 and so held every address; isDelete compares against it.
     */
    private int lastId = 0;
    private NetHandler netHandler = new NetHandler(this) {

        @Override
        public void handleSuccess(Message msg) {
            // Delete reply: the body, trimmed, must equal "true" before the row is removed.
            if (msg.what == 121) {
                String resutlt = String.valueOf(msg.obj);
                if (resutlt.trim().equals("true")) {
                    // arg2 carries the list position that sendDelAddress passed to RequestThread;
                    // the row is removed through the adapter's item at that position.
                    int position = msg.arg2;
                    AddressList.remove(adapter.getItem(position));
                    adapter.notifyDataSetChanged();
                }
            }

            if (msg.what == 120) {
                String resp = String.valueOf(msg.obj);
                try {
                    // The reply must be a JSON array of address objects; optString gives "" for a
                    // missing key instead of throwing.
                    JSONArray jsonArray = new JSONArray(resp);
                    // The list is cleared before refilling, so each reply replaces the previous
                    // contents.
                    AddressList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        AddressBean bean = new AddressBean();
                        bean.setId(jsonObject.optString("id"));
                        bean.setContact(jsonObject.optString("contact"));
                        bean.setPhoneNumber(jsonObject.optString("phoneNumber"));
                        bean.setDistrict(jsonObject.optString("district"));
                        bean.setDetailAddress(jsonObject.optString("detailAddress"));
                        AddressList.add(bean);
                        // lastId comes from the last element. A non-numeric id throws and is
                        // caught below, after every bean has been added.
                        if (i == jsonArray.length() - 1) {
                            lastId = Integer.parseInt(bean.getId());
                        }
                    }
                    // Example: 7 entries means the whole list arrived, so lastId becomes
                    // MAX_VALUE; 20 entries ending at id 40 keep lastId 40.
                    if (jsonArray.length() < 20) {
                        lastId = Integer.MAX_VALUE;
                    }
                    // A non-empty result goes to the adapter through setList; an empty one only
                    // triggers a redraw of the now-empty list.
                    if (AddressList.size() != 0 && AddressList != null) {
                        adapter.setList(AddressList);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration pairs with the unregister in onDestroy; while registered, onEventMainThread
        // receives address events.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_addressmanager);
        Intent intent = getIntent();
        extra_state = intent.getIntExtra(ACTION_STATE, 0);
        // The previous address id is read only in chooser mode.
        if (extra_state == 1) {
            extra_id_isdelete = intent.getIntExtra(EXTRA_ISDELETE, -1);
        }
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume shows changes made in NewAddressActivity once the user comes
        // back.
        sendData();
        MobclickAgent.onResume(this);
    }

    private void sendData() {
        // The list is emptied before the request; it refills when reply 120 arrives.
        AddressList.clear();
        NetMine.getAddressList(netHandler, LastIndex);
    }

    private void init() {
        findViewById(R.id.act_address_tvadd).setOnClickListener(mOnClickListener);
        findViewById(R.id.act_address_back).setOnClickListener(mOnClickListener);
        listview = (SwipeMenuListView) findViewById(R.id.addresslist);
        adapter = new AddressAdapter(AddressList, AddressManagerActivity.this);
        listview.setAdapter(adapter);
        rl_title_layout = (RelativeLayout) findViewById(R.id.rl_title_layout);
        ShadowUtils.setTitleBarShadow(this, (RelativeLayout) findViewById(R.id.rl_title_layout));
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "edit" item
                SwipeMenuItem editItem = new SwipeMenuItem(
                        AddressManagerActivity.this);
                editItem.setBackground(new ColorDrawable(Color.rgb(0xC8, 0xC8,
                        0xC8)));
                // The width is dp2px(40) plus four times sp2px(10); the delete item uses the same
                // width.
                editItem.setWidth(DensityUtils.dp2px(AddressManagerActivity.this, 40) + DensityUtils.sp2px(AddressManagerActivity.this, 10) * 4);
                editItem.setTitle("编辑");
                editItem.setTitleColor(Color.WHITE);
                editItem.setTitleSize(DensityUtils.sp2px(AddressManagerActivity.this, 8));
                menu.addMenuItem(editItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        AddressManagerActivity.this);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xEF, 0x4C, 0x4C)));
                deleteItem.setWidth(DensityUtils.dp2px(AddressManagerActivity.this, 40) + DensityUtils.sp2px(AddressManagerActivity.this, 10) * 4);
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(DensityUtils.sp2px(AddressManagerActivity.this, 8));
                menu.addMenuItem(deleteItem);
            }
        };

        // set creator
        listview.setMenuCreator(creator);

        // listener item click event
        listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The index follows the order the items were added in create: 0 is edit and 1 is
                // delete.
                switch (index) {
                    case 0:// 编辑地址
                        Intent intent = new Intent(getApplicationContext(),
                                NewAddressActivity.class);
                        // Flag 2 opens NewAddressActivity for editing the passed bean; the add
                        // button uses flag 1.
                        intent.putExtra("flag", 2);
                        intent.putExtra("list", AddressList.get(position));
                        startActivity(intent);

                        break;
                    case 1:// 删除地址
                        // The position travels with the request so the 121 reply can remove the
                        // matching row.
                        sendDelAddress(
                                ((AddressBean) AddressList.get(position)).getId(),
                                position);
                        break;
                }
            }

            /**
             * 删除地址
             */
            private void sendDelAddress(String id, int position) {
                String httpStr = "/address/" + id;
                // parseJson is empty, so the reply is handled only in netHandler's 121 branch,
                // which reads the position back from arg2.
                new RequestThread(121, RequestThread.DELETE, netHandler, httpStr, position) {
                    @Override
                    public void parseJson(Message msg) {
                    }
                }.start();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                AddressBean bean = AddressList.get(position);
                Intent intent = new Intent();
                // Chooser mode: the tapped bean is returned with flag true and the page closes;
                // otherwise the tap opens the editor as in the swipe menu.
                if (getIntent().getExtras().getInt(ACTION_STATE) == 1) {
                    intent.putExtra("list", bean);
                    intent.putExtra("flag", true);
                    setResult(1, intent);
                    finish();
                } else {
                    intent.setClass(getApplicationContext(),
                            NewAddressActivity.class);
                    intent.putExtra("flag", 2);
                    intent.putExtra("list", AddressList.get(position));
                    startActivity(intent);
                }
            }

        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In chooser mode the back key builds the same result as the back button: flag false,
            // the deletion flag, and the previous address if it still exists.
            if (getIntent().getExtras().getInt(ACTION_STATE) == 1) {


                Intent intent = new Intent();
                intent.putExtra("flag", false);
                // Computed once so the attached address and the returned flag agree.
                boolean isDelete = isDelete();
                // 原地址未被删除时带回该地址
                if (!isDelete) {
                    intent.putExtra("list", getDefaultAddress());
                }
                intent.putExtra(EXTRA_ISDELETE, isDelete);
                setResult(1, intent);
                finish();
            } else {
                finish();
            }
        } else {
            // Keys other than back keep their default handling.
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    public View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.act_address_tvadd:
                    // 新增地址
                    startActivity(new Intent(AddressManagerActivity.this, NewAddressActivity.class).putExtra("flag", 1));
                    break;
                case R.id.act_address_back:
                    // Same result as the back-key branch in onKeyDown; a change to one should be
                    // mirrored in the other.
                    if (getIntent().getExtras().getInt(ACTION_STATE) == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("flag", false);
                        boolean isDelete = isDelete();
                        // 原地址未被删除时带回该地址
                        if (!isDelete) {
                            intent.putExtra("list", getDefaultAddress());
                        }
                        intent.putExtra(EXTRA_ISDELETE, isDelete);
                        setResult(1, intent);
                        finish();
                    } else {
                        finish();
                    }
                    break;

            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected boolean isDelete() {
        boolean flag = false;
        // -1 means no previous id was supplied, so nothing counts as deleted.
        if (extra_id_isdelete != -1) {
            // Only ids up to lastId are judged, because higher ids may sit beyond the loaded page.
            // Example: previous id 35, lastId 40, and no bean with id 35 in the list gives true;
            // previous id 50 with lastId 40 gives false.
            if (extra_id_isdelete <= lastId) {
                AddressBean bean = new AddressBean();
                bean.setId(extra_id_isdelete + "");
                // The probe bean carries only the id, so whether it matches depends on how
                // AddressBean's equals compares.
                flag = !AddressList.contains(bean);
            }
        }
        return flag;
    }

    /**
     * 获取原先选中的地址，不存在时返回null
     */
    public AddressBean getDefaultAddress() {
        AddressBean bean = new AddressBean();
        bean.setId(extra_id_isdelete + "");
        // indexOf uses the same id-only probe as isDelete; the method returns null when nothing
        // matches.
        int index = AddressList.indexOf(bean);
        return index >= 0 ? AddressList.get(index) : null;
    }

    /**
     * EventBus回调
     */
    public void onEventMainThread(EventModifyAddressBean event) {
        String tempStr = event.getMessage();
        // Only these three message strings show a toast; any other event message is ignored.
        if ("save_sucess".equals(tempStr)) {
            TipToast.MakeText(this, false, "地址保存成功", R.color.success_tip, R.drawable.icon_mark_right).show();
        } else if ("update_sucess".equals(tempStr)) {
            TipToast.MakeText(this, false, "地址修改成功", R.color.success_tip, R.drawable.icon_mark_right).show();
        } else if ("update_fail".equals(tempStr)) {
            TipToast.MakeText(this, false, "地址修改失败", R.color.extra_word, R.drawable.icon_mark_gantan).show();
        }
    }


    /**
     * Builds the launch intent with only the mode set; a caller wanting the deletion check also
     * adds EXTRA_ISDELETE.
     */
    public static Intent getIntent(Context context, int state) {
        Intent intent = new Intent(context, AddressManagerActivity.class);
        intent.putExtra(ACTION_STATE, state);
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here ends the subscription started in onCreate, so no events reach a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
