/*
 * Exercises the screens reached from HomeUI after signing in against the backend from
 * stubs.server. signIn logs in through LoginWebApi.loginSelect and stores the result in
 * UserSetting and MasterManager; home then clears the cached pay-type and member-group lists and
 * WorkbenchUI.mService, builds HomeUI, and waits until both lists are filled again. Tabs are
 * switched by clicking their ids and idling the main looper, after which the fragment in
 * home_content is inspected. Pages opened from the screens are checked through the next started
 * NormalWebUI intent, and the printer test reaches the Bluetooth socket by reflection on the
 * static service.
 */
package com.dormetor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import com.dormetor.Backend;
import com.dormetor.R;
import com.dormetor.api.LoginWebApi;
import com.dormetor.bluetooth.DeviceListActivity;
import com.dormetor.common.constans.Constants;
import com.dormetor.common.model.Master;
import com.dormetor.common.model.MasterManager;
import com.dormetor.common.model.RequestResult;
import com.dormetor.common.ui.HomeWebUI;
import com.dormetor.common.ui.NormalWebUI;
import com.dormetor.common.util.JsBridge;
import com.dormetor.login.LoginUI;
import com.ixnoza.utils.UserSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;

/** 登录后从HomeUI进入的各个页面，后台是 stubs/server 的替身 */
@RunWith(RobolectricTestRunner.class)
public class HomeUITest {
    /**
     * Current home activity; the printer test replaces it after logging out and signing in again.
     */
    private HomeUI mHome;

    /** 与LoginUI一样：loginSelect成功后保存登录信息 */
    private static void signIn(String account, String pwd, String site) throws Exception {
        // Started here too, because the member list test signs in without going through home.
        Backend.start();
        // One-element array so the callback lambda can hand its result back to a variable the test
        // can read.
        RequestResult<?>[] got = new RequestResult[1];
        LoginWebApi.loginSelect(account, pwd, "", "", site, result -> got[0] = result);
        // The callback may fire later, so the result is read only after it has arrived.
        Backend.waitFor(() -> got[0] != null);
        // The returned data is cast straight to Master, so every account passed in must be one the
        // backend accepts.
        Master master = (Master) got[0].getData();
        // The password passed in is stored on the master as well as in UserSetting below.
        master.setUserPwd(pwd);
        UserSetting.setIsLogin(true);
        UserSetting.setUserAccount(master.getUserId());
        UserSetting.setUserPwd(pwd);
        UserSetting.setUserSite(master.getSiteNum());
        MasterManager.setMaster(master);
    }

    /** 登录后打开HomeUI，等它取回支付方式和会员分组 */
    private void home(String account, String pwd, String site) throws Exception {
        signIn(account, pwd, site);
        // Both lists are nulled so the wait below ends only once HomeUI has fetched them again,
        // not on values left by an earlier test.
        MasterManager.setPayTypeList(null);
        MasterManager.setUserTypeList(null);
        WorkbenchUI.mService = null; // 新启动的程序还没有蓝牙服务
        mHome = Robolectric.buildActivity(HomeUI.class).setup().get();
        Backend.waitFor(() -> MasterManager.getPayTypeList() != null && MasterManager.getUserTypeList() != null);
    }

    /**
     * Clicks a tab and idles so the fragment transaction runs, then returns the view of whatever
     * fragment now fills home_content, which is not always the tapped one.
     */
    private View tab(int id) {
        mHome.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return current().getView();
    }

    private Fragment current() {
        return mHome.getSupportFragmentManager().findFragmentById(R.id.home_content);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Consumes the next started intent, so two calls check two different launches; it fails unless
     * the target is NormalWebUI, then returns the page URL extra.
     */
    private static String pageOpened(Activity from) {
        Intent page = shadowOf(from).getNextStartedActivity();
        assertEquals(NormalWebUI.class.getName(), page.getComponent().getClassName());
        return page.getStringExtra(Constants.URL_EXTRA);
    }

    /**
     * Opens a dropdown and clicks the item at position in the latest popup window, whose content
     * view must be a ListView.
     */
    private static void pick(View root, int dropdown, int position) {
        root.findViewById(dropdown).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView()).performItemClick(null, position, position);
    }

    /**
     * Sends a down, two moves and an up at x 50, twenty milliseconds apart, with the first move
     * halfway; from 300 to 50 is an upward swipe of 250 px through 175.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    /**
     * A RecyclerView creates view holders only after layout, so it is measured and laid out at 480
     * by 800 before the holder for position is requested.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Same lookup as in the page tests: the shadow of the web view returns the interface
     * registered under Constants.JS_KEY.
     */
    private static JsBridge bridge(View webView) {
        return (JsBridge) shadowOf((WebView) webView).getJavascriptInterface(Constants.JS_KEY);
    }

    /** 工作台点打印，在设备列表里选第一台，等连上的提示 */
    private void connectFirstPrinter(View work) throws Exception {
        // The device list is started through HomeUI, then built by hand from the captured intent
        // so its first row can be tapped.
        work.findViewById(R.id.work_print).performClick();
        Intent choose = shadowOf(mHome).getNextStartedActivity();
        DeviceListActivity devices = Robolectric.buildActivity(DeviceListActivity.class, choose).setup().get();
        // The list is found as the first child of the content view, not by id.
        ViewGroup content = devices.findViewById(android.R.id.content);
        ((ListView) content.getChildAt(0)).performItemClick(null, 0, 0);
        // Picking a device must finish the list; its result code and intent are then handed back
        // to HomeUI as a delivered result.
        assertTrue(devices.isFinishing());

        shadowOf(mHome).receiveResult(choose, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
        // The connection completes later, so the test waits for the connected toast, which carries
        // the device name set by the caller.
        Backend.waitFor(() -> "连接至票据打印机".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Date offset days from today as yyyy-MM-dd in the default time zone; offsets 0 and 1 give
     * today and tomorrow, matching the default statistics range.
     */
    private static String day(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    }

    @Test
    public void cashierMovesOnlyBetweenHomeAndMeAndBackTwiceExits() throws Exception {
        // This account has no statistics permission, yet the pay-type and member-group lists are
        // still fetched for it.
        home("13800000002", "654321", "");
        assertEquals("现金", MasterManager.getPayTypeList().getJSONObject(0).getString("name"));
        assertEquals(3, MasterManager.getUserTypeList().length());

        // The statistics tab is refused with a toast, and the home web page stays in place.
        tab(R.id.home_tab_statical);
        assertEquals("您无权限访问统计", ShadowToast.getTextOfLatestToast());
        assertTrue(current() instanceof HomeWebUI);
        tab(R.id.home_tab_me);
        assertTrue(current() instanceof MeUI);
        // The workbench tab is also not opened for this account; the me screen remains.
        tab(R.id.home_tab_circum);
        assertTrue(current() instanceof MeUI);

        // The same key-down event is sent twice; the first only shows the exit hint, the second,
        // sent right after, finishes the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        mHome.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // Idled so the hint toast is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(mHome.isFinishing());
        mHome.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(mHome.isFinishing());
    }

    @Test
    public void workbenchTileOpensItsPageOnlyWithItsPermission() throws Exception {
        // The site argument chooses which of this account's shops is signed in.
        home("13800000003", "111111", "8001");
        View work = tab(R.id.home_tab_circum);
        assertEquals("城北旗舰店", text(work, R.id.current_bus_name));
        // Earlier launches are cleared so the next started intent is the one from the tile click.
        shadowOf(mHome).clearNextStartedActivities();

        work.findViewById(R.id.work_kuaisu_xiaofei).performClick();
        // Peeked rather than consumed, so pageOpened can still check it and it can build the page
        // below.
        Intent fast = shadowOf(mHome).peekNextStartedActivity();
        assertTrue(pageOpened(mHome).endsWith("/templates/mobile_fast/fast-keyboard.html?sblx=android&shopid=101"));
        // The scan tile is denied for this account: no activity starts and a toast explains why.
        work.findViewById(R.id.work_saoma_xiaofei).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(mHome).getNextStartedActivity());
        assertEquals("无权限", ShadowToast.getTextOfLatestToast());

        // 页面的 goMyCenter 关掉页面，回到HomeUI的统计
        NormalWebUI page = Robolectric.buildActivity(NormalWebUI.class, fast).setup().get();
        bridge(page.findViewById(R.id.normal_webview)).goMyCenter();
        // Idling lets both the page finishing and HomeUI's tab switch run before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertTrue(current() instanceof StaticalUI);
    }

    @Test
    public void ordersFilteredByPeriodAndPayTypeThenNextPage() throws Exception {
        home("13800000001", "123456", "");
        View orders = tab(R.id.home_tab_bazaar);
        RecyclerView list = orders.findViewById(R.id.order_list_view);
        // The list and the total are filled asynchronously, so both are waited for together: five
        // orders totalling 263.0 by default.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 5 && "263.0".equals(text(orders, R.id.order_money)));
        assertEquals("5", text(orders, R.id.order_num));

        // Period item 1 cuts the list to two orders, and the dropdown label shows the chosen
        // period.
        pick(orders, R.id.time1, 1);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("昨天", text(orders, R.id.time1));
        // Pay-type item 3 narrows those two orders to one of 35.0, so the period and pay-type
        // filters combine rather than replace each other.
        pick(orders, R.id.time3, 3);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1 && "35.0".equals(text(orders, R.id.order_money)));
        assertEquals("1", text(orders, R.id.order_num));

        // 上推到底：第2页是空的，已有的行不重复
        ((TextView) orders.findViewById(R.id.order_num)).setText("");
        // The count label was blanked just above, so the wait ends only after the load started by
        // this upward drag writes it back.
        drag(list, 300, 50);
        Backend.waitFor(() -> "1".equals(text(orders, R.id.order_num)));
        assertEquals(1, list.getAdapter().getItemCount());

        // row lays the list out so the holder for position 0 exists before it is clicked.
        View first = row(list, 0);
        assertEquals("扫码消费", text(first, R.id.item_order_xiaofei_type));
        first.performClick();
        // The detail URL carries the order number and the site of the signed-in master.
        assertTrue(pageOpened(mHome).contains("/templates/Business/tk-details.html?orderNo=SM20007&sitenum=8001"));

        // 换到工作台再回订单：新的菜单是默认的，列表也从第1页、不带筛选列出今天的
        tab(R.id.home_tab_circum);
        // The orders tab builds a new fragment, so its list view is looked up again rather than
        // reusing list.
        RecyclerView again = tab(R.id.home_tab_bazaar).findViewById(R.id.order_list_view);
        Backend.waitFor(() -> again.getAdapter().getItemCount() == 5);
    }

    @Test
    public void statisticsOfTodayTheDayBeforeAndBackAgain() throws Exception {
        home("13800000001", "123456", "");
        View stat = tab(R.id.home_tab_statical);
        // The income text joins the amount and a count label; the wait ends once today's figures
        // have loaded.
        Backend.waitFor(() -> "¥253.00笔".equals(text(stat, R.id.income)));
        // Built with day so the expected range, today to tomorrow, holds on any date.
        assertEquals(day(0) + " 至 " + day(1), text(stat, R.id.date_string));
        assertEquals("新增1人", text(stat, R.id.vip_count));
        assertEquals("发放:88", text(stat, R.id.integ_in));
        assertEquals("消耗:300", text(stat, R.id.integ_out));

        // Before shifts the range back one day, to yesterday through today.
        stat.findViewById(R.id.before).performClick();
        Backend.waitFor(() -> "¥95.00笔".equals(text(stat, R.id.income)));
        assertEquals(day(-1) + " 至 " + day(0), text(stat, R.id.date_string));
        assertEquals("消耗:0", text(stat, R.id.integ_out));
        // After is visible only while the range lies in the past, and becomes invisible again once
        // back at today.
        assertEquals(View.VISIBLE, stat.findViewById(R.id.after).getVisibility());

        stat.findViewById(R.id.after).performClick();
        Backend.waitFor(() -> "¥253.00笔".equals(text(stat, R.id.income)));
        assertEquals(View.INVISIBLE, stat.findViewById(R.id.after).getVisibility());

        // Cleared so pageOpened reads the trend page launch and not an earlier one.
        shadowOf(mHome).clearNextStartedActivities();
        stat.findViewById(R.id.statical_tongji).performClick();
        assertTrue(pageOpened(mHome).endsWith("/admin/report/mobile/Trend_recharge.html?sitenum=8001"));
    }

    @Test
    public void meShowsTheAccountAndClearsTheCacheAfterConfirm() throws Exception {
        home("13800000001", "123456", "");
        View me = tab(R.id.home_tab_me);
        assertEquals("城北旗舰店", text(me, R.id.me_user_name));
        assertEquals("13800000001", text(me, R.id.me_title));
        // A 4096-byte file in the cache dir gives the dialog a size to report and lets the
        // deletion be observed.
        File cached = new File(mHome.getCacheDir(), "page.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }

        me.findViewById(R.id.me_lianxi_clean).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // Only the format is checked, two decimals and a KB or MB unit, because other files in the
        // cache dir change the total.
        assertTrue(message, message.matches("确认清理\\d+\\.\\d\\d(KB|MB)缓存"));
        // Confirming clears the cache; the idle lets the deletion run if it was posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cached.exists());
    }

    @Test
    public void logoutClearsTheLoginAndOpensLoginUI() throws Exception {
        home("13800000001", "123456", "");
        View me = tab(R.id.home_tab_me);
        shadowOf(mHome).clearNextStartedActivities();

        // The checks below run without idling, so logout must clear the saved login before the
        // click returns.
        me.findViewById(R.id.exit_login).performClick();
        assertFalse(UserSetting.isLogin());
        assertEquals("", UserSetting.getUserAccount());
        assertEquals("", UserSetting.getUserPwd());
        assertEquals(LoginUI.class.getName(), shadowOf(mHome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vipListHostedInAnyActivityIsSearchedAndOpensTheMember() throws Exception {
        // Only signIn, without HomeUI: VipUI is hosted in a bare FragmentActivity to show it works
        // outside home.
        signIn("13800000001", "123456", "");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VipUI vip = new VipUI();
        // commitNow attaches the fragment immediately, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, vip).commitNow();
        RecyclerView list = vip.getView().findViewById(R.id.vip_list_view);
        // A count condition could already be met by the first request, so the test settles instead
        // of waiting on a count.
        Backend.settle(); // initData和onResume各发一次不带条件的请求
        assertEquals(4, list.getAdapter().getItemCount());

        ((SearchView) vip.getView().findViewById(R.id.searchView)).setQuery("杨帆", true);
        // The submitted query narrows the list to a single member.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        View first = row(list, 0);
        assertEquals("卡号：V0003", text(first, R.id.vip_item_card_num));
        first.performClick();
        // The member page opened from the bare host carries that member's id.
        assertTrue(pageOpened(host).endsWith("/templates/Consultancy/edit_members.html?ID=3"));
    }

    @Test
    public void printTileConnectsThePairedPrinterChosenInTheList() throws Exception {
        home("13800000001", "123456", "");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // One named, bonded device, so the device list has one row to pick and the connected toast
        // can show that name.
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("票据打印机");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(printer)));
        View work = tab(R.id.home_tab_circum);
        shadowOf(mHome).clearNextStartedActivities();

        // With Bluetooth off, the tile asks the system to enable it instead of listing devices.
        shadowOf(adapter).setEnabled(false);
        work.findViewById(R.id.work_print).performClick();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(mHome).getNextStartedActivity().getAction());

        shadowOf(adapter).setEnabled(true);
        connectFirstPrinter(work);

        // 换到订单再回工作台，连着的打印机还在：首页的打印写到它上面
        InputStream sink = shadowOf((BluetoothSocket) ReflectionHelpers.getField(WorkbenchUI.mService, "mSocket")).getOutputStreamSink();
        tab(R.id.home_tab_bazaar);
        tab(R.id.home_tab_circum);
        // The home web tab's bridge prints through the same static service.
        JsBridge page = bridge(tab(R.id.home_tab_community).findViewById(R.id.normal_webview));
        page.print("合计：88.00", "24", false, false, "2");
        // The bytes are available without waiting, so this print writes before the call returns.
        assertTrue(sink.available() > 0);
        // 不在工作台时打印机断开了：再打印，照样提示连接失败
        sink.close();
        page.print("合计：88.00", "24", false, false, "2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("连接失败", ShadowToast.getTextOfLatestToast());

        // 在我的退出登录，再登录：新的工作台再连，连上的提示由它显示
        tab(R.id.home_tab_me).findViewById(R.id.exit_login).performClick();
        // A fresh HomeUI after logout and sign-in; unlike home, this does not reset mService
        // first.
        signIn("13800000001", "123456", "");
        mHome = Robolectric.buildActivity(HomeUI.class).setup().get();
        // Reset so the wait in connectFirstPrinter cannot match the connected toast from the first
        // connection.
        ShadowToast.reset();
        ShadowBluetoothDevice.reset(); // 影子设备每次都给同一个插座，关了就不能再连
        connectFirstPrinter(tab(R.id.home_tab_circum));
    }
}
