/*
 * Main tabbed screen after login. onCreate loads the layout, starts connecting the pay service and
 * publishes this instance through getHomeUI. initView wires the tab group and asks for camera
 * permission. initData builds the five tab fragments, shows the first, hides two tabs for parent,
 * student and teacher accounts, and fetches pay-type and user-type lists into MasterManager.
 * onCheckedChanged needs mFragmentManager and mFragmentList from initData, and swaps the content
 * to the fragment allowed by role permissions.
 */
package com.dormetor.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixnoza.net.ApiConstants;
import com.ixnoza.utils.AppLogger;
import com.ixnoza.utils.UserSetting;
import com.dormetor.R;
import com.dormetor.api.LoginWebApi;
import com.dormetor.app.MultiDex;
import com.dormetor.common.constans.Constants;
import com.dormetor.common.interfaces.OnRequestListener;
import com.dormetor.common.model.MasterManager;
import com.dormetor.common.model.RequestResult;
import com.dormetor.common.ui.BaseActivity;
import com.dormetor.common.ui.HomeWebUI;
import com.dormetor.common.util.PermissionUtil;
import com.dormetor.home.widget.MorePopupWindow;
import com.dormetor.login.model.UserType;
import com.soundcloud.android.crop.Crop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sunmi.payservicelib.SunmiPayService;

public class HomeUI extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup mRadioGroup;
    private RadioButton mCommunityBtn;
    private RadioButton mCircumBtn;
    private RadioButton mSupplyBtn;
    private RadioButton mMeBtn;
    private FrameLayout mContentLayout;

    private FragmentManager mFragmentManager;
    private FragmentTransaction mTransaction;
    private List<Fragment> mFragmentList;
    /**
     * Time of the last back press that showed the exit hint; zero until then, so the first press
     * always shows it.
     */
    private long mExitTime;
    private int   REQUEST_CODE = 3000;
    private MorePopupWindow mMorePopupWindow;

    private int[] mMessage = new int[]{};


    /**
     * Built once per instance from the server index current at construction; a later server switch
     * does not change it.
     */
    private String urlindex = ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/admin/app/index.html?sblx=android";
    private String urlmember = ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/templates/mobile_member/user_powerSearch1.html?sblx=android";


    /**
     * Latest created instance, exposed statically for other screens; cleared in onDestroy.
     */
    private static HomeUI homeUI;

    public static HomeUI getHomeUI() {
        return homeUI;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_home);
        registerMessages(mMessage);
        connectPayService();
        homeUI = this;
    }

    @Override
    public void initView() {
        super.initView();
        if (!hasPermission("android.permission.CAMERA")) {
            requestPermission(REQUEST_CODE, "android.permission.CAMERA");
        }
        mRadioGroup = (RadioGroup) this.findViewById(R.id.home_radio_group);
        mCommunityBtn = (RadioButton) this.findViewById(R.id.home_tab_community);
        mCircumBtn = (RadioButton) this.findViewById(R.id.home_tab_circum);
        mSupplyBtn = (RadioButton) this.findViewById(R.id.home_tab_bazaar);
        mMeBtn = (RadioButton) this.findViewById(R.id.home_tab_me);
        mContentLayout = (FrameLayout) findViewById(R.id.home_content);
        mRadioGroup.setOnCheckedChangeListener(this);
    }


    @Override
    public void initData() {
        super.initData();
        initFragmentList();

        mCommunityBtn.setChecked(true);
        mFragmentManager = getSupportFragmentManager();
        mTransaction = mFragmentManager.beginTransaction();
        // Index 0 is the home web page, matching the community tab checked just above.
        mTransaction.add(R.id.home_content, mFragmentList.get(0));

        mTransaction.commit();

        // Parents, students and teachers lose the circum and bazaar tabs, which map to fragments 1
        // and 2.
        if (MasterManager.getMaster().getUserType() == UserType.USER_PARENTS
                || MasterManager.getMaster().getUserType() == UserType.USER_STUDENT
                || MasterManager.getMaster().getUserType() == UserType.USER_TEACHER) {
            mCircumBtn.setVisibility(View.GONE);
            mSupplyBtn.setVisibility(View.GONE);
        }
        getPayType();
        getUserType();

    }

    private void getPayType() {
        LoginWebApi.getPayType(new OnRequestListener<RequestResult>() {
            @Override
            public void onComplete(RequestResult result) {
                if (result.isSuccess()) {
                    JSONObject json = (JSONObject) result.getData();
                    JSONArray data = json.optJSONArray("data");
                    // Stores the server's data array in MasterManager for other screens; on
                    // failure nothing is stored and the previous list stays.
                    MasterManager.setPayTypeList(data);
                    AppLogger.i("###", data.toString());
                }
            }
        });
    }

    private void getUserType(){
        LoginWebApi.getUserType(new OnRequestListener<RequestResult>() {
            @Override
            public void onComplete(RequestResult result) {
                if (result.isSuccess()) {
                    JSONObject json = (JSONObject) result.getData();
                    JSONArray data = json.optJSONArray("data");
                    // Same pattern as getPayType, filling MasterManager's user-type list.
                    MasterManager.setUserTypeList(data);
                    AppLogger.i("###", data.toString());
                }
            }
        });
    }

    private void initFragmentList() {
        mFragmentList = new ArrayList<>();
        // List order defines tab indexes: 0 home web, 1 workbench, 2 orders, 3 statistics, 4 me;
        // onCheckedChanged relies on it.
        mFragmentList.add(new HomeWebUI(urlindex));
        mFragmentList.add(new WorkbenchUI());
        mFragmentList.add(new OrderUI());
        mFragmentList.add(new StaticalUI());
        mFragmentList.add(new MeUI());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two presses within two seconds exit: a press at 10,000 ms stores that time, and one
            // at 11,500 ms is 1,500 ms later, so finish runs.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                showToast("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Starts at 0, so the community tab, unknown ids and any denied tab all show the home web
        // page.
        int index = 0;
        mTransaction = mFragmentManager.beginTransaction();
        AppLogger.i("", "dev=================>点击底部菜单:" + checkedId);
        switch (checkedId) {
            case R.id.home_tab_circum:
                // Tab ids map to permission keys: circum to orderList, bazaar to vipList, statical
                // to statistic, me to my.
                if(PermissionUtil.hasPermission("orderList",MasterManager.getMaster())){
                    index = 1;
                }else{
                    showToast("您无权限访问工作台");
                }
                break;
            case R.id.home_tab_bazaar:
                if(PermissionUtil.hasPermission("vipList",MasterManager.getMaster())){
                    index = 2;
                }else{
                    showToast("您无权限访问订单");
                }
                break;
            case R.id.home_tab_statical:
                if(PermissionUtil.hasPermission("statistic",MasterManager.getMaster())){
                    index = 3;
                }else{
                    showToast("您无权限访问统计");
                }
                break;
            case R.id.home_tab_me:
                if(PermissionUtil.hasPermission("my",MasterManager.getMaster())){
                    index = 4;
                }else{
                    showToast("您无权限访问我的");
                }
                break;
            default:
                break;
        }
        // The cashier role may only see home and me: with index 3, for example, no replace is
        // committed and the current fragment stays.
        if ("收银员".equals(MasterManager.getMaster().getRoleName())) {
            if (index == 0 || index == 4) {
                mTransaction.replace(R.id.home_content, mFragmentList.get(index));

                mTransaction.commit();
            }
        } else {
            mTransaction.replace(R.id.home_content, mFragmentList.get(index));

            mTransaction.commit();
        }
    }

    @Override
    protected boolean handleMessage(Message msg) {
        return false;
    }


    /**
     * Set by connectPayService; its hardware handle is copied out once the service connects.
     */
    private SunmiPayService sunmiPayService;

    /**
     * 连接付款子服务
     */
    private void connectPayService() {
        sunmiPayService = SunmiPayService.getInstance();
        // connCallback is a field initializer, so it already exists when onCreate calls this.
        sunmiPayService.connectPayService(getApplicationContext(), connCallback);
    }

    private SunmiPayService.ConnCallback connCallback = new SunmiPayService.ConnCallback() {
        @Override
        public void onServiceConnected() {
            // Publishes the pay service's hardware handle through a static field for code outside
            // this screen.
            MultiDex.mHardwareOpt = sunmiPayService.mHardwareOpt;
        }

        // Disconnection does nothing, so MultiDex.mHardwareOpt keeps the last handle.
        @Override
        public void onServiceDisconnected() {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees every result first; only choose and crop results are also forwarded
        // below.
        super.onActivityResult(requestCode, resultCode, data);
        // 首页网页（HomeWebUI）以本页发起选图和裁剪，结果交回给它
        if (HomeWebUI.getUI() != null && (requestCode == Constants.REQUEST_CODE_CHOOSE || requestCode == Crop.REQUEST_CROP)) {
            HomeWebUI.getUI().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points here, so an older instance destroyed
        // after a newer one was created leaves the newer reference in place.
        if (homeUI == this) {
            homeUI = null;
        }
    }
}
