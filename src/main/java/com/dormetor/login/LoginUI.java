/*
 * Runs the login screen for phone-number and password sign-in, with an optional third-party type
 * and openid. The login button calls login, which sends the trimmed credentials through
 * LoginWebApi.loginSelect and routes on the status string. Status "1" saves the session to
 * UserSetting and MasterManager and opens HomeUI. Status "2" builds a site list and shows a
 * chooser whose confirm button calls loginAsSite, and status "3" may store an openid and ask the
 * user to bind it. The server index kept in UserSetting picks both the server label and the
 * ApiConstants.PAGE_URL base, and EventBus events sent to this activity can close it or fill in
 * its fields.
 */
package com.dormetor.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.velmeria.lmkit.utils.MD5Util;

import com.ixnoza.net.ApiConstants;
import com.ixnoza.utils.ActivityHelper;
import com.ixnoza.utils.AppLogger;
import com.ixnoza.utils.UserSetting;
import com.dormetor.R;
import com.dormetor.api.LoginWebApi;
import com.dormetor.common.interfaces.OnRequestListener;
import com.dormetor.common.model.Master;
import com.dormetor.common.model.MasterManager;
import com.dormetor.common.model.MessageEvent;
import com.dormetor.common.model.RequestResult;
import com.dormetor.common.ui.BaseActivity;
import com.dormetor.common.ui.NormalWebUI;
import com.dormetor.common.ui.dialog.PrivacyDialog;
import com.dormetor.home.HomeUI;
import com.dormetor.login.model.SiteInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新登录界面
 */
public class LoginUI extends BaseActivity implements View.OnClickListener {
    private TextView mServerView;
    /**
     * Indexed by UserSetting.getServcerIndex(); the same stored index also selects
     * ApiConstants.PAGE_URL entries in onClick, so both arrays are read at the same position.
     */
    private String[] serverNames = new String[]{"华北服务器", "华东服务器", "双线服务器", "华南服务器", "西南服务器", "备用服务器"};

    private CheckBox mIAgree; //同意条款
    private EditText mAccountView; //账号编辑框
    private EditText mPwdView;     //密码编辑框
    /**
     * mAccount and mUserPwd are captured on each login call and read again later by loginAsSite,
     * so a site login always reuses the credentials from the most recent login attempt.
     */
    private String mAccount;       //登录狐狸账号
    private String mUserPwd;       //登录狐狸密码
    /**
     * Set only by the status-3 branch of login through setOpenid; after that, every press of the
     * login button sends this openid along with the typed account.
     */
    private String openid; //qq
    /**
     * Stays null until a third-party button is clicked; the login button then sends it as an empty
     * string.
     */
    private String type;   //qq或微信
    private Button mloginBtn;

    /**
     * Each message code is handled only in handleMessage, where it shows a fixed toast.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;

    /**
     * Clears the saved login flag, account, password and global Master before opening the screen,
     * so arriving here always starts from a logged-out state.
     */
    public static void startActivity(Context context) {
        UserSetting.setIsLogin(false);
        UserSetting.setUserAccount("");
        UserSetting.setUserPwd("");
        MasterManager.setMaster(null);
        Intent intent = new Intent(context,LoginUI.class);
        context.startActivity(intent);
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    /**
     * Shows one toast per known code, ignores unknown codes, and returns false for every message.
     */
    @Override
    protected boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_USERID_FOUND:
                Toast.makeText(this, "用户信息已存在，正在跳转登录操作......", Toast.LENGTH_SHORT).show();
                break;
            case MSG_LOGIN:
                Toast.makeText(this, "使用微信帐号登录中...", Toast.LENGTH_SHORT).show();
                break;
            case MSG_AUTH_CANCEL:
                Toast.makeText(this, "授权操作已取消", Toast.LENGTH_SHORT).show();
                break;
            case MSG_AUTH_ERROR:
                Toast.makeText(this, "授权操作遇到错误，请阅读Logcat输出", Toast.LENGTH_SHORT).show();
                break;
            case MSG_AUTH_COMPLETE:
                Toast.makeText(this, "授权成功，正在跳转登录操作…", Toast.LENGTH_SHORT).show();
                break;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_login);


        // Registration here is paired with the unregister in onDestroy; onEventMainThread can only
        // receive events between those two calls.
        EventBus.getDefault().register(this);
    }

    /*
     *@描述 初始化UI
     */
    @Override
    public void initView() {
        super.initView();
        //微信登录的点击事件
        findViewById(R.id.login_weixin).setOnClickListener(this);
        //点击空白处隐藏软键盘
        findViewById(R.id.root_layout).setOnClickListener(this);
        //微博登录的点击事件
        findViewById(R.id.login_weibo).setOnClickListener(this);
        //qq登录的点击事件
        findViewById(R.id.login_qq).setOnClickListener(this);
        //跳转忘记密码页面
        findViewById(R.id.login_lose_pwd_btn).setOnClickListener(this);
        //跳转注册页面
        findViewById(R.id.login_register_btn).setOnClickListener(this);
        //提交登录名和密码
        findViewById(R.id.login_btn).setOnClickListener(this);

        findViewById(R.id.login_qq).setOnClickListener(this);

        //跳转到员工登录
        findViewById(R.id.login_yuangong_btn).setOnClickListener(this);
        //切换服务器
        findViewById(R.id.login_service).setOnClickListener(this);
        findViewById(R.id.login_yszc).setOnClickListener(this);
        findViewById(R.id.login_yhxy).setOnClickListener(this);
        //点击和客服联系
        findViewById(R.id.call_view).setOnClickListener(this);

        // These fields are read in login and in the login callbacks, so login must not run before
        // initView has assigned them.
        mIAgree = (CheckBox) findViewById(R.id.IAgree);
        mAccountView = (EditText) findViewById(R.id.login_account_edit);
        mPwdView = (EditText) findViewById(R.id.login_pwd_edit);
        mloginBtn = (Button) findViewById(R.id.login_btn);
        mServerView = (TextView) findViewById(R.id.login_service);
        // The stored index is used directly as an array position, so it must be between 0 and
        // serverNames.length - 1; an index of 2, for example, shows the third name.
        mServerView.setText("当前服务器:"+serverNames[UserSetting.getServcerIndex()]);
        // The privacy dialog appears only while UserSetting reports that the privacy terms have
        // not been accepted.
        shouPrivacyDialog();
    }

    /**
     * @描述：显示协议提示框
     */
    private void shouPrivacyDialog() {
        if (!UserSetting.isAgreePrivacy()) {
            PrivacyDialog alertDialog = new PrivacyDialog.Builder(this)
                    .create();
            // Touching outside the dialog does not close it, so it has to be dismissed through its
            // own controls.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }

    }

    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        // CLOSE_UI closes this screen. RET_SUCCESS expects a Master as the event data and copies
        // its user id and password into the input fields.
        if (messageEvent.getStatuId() == MessageEvent.CLOSE_UI) {
            finish();
        } else if (messageEvent.getStatuId() == MessageEvent.RET_SUCCESS) {
            Master user = (Master) messageEvent.getData();
            mAccountView.setText(user.getUserId());
            mPwdView.setText(user.getUserPwd());
        }
    }

    @Override
    public void onClick(View v) {
        //隐藏软键盘
        hideSoftInputView();
        // The keyboard is hidden before every click is dispatched, whatever the view.
        switch (v.getId()) {
            case R.id.call_view:
                NormalWebUI.startActivity(this, "http://p.qiao.baidu.com/cps/chat?siteId=YOUR_SITE_ID&userId=YOUR_USER_ID&siteToken=YOUR_SITE_TOKEN");
                break;
            // The third-party buttons only record the type string; no request is sent until the
            // login button is pressed.
            case R.id.login_weixin:
                //微信类型
                type = "weixin";
                break;
            case R.id.login_qq:
                type = "qq";
                break;
            case R.id.login_lose_pwd_btn:
                startActivity(ResetPwdUI.class);
                break;
            case R.id.root_layout:
                ActivityHelper.hideSoftView(this);
                break;
            case R.id.login_register_btn:
                startActivity(RegisterUI.class);
                break;

            case R.id.login_btn:
                // Null type and openid are turned into empty strings so that the "".equals checks
                // in login work. The site number is always empty on this first request.
                login(type == null ? "" : type, getOpenid() == null ? "" : getOpenid(), "");
                break;
            case R.id.login_service:
                selectServer();
                break;
            case R.id.login_yszc:
                // These pages are built from the PAGE_URL base of the currently selected server,
                // so changing the server changes which host serves them.
                NormalWebUI.startActivity(this,ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/admin/yinsixieyi.html?sblx=android");
                break;
            case R.id.login_yhxy:
                NormalWebUI.startActivity(this,ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/admin/yonghuzhucexieyi.html?sblx=android");
                break;
            case R.id.login_yuangong_btn:
                NormalWebUI.startActivity(this,ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/templates/Consultancy/login.html?sblx=android");
                break;
        }
    }

    /**
     * @param type 登录类型，qq或者微信
     * @描述 登录操作, 判断是否通过微信跳转过来登录
     */
    private void login(final String type, final String openid, final String siteNum) {
        //登录控制
        if (!mIAgree.isChecked()) {
            // Nothing is validated or sent until the agreement checkbox is ticked.
            showToast(getString(R.string.register_control_error_tips));
            return;
        }
        //判断手机号的合法性
        mAccount = mAccountView.getText().toString().trim();
        mUserPwd = mPwdView.getText().toString().trim();
        // The account and password checks apply only without an openid. An 11-character account
        // passes, while a 10-character one such as "1380013800" is rejected. With an openid, both
        // fields may be left empty.
        if ("".equals(openid)) {
            if ("".equals(mAccount) || mAccount.length()!=11) {
                showToast(getString(R.string.register_account_error_tips));
                return;
            }
            if ("".equals(mUserPwd)) {
                showToast(getString(R.string.login_pwd_tips));
                return;
            }
        }

        MD5Util.getMD5(mUserPwd);

        // The trimmed plain-text password is sent. The result's status string selects the branch
        // below, and the site list is filled only for status "2".
        LoginWebApi.loginSelect(mAccount, mUserPwd, type, openid, siteNum, new OnRequestListener<RequestResult<Object>>() {
            @Override
            public void onComplete(RequestResult<Object> result) {

                List<SiteInfo> site = new ArrayList<>();

                // On status "1" the response data is cast to Master. Its password is set from the
                // typed value, and the site number saved to UserSetting is the one the server
                // returned.
                if ("1".equals(result.getStatus())) { //登陆成功
                    showToast(result.getMsg());

                    Master master = (Master) result.getData();
                    master.setUserPwd(mUserPwd);
                    UserSetting.setIsLogin(true);
                    UserSetting.setUserAccount(String.valueOf(master.getUserId()));
                    UserSetting.setUserPwd(mUserPwd);
                    UserSetting.setUserSite(master.getSiteNum());
                    //全局保存用户登录信息
                    MasterManager.setMaster(master);
                    startActivity(HomeUI.class);
                    finish();
                } else if ("2".equals(result.getStatus())) { //获取到多家门店选择

                    // The data must be a JSONArray of objects with sitenum, user_shopid and
                    // sitename keys; optString turns a missing key into an empty string. A cast or
                    // parse failure is printed and no chooser appears.
                    try {
                        JSONArray jsonArray = (JSONArray) result.getData();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject job = jsonArray.getJSONObject(i);

                            String sitenum = job.optString("sitenum");
                            String shopid = job.optString("user_shopid");
                            String sitename = job.optString("sitename");
                            SiteInfo siteInfo = new SiteInfo();
                            siteInfo.setShopid(shopid);
                            siteInfo.setSitenum(sitenum);
                            siteInfo.setSitename(sitename);
                            site.add(siteInfo);
                        }
                        // type and openid are passed on so that the later site login carries the
                        // same third-party identity.
                        selectSite(type, openid, site);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }

                } else if ("3".equals(result.getStatus())) {//用户不存在
                    // With an openid and a typed account, status "3" only reports that the user
                    // does not exist. With an openid and an empty account, the openid is stored
                    // and the button becomes a bind button, so the next press sends the openid
                    // together with whatever account is then typed.
                    if (openid != "") {
                        if (!"".equals(mAccount)) {//账号不存在不需要绑定账号
                            showToast("用户不存在");
                        } else {//获取到登录的openid或者是第三方其他账号的id提示绑定

                            AppLogger.i("dj###", "登录qq：" + openid + ";需要绑定账号");
                            // The openid, the dialog and the button label are all changed inside
                            // runOnUiThread.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    setOpenid(openid);
                                    showTipDialog("授权成功，您是第一次用" + type + "进行绑定，如果您已经有了可多赞的账号，请您用账号密码进行登录后会自动绑定。");
                                    mloginBtn.setText("确认绑定");
                                }
                            });


                        }

                    } else {
                        showToast("用户不存在");
                    }
                } else {
                    showToast(result.getMsg());
                    // Any other status shows the server message and restores the normal button
                    // label, undoing the bind label set in the status-3 branch.
                    mloginBtn.setText("登      录");
                }
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the user to the home screen instead of finishing this activity, and returning
        // true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * 以门店身份登录
     *
     * @param sitenum 门店编号
     * @param shopid  店铺id
     * @param authType 登录类型，qq或者微信
     * @param openId  openid
     */
    private void loginAsSite(final String sitenum, final String shopid, String authType, String openId) {

        // Uses mAccount and mUserPwd from the last login call plus the chosen site number. On
        // success, the chosen shopid is set on the Master, and the sitenum argument, not a value
        // from the response, is saved to UserSetting.
        LoginWebApi.login(mAccount, mUserPwd, sitenum, authType, openId, new OnRequestListener<RequestResult<Master>>() {
            @Override
            public void onComplete(RequestResult<Master> result) {

                if (result.isSuccess()) { //登陆成功
                    showToast(result.getMsg());
                    Master master = result.getData();
                    master.setShopid(shopid);
                    master.setUserPwd(mUserPwd);
                    UserSetting.setIsLogin(true);
                    UserSetting.setUserAccount(String.valueOf(master.getUserId()));
                    UserSetting.setUserPwd(mUserPwd);
                    UserSetting.setUserSite(sitenum);
                    //全局保存用户登录信息
                    MasterManager.setMaster(master);
                    startActivity(HomeUI.class);
                    finish();


                } else {
                    showToast(result.getMsg());
                }
            }
        });
    }

    private void selectSite(final String type, final String openid, final List<SiteInfo> site) {
        // siteNames runs parallel to site, so the index chosen in the dialog is also the index
        // into site.
        final String siteNames[] = new String[site.size()];
        for (int i = 0; i < site.size(); i++) {
            siteNames[i] = site.get(i).getSitename();
        }

        AppLogger.i("login_", "门店选择获取到参数:" + type + "," + openid);
        final ChoiceOnClickListener choiceOnClickListener = new ChoiceOnClickListener();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择要登录的门店");
        // Item 0 is checked at the start, which matches the listener's default which of 0, so
        // confirming without a tap logs in to the first site.
        builder.setSingleChoiceItems(siteNames, 0, choiceOnClickListener);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // 点击"确认"按钮之后的操作

                        AppLogger.i("dj选择了", siteNames[choiceOnClickListener.getWhich()]);

                        String sitenum = "";
                        String shopid = "";
                        for (SiteInfo info : site) {
                            // The loop compares by reference against site.get(which), so it picks
                            // exactly the chosen element and copies that element's sitenum and
                            // shopid.
                            if (info == site.get(choiceOnClickListener.getWhich())) {

                                sitenum = info.getSitenum();
                                shopid = info.getShopid();
                            }
                        }
                        loginAsSite(sitenum, shopid, type, openid);

                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // 点击"取消"按钮：清空门店列表并关闭对话框
                        site.clear();
                        dialog.dismiss();

                    }
                });
        // The dialog cannot be dismissed with back or an outside touch, so one of the two buttons
        // must be used.
        builder.setCancelable(false);
        builder.show();

    }

    private int REQUEST_CODE = 3000;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Records the most recently tapped item of a single-choice dialog. selectServer also writes
     * which directly, so the starting value can match a preselected item.
     */
    private class ChoiceOnClickListener implements
            DialogInterface.OnClickListener {

        private int which = 0;

        public void onClick(DialogInterface dialog, int which) {
            this.which = which;

        }

        public int getWhich() {
            return which;
        }
    }

    private void selectServer() {
        AppLogger.i("###login_", "开始选择服务器");
        final ChoiceOnClickListener choiceOnClickListener = new ChoiceOnClickListener();
        // Presetting which to the stored index means that confirming without a tap keeps the
        // current server instead of jumping to index 0.
        choiceOnClickListener.which = UserSetting.getServcerIndex();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择您要使用的服务器");
        builder.setSingleChoiceItems(serverNames, UserSetting.getServcerIndex(), choiceOnClickListener);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // The label and the stored index are updated together, so the page URLs
                        // built in onClick and the label shown by initView use the newly chosen
                        // server from then on.
                        mServerView.setText("当前服务器:"+serverNames[choiceOnClickListener.getWhich()]);
                        UserSetting.setServcerIndex(choiceOnClickListener.getWhich());


                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // 点击"取消"按钮：关闭对话框
                        dialog.dismiss();

                    }
                });
        builder.setCancelable(false);
        builder.show();

    }


}
