/*
 * Screen for creating a new shipping address or editing an existing one, chosen by the intent's
 * "flag" extra, where 2 means edit and the AddressBean arrives under "list". SendSaveAddress
 * validates the fields, packs them into a map and sends them through NetMine with the NetHandler
 * below, whose success callback posts an EventModifyAddressBean on EventBus and closes the screen.
 * Tapping the region field opens a bottom popup with three WheelViews filled from a local SQLite
 * database. Choosing a province or city reloads the levels below it and updates the shared
 * province, city and town strings, which the confirm button writes into the region field.
 */
package com.torvidor.laikanxing.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.AddressBean;
import com.torvidor.laikanxing.bean.EventModifyAddressBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetMine;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.KeyBoardUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.dorderex.lookstars.wheelview.DBManager;
import com.dorderex.lookstars.wheelview.MyAdapter;
import com.dorderex.lookstars.wheelview.MyListItem;
import com.dorderex.lookstars.wheelview.WheelView;
import com.dorderex.lookstars.wheelview.WheelView.OnWheelViewListener;
import com.torvidor.laikanxing.widget.DialogWithTwoButton;
import com.torvidor.laikanxing.widget.TipToast;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity itself is the click listener only for the region field; the back and save views use
 * mOnClickListener instead.
 */
public class NewAddressActivity extends Activity implements OnClickListener {
    public static final String ACTION_ADDRESS_MODIFY = "action_address_modify";
    /**
     * These action strings travel inside EventModifyAddressBean so subscribers can tell a created
     * address from an edit that succeeded or failed.
     */
    public static final String ACTION_ADDRESS_SAVE_SUCESS = "save_sucess";
    public static final String ACTION_ADDRESS_UPDATE_SUCESS = "update_sucess";
    public static final String ACTION_ADDRESS_UPDATE_FAIL = "update_fail";
    public static final String TAG = NewAddressActivity.class.getSimpleName();
    private ListView lvListView;
    private EditText ed_name;
    private EditText ed_phone;
    private TextView ed_diqu;
    private EditText ed_address;
    private ImageView ivBack;
    private ImageView ivSave;
    private Context mContext;
    private List<AddressBean> detailBeanList;
    private TextView address_title;
    /**
     * Holds the record being edited. It is only assigned when flag is 2, and its id names the
     * record in the edit request; in create mode it stays null.
     */
    private AddressBean addressList;
    /** 新增和修改地址的结果处理 */
    private Handler handler = new NetHandler(this) {

        @Override
        public void handleSuccess(Message msg) {
            // Create result: any result whose string form is not "null" counts as success. A
            // "null" result posts no event and leaves the screen open so the user can retry.
            if (msg.what == RequestThread.addresscreate) {
                if (!String.valueOf(msg.obj).equals("null")) {
                    EventBus.getDefault().post(new EventModifyAddressBean(ACTION_ADDRESS_SAVE_SUCESS));
                    NewAddressActivity.this.finish();
                }
            }
            /** 判断是不是修改地址保存 成功与否 */
            if (msg.what == 122) {
                String ret = String.valueOf(msg.obj);
                if (!ret.equals("null")) {
                    if (ret.equals("false")) {
                        EventBus.getDefault().post(new EventModifyAddressBean(ACTION_ADDRESS_UPDATE_FAIL));
                    } else {
                        EventBus.getDefault().post(new EventModifyAddressBean(ACTION_ADDRESS_UPDATE_SUCESS));
                    }
                    NewAddressActivity.this.finish();
                }
            }
        }
    };
    /**
     * onclick
     */
    public OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Back does not finish directly; it asks whether to save first.
            switch (v.getId()) {
                case R.id.address_back:
                    showDialog();
                    break;
                case R.id.act_newaddress_tvsave:
                    SendSaveAddress();
                    break;
                default:
                    break;
            }
        }
    };
    private String genderString = "男";
    private WheelView wva_pro;
    private WheelView wva_city;
    private WheelView wva_town;
    private PopupWindow popWindow;
    private PopupWindow popWindowDiYu;
    private Button diyu_queding;
    /**
     * Starting values, overwritten by initSpinner1/2/3 as soon as the popup loads its lists and
     * again on every wheel selection.
     */
    private String province = "北京";
    private String city = "北京市";
    private String town = "东城区";
    /**
     * Reassigned by every initSpinner call, each of which opens and then closes its own database
     * connection.
     */
    private SQLiteDatabase db;
    private DBManager dbm;
    private String district = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newaddressr);
        this.mContext = this;
        init();
        /** 修改收货地址 */
        if (getIntent().getExtras().getInt("flag") == 2) {
            addressList = (AddressBean) getIntent().getSerializableExtra("list");
            ed_name.setText(addressList.getContact());
            ed_phone.setText(addressList.getPhoneNumber());
            ed_diqu.setText(addressList.getDistrict());
            ed_address.setText(addressList.getDetailAddress());
            address_title.setText("修改地址");
        }

    }

    /** 初始化 */
    private void init() {
        ShadowUtils.setTitleBarShadowWrappedRL(NewAddressActivity.this, (RelativeLayout) findViewById(R.id.rl_title_layout));
        address_title = (TextView) findViewById(R.id.address_title);
        ivBack = (ImageView) findViewById(R.id.address_back);
        ivBack.setOnClickListener(mOnClickListener);
        ed_name = (EditText) findViewById(R.id.act_newaddress_name);
        ed_phone = (EditText) findViewById(R.id.act_newaddress_phone);
        ed_diqu = (TextView) findViewById(R.id.act_newaddress_diqu);
        ed_address = (EditText) findViewById(R.id.act_newaddress_address);
        ed_diqu.setOnClickListener(this);
        findViewById(R.id.act_newaddress_tvsave).setOnClickListener(mOnClickListener);
        // Each watcher recolours only the view it was built with.
        ed_name.addTextChangedListener(new EditTextWatcher(ed_name));
        ed_phone.addTextChangedListener(new EditTextWatcher(ed_phone));
        ed_diqu.addTextChangedListener(new EditTextWatcher(ed_diqu));
        ed_address.addTextChangedListener(new EditTextWatcher(ed_address));

    }

    /** 弹出输入框保存和不保存 */
    public void showDialog() {
        // Yes runs the same save path as the save button, so validation toasts can still appear.
        // No dismisses the dialog and finishes without sending anything.
        new DialogWithTwoButton(this, "是否保存") {

            @Override
            public void clickYes() {
                SendSaveAddress();
            }

            @Override
            public void clickNo() {
                dismiss();
                finish();
            }
        }.show();
    }

    /** 保存地址 */
    private void SendSaveAddress() {
        String contact = "";
        String phoneNumber = ed_phone.getText().toString().trim();
        String district = ed_diqu.getText().toString();
        String detailAddress = "";
        if (ed_address.getText().toString() != null) {
            detailAddress = ed_address.getText().toString().trim();
        }
        if (ed_name.getText().toString() != null) {
            contact = ed_name.getText().toString().trim();
        }
        // Checks run in a fixed order: name present, name free of special characters, mobile
        // number, region, detail address. Only the first failure produces a toast, and nothing is
        // sent.
        if (MethodUtils.isEmpty(contact)) {
            TipToast.MakeText(mContext, true, "收货人不能为空", R.color.extra_word, R.drawable.icon_mark_gantan).show();
        } else {
            Pattern p;
            Matcher m;
            // A character class of ASCII and full-width punctuation. find() rejects the name if
            // even one such character appears anywhere, so "张三!" fails while "张三" passes.
            String regTel = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
            p = Pattern.compile(regTel);
            m = p.matcher(contact);
            if (m.find()) {
                TipToast.MakeText(mContext, true, "收货人不能包含特殊字符", R.color.extra_word, R.drawable.icon_mark_gantan).show();
                return;
            }
            if (!MethodUtils.isMobileNO(phoneNumber)) {
                TipToast.MakeText(mContext, true, "请输入正确的手机号", R.color.extra_word, R.drawable.icon_mark_gantan).show();
            } else if (MethodUtils.isEmpty(district)) {
                TipToast.MakeText(mContext, true, "地区不能为空", R.color.extra_word, R.drawable.icon_mark_gantan).show();
            } else if (MethodUtils.isEmpty(detailAddress)) {
                TipToast.MakeText(mContext, true, "详细收货地址不能为空", R.color.extra_word, R.drawable.icon_mark_gantan).show();
            } else {

                Map<String, String> map = new HashMap<String, String>();
                // Both modes send the same four keys; edit mode also passes the stored record id
                // so the existing address is changed instead of a new one being created.
                if (getIntent().getExtras().getInt("flag") == 2) {
                    map.put("contact", contact);
                    map.put("detailAddress", detailAddress);
                    map.put("district", district);
                    map.put("phoneNumber", phoneNumber);
                    NetMine.getEditAddress(handler, map, addressList.getId());
                } else {
                    map.put("contact", contact);
                    map.put("detailAddress", detailAddress);
                    map.put("district", district);
                    map.put("phoneNumber", phoneNumber);
                    NetMine.addAddress(handler, map);
                }
            }
        }

    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /***
     * 显示地区弹出框
     */
    private void showPopUpArea(View view) {
        // Builds a fresh popup, and reloads every list from the database, each time it opens,
        // unless one is already showing; this prevents stacked popups on repeated taps.
        if (popWindowDiYu == null || !popWindowDiYu.isShowing()) {
            View contentView;
            contentView = View.inflate(mContext, R.layout.view_diyu_select, null);
            popWindowDiYu = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            wva_pro = (WheelView) contentView.findViewById(R.id.main_province);
            wva_city = (WheelView) contentView.findViewById(R.id.main_city);
            wva_town = (WheelView) contentView.findViewById(R.id.main_town);
            diyu_queding = (Button) contentView.findViewById(R.id.diyu_queding);
            diyu_queding.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The region text is the three names joined by single spaces, taken from
                    // whatever the wheels last reported.
                    ed_diqu.setText(province + " " + city + " " + town);
                    popWindowDiYu.dismiss();
                }
            });
            initViewArea();

            // A background drawable together with outside-touchable and focusable lets taps
            // outside the popup or the back key dismiss it.
            popWindowDiYu.setBackgroundDrawable(new BitmapDrawable());
            popWindowDiYu.setContentView(contentView);
            popWindowDiYu.setOutsideTouchable(true);
            popWindowDiYu.setFocusable(true);
            popWindowDiYu.setAnimationStyle(R.style.AnimBottom);
            // The y position is the window height minus the popup height, which places the popup
            // against the bottom edge.
            popWindowDiYu.showAtLocation(view, Gravity.NO_GRAVITY, 0, DensityUtils.getWindowHeight(mContext) - popWindowDiYu.getHeight());
        }
    }

    /** 选择地区 */
    private void initViewArea() {
        // The offset of 2 must match the "- 2" used in the wheel listeners to map a wheel index
        // back into the item lists. The selections set here are reset to 0 by each initSpinner
        // call.
        wva_pro.setOffset(2);
        wva_pro.setSeletion(3);
        wva_city.setOffset(2);
        wva_city.setSeletion(3);
        wva_town.setOffset(2);
        wva_town.setSeletion(3);

        // Order matters: cities and districts load for fixed starting parent codes, and these
        // codes must exist in the city and district tables or those wheels come up empty.
        initSpinner1();
        initSpinner2("110000");
        initSpinner3("110100");
    }

    /**
     * Reads every province row, fills the province wheel, and makes a province selection cascade
     * into the city and district wheels.
     */
    public void initSpinner1() {// 省份内容从数据库中读取
        dbm = new DBManager(mContext);
        dbm.openDatabase();
        db = dbm.getDatabase();

        String code;
        String name;

        final List<MyListItem> list = new ArrayList<MyListItem>();
        List<String> nameList = new ArrayList<String>();
        Cursor cursor = null;
        try {
            String sql = "select * from province";
            cursor = db.rawQuery(sql, null);// 查询数据库里面的省份表
            cursor.moveToFirst();
            // The loop reads each row except the last, and the block after it reads the last one.
            // For 3 rows, the loop reads rows 0 and 1, stops once the cursor sits on row 2, and
            // the code after it reads row 2.
            while (!cursor.isLast()) {// 如果不是最后一行
                code = cursor.getString(cursor.getColumnIndex("code"));
                // Column 2 holds the name as a GBK-encoded blob; converting to UTF-8 and back
                // yields the same text as decoding it as GBK.
                byte[] temp = cursor.getBlob(2);

                byte[] bytes = new String(temp, "gbk").getBytes("UTF-8");
                name = new String(bytes, "UTF-8");

                MyListItem myListItem = new MyListItem();
                myListItem.setName(name);// 把这个值赋给class类
                myListItem.setPcode(code);
                list.add(myListItem);
                nameList.add(name);
                cursor.moveToNext();// 取下一行的值
            }
            code = cursor.getString(cursor.getColumnIndex("code"));
            byte[] temp = cursor.getBlob(2);
            byte[] bytes = new String(temp, "gbk").getBytes("UTF-8");
            name = new String(bytes, "UTF-8");
            MyListItem myListItem = new MyListItem();
            myListItem.setName(name);// 把这个值赋给class类
            myListItem.setPcode(code);
            nameList.add(name);
            list.add(myListItem);

        } catch (Exception e) {
        }
        if (cursor != null) {
            cursor.close();
        }
        dbm.closeDatabase();
        if (db != null) {
            db.close();
        }

        wva_pro.setSeletion(0);
        wva_pro.setItems(nameList);

        // Records the default province from the freshly reset selection, so confirming without
        // scrolling still yields a full region.
        province = nameList.get(wva_pro.getSeletedIndex());

        wva_pro.setOnWheelViewListener(new OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {
                province = item;
                // The wheel index counts the offset padding, so 2 is subtracted to reach the
                // matching list entry. Each MyListItem's pcode is that row's own code, which
                // becomes the parent code for the next level.
                String pcode = list.get(selectedIndex - 2).getPcode();
                Log.d(TAG, "[Dialog]selectedIndex: " + (selectedIndex - 2) + ", item: item" + item + list.get(selectedIndex - 2).getName() + "code" + pcode);
                // A province change reloads the cities, then loads the districts for the first
                // city it returns.
                String string = initSpinner2(pcode);
                initSpinner3(string);
            }
        });
    }

    /**
     * Same row-reading pattern as initSpinner1, limited to cities whose pcode matches the chosen
     * province.
     */
    public String initSpinner2(String pcode) {// 城市内容从数据库中读取
        dbm = new DBManager(mContext);
        dbm.openDatabase();
        db = dbm.getDatabase();
        String code;
        String name;
        final List<MyListItem> list = new ArrayList<MyListItem>();
        List<String> nameList = new ArrayList<String>();
        Cursor cursor = null;
        try {
            String sql = "select * from city where pcode=?";
            cursor = db.rawQuery(sql, new String[]{pcode});// 查询数据库里面的城市表
            cursor.moveToFirst();
            while (!cursor.isLast()) {// 如果不是最后一行
                code = cursor.getString(cursor.getColumnIndex("code"));
                byte[] temp = cursor.getBlob(2);

                byte[] bytes = new String(temp, "gbk").getBytes("UTF-8");
                name = new String(bytes, "UTF-8");
                MyListItem myListItem = new MyListItem();
                myListItem.setName(name);
                myListItem.setPcode(code);

                list.add(myListItem);
                nameList.add(name);
                cursor.moveToNext();// 取下一行的值
            }
            code = cursor.getString(cursor.getColumnIndex("code"));
            byte[] temp = cursor.getBlob(2);

            byte[] bytes = new String(temp, "gbk").getBytes("UTF-8");
            name = new String(bytes, "UTF-8");
            MyListItem myListItem = new MyListItem();

            myListItem.setName(name);
            myListItem.setPcode(code);
            list.add(myListItem);
            nameList.add(name);
        } catch (Exception e) {
        }
        if (cursor != null) {
            cursor.close();
        }
        dbm.closeDatabase();
        if (db != null) {
            db.close();
        }
        MyAdapter adapterP = new MyAdapter(mContext, list);
        wva_city.setSeletion(0);
        wva_city.setItems(nameList);
        city = nameList.get(wva_city.getSeletedIndex());
        wva_city.setOnWheelViewListener(new OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {

                Log.d(TAG, "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                city = item;
                // A city change reloads only the districts, using that city's code as their parent
                // code.
                String pcode = list.get(selectedIndex - 2).getPcode();
                initSpinner3(pcode);
            }
        });
        // Returns the first city's code so the caller can fill the district wheel; this throws if
        // no city rows were read.
        return list.get(0).getPcode();
    }

    /**
     * Same row-reading pattern, limited to districts whose pcode matches the chosen city.
     */
    public void initSpinner3(String pcode) {// 区县内容从数据库中读取
        dbm = new DBManager(mContext);
        dbm.openDatabase();
        db = dbm.getDatabase();
        String code;
        String name;
        final List<MyListItem> list = new ArrayList<MyListItem>();
        List<String> nameList = new ArrayList<String>();
        Cursor cursor = null;
        try {
            String sql = "select * from district where pcode=?";
            cursor = db.rawQuery(sql, new String[]{pcode});// 查询数据库里面的区县表
            cursor.moveToFirst();
            while (!cursor.isLast()) {// 如果不是最后一行
                code = cursor.getString(cursor.getColumnIndex("code"));
                byte[] temp = cursor.getBlob(2);

                byte[] bytes = new String(temp, "gbk").getBytes("UTF-8");
                name = new String(bytes, "UTF-8");
                MyListItem myListItem = new MyListItem();
                myListItem.setName(name);
                myListItem.setPcode(code);
                list.add(myListItem);
                nameList.add(name);
                cursor.moveToNext();// 取下一行的值
            }
            code = cursor.getString(cursor.getColumnIndex("code"));
            byte[] temp = cursor.getBlob(2);

            byte[] bytes = new String(temp, "gbk").getBytes("UTF-8");
            name = new String(bytes, "UTF-8");
            MyListItem myListItem = new MyListItem();
            myListItem.setName(name);
            myListItem.setPcode(code);
            list.add(myListItem);
            nameList.add(name);
        } catch (Exception e) {
        }
        if (cursor != null) {
            cursor.close();
        }
        dbm.closeDatabase();
        if (db != null) {
            db.close();
        }

        MyAdapter adapterP = new MyAdapter(mContext, list);
        wva_town.setSeletion(0);
        wva_town.setItems(nameList);
        // Guards against a district list too short for the current index, keeping the previous
        // town value in that case.
        if (nameList.size() > wva_town.getSeletedIndex()) {
            town = nameList.get(wva_town.getSeletedIndex());
        }
        wva_town.setOnWheelViewListener(new OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {

                Log.d(TAG, "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                // Districts have no lower level, so a selection only updates the town string.
                town = item;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_newaddress_diqu://地区
                // Hides the keyboard for each of the three text inputs before the popup appears,
                // so it does not cover the wheels.
                KeyBoardUtils.closeKeybord(ed_address, mContext);
                KeyBoardUtils.closeKeybord(ed_phone, mContext);
                KeyBoardUtils.closeKeybord(ed_name, mContext);
                showPopUpArea(v);
                break;
        }
    }

    /**
     * Recolours its own view after every text change, whether from typing, from the region popup
     * or from the prefill in edit mode.
     */
    class EditTextWatcher implements TextWatcher {
        TextView edit;

        public EditTextWatcher(TextView editText) {
            this.edit = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // afterTextChanged runs once per edit, so the colour is reapplied each time; the other
            // two callbacks stay empty.
            edit.setTextColor(getResources().getColor(R.color.title_bar_color));
        }

    }

}
