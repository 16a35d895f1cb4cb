/*
 * Builds the workbench screen: a grid of buttons that each open a web page, plus a print button
 * that connects a Bluetooth printer. onClick switches on the view id; most cases first check a
 * named permission of the current master through PermissionUtil, toast "无权限" and stop on failure,
 * and otherwise build a URL from the selected server's PAGE_URL plus site, shop and user values
 * and open it in NormalWebUI. The print case walks through enabling Bluetooth and picking a
 * device, and onActivityResult then connects the chosen device through the static
 * BluetoothService. That service reports its progress to mHandler, which only shows toasts.
 */
package com.dormetor.home;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.velmeria.common.yuwan.utils.AppUtils;

import com.ixnoza.net.ApiConstants;
import com.ixnoza.utils.UserSetting;
import com.dormetor.R;
import com.dormetor.bluetooth.BluetoothService;
import com.dormetor.bluetooth.DeviceListActivity;
import com.dormetor.common.model.MasterManager;
import com.dormetor.common.ui.BaseFragment;
import com.dormetor.common.ui.NormalWebUI;
import com.dormetor.common.util.PermissionUtil;

import java.util.UUID;

public class WorkbenchUI extends BaseFragment implements View.OnClickListener {

    /**
     * Matched in onActivityResult against a result whose "result" extra holds scanned text.
     */
    private int REQUEST_CODE = 3000;
    // 消息类型
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    // 设备名与toast
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";

    // 请求码
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;

    public static String sUrl = "";

    // 本地蓝牙适配器
    public BluetoothAdapter mBluetoothAdapter = null;

    // 负责蓝牙连接的服务
    public static BluetoothService mService = null;

    // 已连接设备名称
    private String mConnectedDeviceName = null;

    private TextView mNameView;
    //消息
    private int[] mMessages = new int[]{1, 2};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registers message codes 1 and 2 with the base fragment; this class's handleMessage
        // override returns false for them.
        registerMessages(mMessages);
        // Stores the inflated layout in the inherited mView field; initView must run before
        // initData, since initData writes into mNameView.
        mView = inflater.inflate(R.layout.fragment_community, container, false);
        initView(mView);
        initData();

        // try to get our BluetoothAdapter
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Setup a session to handle communication
        if (mService == null) {
            // The static field keeps a single service per process, so a fragment created later
            // reuses it and its connection and only hands it this instance's handler through
            // setHandler.
            mService = new BluetoothService(getActivity(), mHandler);
        } else {
            mService.setHandler(mHandler);
        }

        return mView;
    }

    @Override
    protected void initView(View view) {
        mNameView = (TextView) view.findViewById(R.id.current_bus_name);
        // Every button below routes to onClick, which tells them apart by view id.
        view.findViewById(R.id.work_kuaisu_xiaofei).setOnClickListener(this);
        view.findViewById(R.id.work_bus_xiaofei).setOnClickListener(this);
        view.findViewById(R.id.work_saoma_xiaofei).setOnClickListener(this);

        view.findViewById(R.id.work_xinzeng_vip).setOnClickListener(this);
        view.findViewById(R.id.work_jici_xiaofei).setOnClickListener(this);
        view.findViewById(R.id.work_tuikuan).setOnClickListener(this);
        view.findViewById(R.id.wrok_jifen_duihuan).setOnClickListener(this);

        view.findViewById(R.id.work_vip_charge).setOnClickListener(this);
        view.findViewById(R.id.work_vip_once).setOnClickListener(this);
        view.findViewById(R.id.work_print).setOnClickListener(this);
        view.findViewById(R.id.work_shop_set).setOnClickListener(this);

        //商品
        view.findViewById(R.id.work_m1).setOnClickListener(this);
        view.findViewById(R.id.work_m2).setOnClickListener(this);
        view.findViewById(R.id.work_add).setOnClickListener(this);
        view.findViewById(R.id.work_cr).setOnClickListener(this);
        view.findViewById(R.id.work_crs).setOnClickListener(this);


        view.findViewById(R.id.quickly_money).setOnClickListener(this);
        view.findViewById(R.id.work_shouzhi).setOnClickListener(this);
        view.findViewById(R.id.work_dingdan).setOnClickListener(this);
        view.findViewById(R.id.work_ticketlist).setOnClickListener(this);
        view.findViewById(R.id.work_ticketrecord).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Read fresh on each click, so a change of logged-in master is reflected in the next URL
        // built.
        String sitenam = MasterManager.getMaster().getSiteNum();
        String userName = MasterManager.getMaster().getUserName();
        String shopCode = MasterManager.getMaster().getShopid();
        String url = "";
        // An id with no case does nothing.
        switch (v.getId()) {
            case R.id.work_ticketlist:
                // The ticket pages take the user name and site number as query values, with fixed
                // zt=0 and stype=2.
                url = ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/ticket/weixin/Coupon_marketing2_app.html?sblx=android&user="+userName+"&zt=0&stype=2&sitenum=" + sitenam;
                NormalWebUI.startActivity(getActivity(), url);
                break;
            case R.id.work_ticketrecord:
                url = ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/ticket/weixin/IssueRecord_app.html?lx=2&sblx=android&user="+userName+"&zt=0&stype=2&sitenum=" + sitenam;
                NormalWebUI.startActivity(getActivity(), url);
                break;

            case R.id.work_cr:
                // Each guarded case checks its own permission key; without it the toast shows and
                // the method returns before any page opens.
                if (!PermissionUtil.hasPermission("output", MasterManager.getMaster())) {
                    showToast("无权限");
                    return;
                }
                //商品管理-出入库
                url = ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/templates/mobile/commodity/churuku.html?sblx=android&sitenum=" + sitenam + "&shopcode=" + shopCode + "&username=" + userName;
                NormalWebUI.startActivity(getActivity(), url);
                break;
            case R.id.work_crs:
                if (!PermissionUtil.hasPermission("EESearch", MasterManager.getMaster())) {
                    showToast("无权限");
                    return;
                }
                //商品管理-入库查询

                url = ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/templates/mobile/commodity/ruku.html?sblx=android&sitenum=" + sitenam + "&shopcode=" + shopCode + "&username=" + userName;
                NormalWebUI.startActivity(getActivity(), url);
                break;
            case R.id.work_m1:
                if (!PermissionUtil.hasPermission("spbl", MasterManager.getMaster())) {
                    showToast("无权限");
                    return;
                }
                //商品分类页面
                url = ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/templates/mobile/commodity/shangpinfenlei.html?sblx=android&sitenum=" + sitenam + "&shopcode=" + shopCode + "&username=" + userName;
                NormalWebUI.startActivity(getActivity(), url);
                break;
            case R.id.work_m2:
                if (!PermissionUtil.hasPermission("spgl", MasterManager.getMaster())) {
                    showToast("无权限");
                    return;
                }
                //商品管理
                url = ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/templates/mobile/commodity/shangpingguanli.html?sblx=android&sitenum=" + sitenam + "&shopcode=" + shopCode + "&username=" + userName;
                NormalWebUI.startActivity(getActivity(), url);
                break;
            case R.id.work_add:
                if (!PermissionUtil.hasPermission("sp", MasterManager.getMaster())) {
                    showToast("无权限");
                    return;
                }
                //添加商品
                url = ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/templates/mobile/commodity/newshops.html?sblx=android&sitenum=" + sitenam + "&shopcode=" + shopCode + "&username=" + userName;
                NormalWebUI.startActivity(getActivity(), url);
                break;
            case R.id.work_dingdan:
                //订单明细
                url = ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/templates/huimeishu/shoporder.html?sblx=android&user=" + userName + "&zt=0&stype=2&sitenum=" + sitenam;
                NormalWebUI.startActivity(getActivity(), url);
                break;
            case R.id.work_shouzhi:
                //店内收支
                url = ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/templates/mobile_shouzhi/dianneishouzhi.html?sblx=android&sitenum=" + sitenam + "&shopcode=" + shopCode + "&username=" + userName;
                NormalWebUI.startActivity(getActivity(), url);
                break;
            case R.id.work_print:
                // 设备是否支持蓝牙
                if (mBluetoothAdapter == null) {
                    Toast.makeText(getActivity(), "您的设备不支持蓝牙", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 蓝牙未打开时先请求打开，结果在onActivityResult的REQUEST_ENABLE_BT中提示
                if (!mBluetoothAdapter.isEnabled()) {
                    // Returns right after asking; the enable result only shows a toast, so the
                    // user has to tap print again to reach the device picker.
                    startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
                    return;
                }
                // 选择蓝牙设备
                Intent serverIntent = new Intent(getActivity(), DeviceListActivity.class);
                // The picker's result carries the chosen device address, which onActivityResult
                // uses to connect.
                startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                break;
            case R.id.quickly_money:
                if (!PermissionUtil.hasPermission("quickCharge", MasterManager.getMaster())) {
                    showToast("无权限");
                    return;
                }
                // The sales pages from here on take the shop id instead of site, shop code and
                // user name.
                url = ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/templates/mobile_products/sp-ss.html?sblx=android&shopid=" + MasterManager.getMaster().getShopid();
                NormalWebUI.startActivity(getActivity(), url);
                break;
            case R.id.work_kuaisu_xiaofei:
                if (!PermissionUtil.hasPermission("buy1", MasterManager.getMaster())) {
                    showToast("无权限");
                    return;
                }
                url = ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/templates/mobile_fast/fast-keyboard.html?sblx=android&shopid=" + MasterManager.getMaster().getShopid();
                NormalWebUI.startActivity(getActivity(), url);
                break;
            case R.id.work_saoma_xiaofei:
                if (!PermissionUtil.hasPermission("buy3", MasterManager.getMaster())) {
                    showToast("无权限");
                    return;
                }
                url = ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/templates/mobile_saoma/sm-action.html?sblx=android&shopid=" + MasterManager.getMaster().getShopid();
                NormalWebUI.startActivity(getActivity(), url);
                break;

            case R.id.work_xinzeng_vip:
                if (!PermissionUtil.hasPermission("sys_users", MasterManager.getMaster())) {
                    showToast("无权限");
                    return;
                }
                //新增会员
                url = ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/templates/Consultancy/New_members.html?sblx=android&shopid=" + MasterManager.getMaster().getShopid();
                NormalWebUI.startActivity(getActivity(), url);
                break;
            case R.id.work_jici_xiaofei:
                if (!PermissionUtil.hasPermission("buy5", MasterManager.getMaster())) {
                    showToast("无权限");
                    return;
                }
                url = ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/templates/Jici/jici-ss.html?sblx=android&shopid=" + MasterManager.getMaster().getShopid();
                NormalWebUI.startActivity(getActivity(), url);
                break;
            case R.id.work_bus_xiaofei:
                if (!PermissionUtil.hasPermission("goodsXiaofei", MasterManager.getMaster())) {
                    showToast("无权限");
                    return;
                }
                //商品消费
                url = ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/templates/mobile_product_more/sp-action.html?sblx=android&shopid=" + MasterManager.getMaster().getShopid() + "&v=" + UUID.randomUUID().toString();
                NormalWebUI.startActivity(getActivity(), url);
                break;
            case R.id.work_tuikuan:
                if (!PermissionUtil.hasPermission("buy10", MasterManager.getMaster())) {
                    showToast("无权限");
                    return;
                }
                // The refund search page is opened with only the device-type value and no shop id.
                url = ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/templates/Business/tk-search.html?sblx=android";
                NormalWebUI.startActivity(getActivity(), url);
                break;
            case R.id.wrok_jifen_duihuan:
                if (!PermissionUtil.hasPermission("buy9", MasterManager.getMaster())) {
                    showToast("无权限");
                    return;
                }
                url = ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/templates/mobile_exchange/ex-ss.html?sblx=android&shopid=" + MasterManager.getMaster().getShopid();
                NormalWebUI.startActivity(getActivity(), url);
                break;
            case R.id.work_vip_charge:
                if (!PermissionUtil.hasPermission("buy7", MasterManager.getMaster())) {
                    showToast("无权限");
                    return;
                }
                url = ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/templates/mobile_chongzhi/cz-ss.html?sblx=android&shopid=" + MasterManager.getMaster().getShopid();
                NormalWebUI.startActivity(getActivity(), url);
                break;
            case R.id.work_vip_once:
                if (!PermissionUtil.hasPermission("consume_Chongci", MasterManager.getMaster())) {
                    showToast("无权限");
                    return;
                }
                url = ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/templates/mobile_chongci/cc-ss.html?sblx=android&shopid=" + MasterManager.getMaster().getShopid();
                NormalWebUI.startActivity(getActivity(), url);
                break;

            case R.id.work_shop_set:
                if (!PermissionUtil.hasPermission("buy6", MasterManager.getMaster())) {
                    showToast("无权限");
                    return;
                }
                url = ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/templates/mobile_ticket/tk-ss.html?sblx=android&shopid=" + MasterManager.getMaster().getShopid();
                NormalWebUI.startActivity(getActivity(), url);
                break;
        }
    }

    @Override
    public void initData() {
        // Shows the current master's business name; needs mNameView from initView.
        mNameView.setText(MasterManager.getMaster().getBussionName());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requires both the matching code and RESULT_OK, since data is read right away. An empty
        // "result" extra shows the retry toast; a missing extra is null, which is not "", so it is
        // logged.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String content = data.getStringExtra("result");
            if (!"".equals(content)) {
                Log.e("ysy", "扫描结果"+content);
            } else {
                Toast.makeText(getContext(),"扫描失败,请重试!",Toast.LENGTH_SHORT).show();
            }
        }

        //蓝牙
        if (requestCode == REQUEST_CONNECT_DEVICE && resultCode == Activity.RESULT_OK) {
            // 获取蓝牙设备的MAC地址
            String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);

            // 通过MAC地址获得设备对象
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);

            // 尝试连接到设备
            mService.connect(device);
        }
        // Only shows whether Bluetooth was turned on; no device picker is opened from here.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                // 蓝牙已打开
                Toast.makeText(getActivity(), "蓝牙已打开", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // 如果用户没有打开的蓝牙通信将无法建立
                Toast.makeText(getActivity(), "蓝牙没有打开", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**消息处理**/
    @Override
    protected boolean handleMessage(Message msg) {
        // Returns false, so the registered messages 1 and 2 get no handling here.
        return false;
    }

    /**
     * 用来处理BluetoothService发回的消息
     */
    private final Handler mHandler = new Handler() {
        // Only connection events lead to toasts; write and read messages are received and dropped.
        @Override
        public void handleMessage(Message msg) {

            // Created with the no-argument Handler constructor, so it runs on the thread whose
            // Looper was current when the fragment was constructed. The kept service may report
            // here after a tab switch took this fragment off its activity, so toasts use the
            // application context.
            switch (msg.what) {
                // Other connection states are ignored; the name is stored and announced only once
                // the service reports the connected state.
                case MESSAGE_STATE_CHANGE:
                    // 看到连接的状态，3 为已连接
                    if (msg.arg1 == BluetoothService.STATE_CONNECTED) {
                        mConnectedDeviceName = msg.getData().getString(
                                DEVICE_NAME);
                        // The toast is skipped when the bundle carries no device name.
                        if (null != mConnectedDeviceName) {
                            Toast.makeText(AppUtils.getContext(),
                                    "连接至" + mConnectedDeviceName, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case MESSAGE_WRITE:
                    break;
                case MESSAGE_READ:
                    break;
                case MESSAGE_DEVICE_NAME:
                    // Overwrites the stored name and announces whatever name the bundle carries.
                    mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
                    Toast.makeText(AppUtils.getContext(),
                            "连接至" + mConnectedDeviceName, Toast.LENGTH_SHORT)
                            .show();
                    break;
                // Shows a fixed failure text; any text the message carries under the TOAST key is
                // not read.
                case MESSAGE_TOAST:
                    Toast.makeText(AppUtils.getContext(),
                            "连接失败", Toast.LENGTH_SHORT).show();
                    break;
                // Any other message code is also reported as a failed connection.
                default:
                    Toast.makeText(AppUtils.getContext(),
                            "连接失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };
}
