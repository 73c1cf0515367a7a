/*
 * Lists the user's saved addresses and reloads them from the server each time the screen resumes.
 * Each row can be deleted after a confirm dialog or opened for editing. Started with state 1, the
 * screen acts as a picker. Tapping a row returns that address with result code 1. Leaving by back
 * instead reports whether the address whose id came in the isDelete extra is still in the loaded
 * list. Replies to both the list request and the delete request land in netHandler, which rebuilds
 * or trims AddressList, the list the adapter shows. Save and update results from the edit screen
 * arrive over EventBus and only raise toasts.
 */
package com.torvidor.laikanxing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.adapter.AddressAdapter;
import com.torvidor.laikanxing.adapter.AddressAdapter.OperationInterface;
import com.torvidor.laikanxing.bean.AddressBean;
import com.torvidor.laikanxing.bean.EventModifyAddressBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetMine;
import com.torvidor.laikanxing.swipeback.SwipeBackActivity;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.torvidor.laikanxing.widget.DialogWithTwoButton;
import com.torvidor.laikanxing.widget.LKXPullToRefreshScrollView;
import com.torvidor.laikanxing.widget.TipToast;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AddressManagerActivity extends SwipeBackActivity implements OperationInterface {
    AddressAdapter adapter;
    private SwipeMenuListView listview;
    /**
     * Starting index that sendData passes with each list request.
     */
    private int LastIndex = 0;
    List<AddressBean> AddressList = new ArrayList<AddressBean>();
    private static final String CONTROL_ITEM_OPERATION = "control_item_operation";
    private int mCurrentOperation;
    public static final int OPERATION_DELETE = 1;
    public static final int OPERATION_EDIT = 2;
    public static final String ACTION_STATE = "state";
    public static final String EXTRA_ISDELETE = "isDelete";
    private int extra_state;
    /**
     * Id from the isDelete extra. It is read only in state 1, where -1 means no id was given; in
     * other states it stays 0.
     */
    private int extra_id_isdelete;
    /**
     * Id of the last address in the latest reply, or Integer.MAX_VALUE when that reply was shorter
     * than its page of 20 and so held every address; isDelete compares against it.
     */
    int lastId = 0;

    /**
     * state is stored under the key state, which the row tap and back handlers read again from the
     * intent. operation sets the adapter's mode, such as OPERATION_DELETE or OPERATION_EDIT.
     */
    public static Intent getIntent(Context context, int state, int operation) {
        Intent intent = new Intent(context, AddressManagerActivity.class);
        intent.putExtra(AddressManagerActivity.ACTION_STATE, state);
        intent.putExtra(AddressManagerActivity.CONTROL_ITEM_OPERATION, operation);
        return intent;
    }

    private void init() {
        findViewById(R.id.btnadd).setOnClickListener(mOnClickListener);
        findViewById(R.id.back).setOnClickListener(mOnClickListener);
        ((LKXPullToRefreshScrollView) findViewById(R.id.pp)).setMode(Mode.DISABLED); // 禁用 下拉刷新
        listview = (SwipeMenuListView) findViewById(R.id.address_listview);
        // The adapter gets the same AddressList instance that the handler fills, plus the
        // operation mode that onCreate reads before calling init.
        adapter = new AddressAdapter(AddressList, AddressManagerActivity.this, mCurrentOperation);
        adapter.setOperationInterface(this);
        listview.setAdapter(adapter);
        ShadowUtils.setTitleBarShadow(AddressManagerActivity.this, (RelativeLayout) findViewById(R.id.yy));

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In state 1, the chosen address goes back to the caller with flag true and result
                // code 1, and the screen closes. Otherwise the row opens the edit screen with flag
                // 2.
                AddressBean addressBean = AddressList.get(position);
                Intent intent = new Intent();
                if (getIntent().getExtras().getInt("state") == 1) {
                    intent.putExtra("list", addressBean);
                    intent.putExtra("flag", true);
                    setResult(1, intent);
                    finish();
                } else {
                    intent.setClass(getApplicationContext(), NewAddressActivity.class);
                    intent.putExtra("flag", 2);
                    intent.putExtra("list", AddressList.get(position));
                    startActivity(intent);
                }
            }
        });
    }

    private void sendData() {
        // Clearing first empties the rows until the reply arrives, and the reply is expected to
        // repopulate the list in full.
        AddressList.clear();
        NetMine.getAddressList(netHandler, LastIndex);
    }

    final void sendDelAddress(final String id, final int position) {
        // Sends a DELETE to /address/{id}. The position travels with the request, and the
        // deladdress case of netHandler reads it back from msg.arg2 to know which row to drop.
        new RequestThread(RequestThread.deladdress, RequestThread.DELETE, netHandler, "/address/" + id, position) {
            @Override
            public void parseJson(Message msg) {
            }
        }.start();

    }

    public View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    // In picker mode the result carries flag false, unlike the true sent on a row
                    // tap. The previously chosen address is added only when isDelete finds that it
                    // was not removed; getDefaultAddress can still return null if that address is
                    // not loaded.
                    Bundle extras = getIntent().getExtras();
                    if (extras.getInt("state") == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("flag", false);
                        boolean isdelete = isDelete();
                        if (!isdelete) {
                            AddressBean adb = getDefaultAddress();
                            intent.putExtra("list", adb);
                        }
                        intent.putExtra("isDelete", isdelete);
                        setResult(1, intent);
                    }

                    finish();
                    break;
                case R.id.btnadd:
                    // Opens the edit screen in add mode with flag 1. The new address appears
                    // because onResume reloads the list when this screen returns.
                    startActivity(new Intent(AddressManagerActivity.this, NewAddressActivity.class).putExtra("flag", 1));
                    break;

                default:
                    break;
            }
        }
    };

    private NetHandler netHandler = new NetHandler(this) {

        @Override
        public void handleSuccess(Message msg) {
            switch (msg.what) {
                case RequestThread.getBriefAddresses: {
                    // msg.obj is turned into text and parsed as a JSON array of address objects.
                    // Fields that are missing become empty strings through optString.
                    String json = String.valueOf(msg.obj);
                    try {
                        if (!TextUtils.isEmpty(json)) {
                            JSONArray jsonArray = new JSONArray(json);
                            AddressList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject itemAddressObject = jsonArray.getJSONObject(i);
                                AddressBean addressBean = new AddressBean();
                                addressBean.setId(itemAddressObject.optString("id"));
                                addressBean.setContact(itemAddressObject.optString("contact"));
                                addressBean.setPhoneNumber(itemAddressObject.optString("phoneNumber"));
                                addressBean.setDistrict(itemAddressObject.optString("district"));
                                addressBean.setDetailAddress(itemAddressObject.optString("detailAddress"));
                                AddressList.add(addressBean);

                                // Only the last element sets lastId. For a full page of 20 whose
                                // last id is 57, lastId becomes 57.
                                if (i == jsonArray.length() - 1) {

                                    lastId = Integer.parseInt(addressBean.getId());
                                }
                            }
                            // For a reply of 5 addresses ending at id 42, lastId is first set to
                            // 42 and then replaced here by Integer.MAX_VALUE.
                            if (jsonArray.length() < 20) {
                                lastId = Integer.MAX_VALUE;
                            }
                            if (AddressList == null || AddressList.size() == 0) {
                                // An empty array only refreshes the adapter.
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.setList(AddressList);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                }
                case RequestThread.deladdress:

                    // The reply must read exactly true after trimming; anything else leaves the
                    // list unchanged. The row is removed by the object the adapter holds at the
                    // position sent with the request.
                    if (String.valueOf(msg.obj).trim().equals("true")) {
                        int position = msg.arg2;
                        AddressList.remove(adapter.getItem(position));
                        adapter.notifyDataSetChanged();

                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 获取选中的地址
    public AddressBean getDefaultAddress() {

        // The probe bean carries only the id, so indexOf finds the address only if AddressBean
        // equality compares ids. When no loaded address matches, null is returned.
        AddressBean b = new AddressBean();
        b.setId(extra_id_isdelete + "");
        int index = AddressList.indexOf(b);
        AddressBean bean = null;
        if (index >= 0) {
            bean = AddressList.get(index);
        }
        return bean;
    }

    /**
     * Returns true only when the given id is at or below lastId and no loaded address has it. An
     * id of -1 gives false. An id above lastId also gives false, since it may lie past the loaded
     * page. For example, with lastId 57, id 80 is not judged deleted, while a missing id 30 is.
     */
    protected boolean isDelete() {
        boolean isdelete = false;
        if (extra_id_isdelete == -1) {
        } else {
            if (extra_id_isdelete > lastId) {
            } else {
                AddressBean b = new AddressBean();
                b.setId(extra_id_isdelete + "");
                if (AddressList.contains(b)) {
                    isdelete = false;
                } else
                    isdelete = true;
            }
        }
        return isdelete;
    }

    @Override
    public void onClickOperation(int operation, final int position) {
        if (operation == OPERATION_DELETE) {
            new DialogWithTwoButton(AddressManagerActivity.this, "确认删除地址?") {
                @Override
                public void clickYes() {
                    // The id is read when the user confirms, taken from the row at the position
                    // captured when the operation was tapped.
                    final String id = AddressList.get(position).getId();
                    sendDelAddress(id, position);
                }
            }.show();
        } else {
            // Any other operation opens the edit screen with flag 2 and the row's address, just as
            // a row tap does outside picker mode.
            Intent intent = new Intent(getApplicationContext(), NewAddressActivity.class);
            intent.putExtra("flag", 2);
            intent.putExtra("list", AddressList.get(position));
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The screen registers here and unregisters in onDestroy, so edit results posted while
        // this screen exists reach onEventMainThread.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_address_manager);

        Intent intent = getIntent();
        // Both extras must be read before init, because init builds the adapter with
        // mCurrentOperation.
        mCurrentOperation = intent.getIntExtra(CONTROL_ITEM_OPERATION, 0);
        extra_state = intent.getIntExtra(ACTION_STATE, 0);
        if (extra_state == 1) {
            extra_id_isdelete = intent.getIntExtra(EXTRA_ISDELETE, -1);
        }
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Messages are matched exactly, spelling included, against what the sender posts. Any other
     * message shows nothing.
     */
    public void onEventMainThread(EventModifyAddressBean addressBean) {
        String message = addressBean.getMessage();
        if ("save_sucess".equals(message)) {
            TipToast.MakeText(this, false, "地址保存成功", R.color.blue, R.drawable.icon_success).show();
        } else if ("update_sucess".equals(message)) {
            TipToast.MakeText(this, false, "地址修改成功", R.color.blue, R.drawable.icon_success).show();
        } else if ("update_fail".equals(message)) {
            TipToast.MakeText(this, false, "地址修改失败", R.color.red, R.drawable.icon_error).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back button so that the hardware back key returns the same picker result.
        // Returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Bundle extras = getIntent().getExtras();
            if (extras.getInt("state") == 1) {
                Intent intent = new Intent();
                intent.putExtra("flag", false);
                boolean isdelete = isDelete();
                if (!isdelete) {
                    AddressBean adb = getDefaultAddress();
                    intent.putExtra("list", adb);
                }
                intent.putExtra("isDelete", isdelete);
                setResult(1, intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume for the analytics session.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume is what brings added or edited addresses into view after the
        // edit screen closes.
        sendData();
        MobclickAgent.onResume(this);
    }

}
