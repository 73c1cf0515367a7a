/*
 * Tests the shipping-address screens against the backend replacement as logged-in users. A region
 * is chosen by scrolling a WheelView to a row and sending it a touch-up, as a finger lift would.
 * Stored addresses are read from the backend data with mine(), so the list screen, the edit screen
 * and the stored records can all be compared. The last test builds a WheelView on its own to check
 * that a selection given before layout survives it.
 */
package com.torvidor.laikanxing.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dorderex.lookstars.wheelview.WheelView;
import com.google.gson.JsonObject;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.AddressManagerActivity;
import com.torvidor.laikanxing.activity.NewAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import static org.robolectric.Shadows.shadowOf;

/** Shipping addresses: add one (region picked from the shipped region database), edit it, delete it. */
public class AddressTest extends ShopTestBase {

    /** Turns a region wheel to its row-th entry as a finger would, and lets it report the choice. */
    private static void turn(WheelView wheel, int row) {
        // The wheel's first child is a container of rows; its first row's measured height is the
        // height of every row, so this needs a measured wheel.
        int itemHeight = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getMeasuredHeight();
        // Row 2 with 40-pixel rows scrolls to y 80, so the selection band lands on that row.
        wheel.scrollTo(0, row * itemHeight);
        long t = SystemClock.uptimeMillis();
        // A touch-up with no prior down makes the wheel treat the gesture as ended, settle on the
        // scrolled row and report it.
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static void type(NewAddressActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Opens the address list for the given operation and returns once the seeded address "星光路1号"
     * shows, meaning the first load has answered.
     */
    private static ActivityController<AddressManagerActivity> manager(int operation) throws Exception {
        ActivityController<AddressManagerActivity> c = Robolectric.buildActivity(AddressManagerActivity.class,
                AddressManagerActivity.getIntent(RuntimeEnvironment.getApplication(), 0, operation)).setup();
        waitUntil(() -> shows(c.get(), "星光路1号"));
        return c;
    }

    @Test
    public void addEditAndDeleteAnAddress() throws Exception {
        loginAs("13800000001", "123456");
        ActivityController<AddressManagerActivity> list = manager(AddressManagerActivity.OPERATION_EDIT);

        // add: a wrong phone number is refused, then the region comes from the picker
        list.get().findViewById(R.id.btnadd).performClick();
        NewAddressActivity add = next(list.get(), NewAddressActivity.class);
        type(add, R.id.act_newaddress_name, "小李");
        // Seven digits is not a valid mobile number, so saving is refused with a tip.
        type(add, R.id.act_newaddress_phone, "1390000");
        type(add, R.id.act_newaddress_address, "南京东路8号");
        add.findViewById(R.id.act_newaddress_tvsave).performClick();
        assertEquals("请输入正确的手机号", tipToast(add));
        type(add, R.id.act_newaddress_phone, "13900000003");
        add.findViewById(R.id.act_newaddress_diqu).performClick();
        // The region picker is a PopupWindow, found as the latest one the application showed.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        settle(100);
        // Province row 1 gives "上海", and the city and district wheels keep their first rows, as
        // the label below shows.
        turn((WheelView) picker.getContentView().findViewById(R.id.main_province), 1);
        picker.getContentView().findViewById(R.id.diyu_queding).performClick();
        assertEquals("上海 上海市 黄浦区", add.<android.widget.TextView>findViewById(R.id.act_newaddress_diqu).getText().toString());
        add.findViewById(R.id.act_newaddress_tvsave).performClick();
        waitUntil(() -> add.isFinishing());
        // The new address is read first from user 1's stored addresses, with the contact and
        // region as entered.
        JsonObject stored = mine("addresses", "1").get(0);
        assertEquals("小李", stored.get("contact").getAsString());
        assertEquals("上海 上海市 黄浦区", stored.get("district").getAsString());
        assertEquals("地址保存成功", tipToast(list.get()));

        // edit: back on the list the new address shows; its edit button opens it filled in
        list.pause().resume();
        // Pausing and resuming reloads the list, so the new address appears.
        waitUntil(() -> shows(list.get(), "南京东路8号"));
        list.get().findViewById(R.id.tv_edit).performClick();
        NewAddressActivity edit = next(list.get(), NewAddressActivity.class);
        assertEquals("修改地址", edit.<android.widget.TextView>findViewById(R.id.address_title).getText().toString());
        assertEquals("小李", edit.<EditText>findViewById(R.id.act_newaddress_name).getText().toString());
        type(edit, R.id.act_newaddress_address, "南京东路9号");
        edit.findViewById(R.id.act_newaddress_tvsave).performClick();
        waitUntil(() -> edit.isFinishing());
        // The edit changed the same stored address rather than adding one.
        assertEquals("南京东路9号", mine("addresses", "1").get(0).get("detailAddress").getAsString());
        assertEquals("地址修改成功", tipToast(list.get()));

        // delete, from the list in delete mode, after the question
        ActivityController<AddressManagerActivity> del = manager(AddressManagerActivity.OPERATION_DELETE);
        // A new list in delete mode already shows the edited address.
        assertTrue(shows(del.get(), "南京东路9号"));
        view(del.get(), "删除").performClick();
        // Deleting asks first, and yes() confirms.
        yes();
        waitUntil(() -> !shows(del.get(), "南京东路9号"));
        // Only the seeded address is left.
        assertEquals(1, mine("addresses", "1").size());
        assertFalse(shows(del.get(), "小李"));
    }

    @Test
    public void twoQuickReturnsListEachAddressOnce() throws Exception {
        loginAs("13800000001", "123456");
        ActivityController<AddressManagerActivity> list = manager(AddressManagerActivity.OPERATION_EDIT);
        // back on the list twice before the first reload answers: both answers arrive
        list.pause().resume().pause().resume();
        // Both reloads must answer before the rows are counted.
        settle(2000);
        android.widget.ListView rows = (android.widget.ListView) list.get().findViewById(R.id.address_listview);
        // One row per stored address: the second answer did not add to rows the first had already
        // listed.
        assertEquals(mine("addresses", "1").size(), rows.getAdapter().getCount());
    }

    @Test
    public void thePickerReportsTheCallersAddressDeletedWhenNoneIsLeft() throws Exception {
        // User 2 has no stored addresses at all.
        loginAs("13800000002", "123456");
        assertTrue(mine("addresses", "2").isEmpty());
        // the order page opens the picker with the address it still shows, since deleted elsewhere
        android.content.Intent pick = new android.content.Intent(RuntimeEnvironment.getApplication(), AddressManagerActivity.class)
                .putExtra("state", 1).putExtra("isDelete", 2302);
        // Extra "isDelete" carries the address id 2302 the caller still shows, and "state" 1 opens
        // the screen as a picker.
        AddressManagerActivity picker = Robolectric.buildActivity(AddressManagerActivity.class, pick).setup().get();
        settle(2000);
        picker.findViewById(R.id.back).performClick();
        // With nothing left to pick, leaving reports back that the caller's address was deleted.
        assertTrue(shadowOf(picker).getResultIntent().getBooleanExtra("isDelete", false));
    }

    @Test
    public void aWheelGivenItsRowBeforeLayoutShowsThatRow() throws Exception {
        android.app.Activity a = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        WheelView wheel = new WheelView(a);
        // Offset 2 pads the wheel's list, so the selected row is not the top child.
        wheel.setOffset(2);
        wheel.setItems(java.util.Arrays.asList("北京", "上海", "天津", "重庆", "河北"));
        // The selection is set before the wheel is in a window or measured.
        wheel.setSeletion(3);
        a.setContentView(wheel);
        settle(100);
        // Height after layout; zero would mean the wheel was never laid out.
        int itemHeight = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight();
        assertTrue(itemHeight > 0);
        assertEquals(3, wheel.getSeletedIndex());
        // Selection 3 is scrolled to 3 rows, so the chosen row is shown after layout.
        assertEquals(3 * itemHeight, wheel.getScrollY());
    }
}
