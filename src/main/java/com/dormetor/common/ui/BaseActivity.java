/*
 * Common base for the app's activities: onCreate records the activity in ActivityCollector and
 * locks portrait, and setContentView(int) inflates the layout into mContentView before calling the
 * initView and initData hooks. Between onResume and onPause a receiver shows an indefinite
 * Snackbar when the network is down and dismisses it when the network returns. Messages registered
 * through registerMessages reach one Handler, which forwards them to the abstract handleMessage
 * unless the activity is finishing. It implements IPermission and opens the Matisse picker once
 * request 20001 is granted, and loginAsBase logs in again with stored credentials.
 */
package com.dormetor.common.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.velmeria.common.yuwan.thread.Dispatcher;
import cn.velmeria.common.yuwan.utils.AppUtils;

import com.ixnoza.net.httphelper.HttpNetUtil;
import com.ixnoza.utils.ActivityCollector;
import com.ixnoza.utils.AppLogger;
import com.ixnoza.utils.MessageProxy;
import com.ixnoza.utils.UserSetting;
import com.dormetor.R;
import com.dormetor.api.LoginWebApi;
import com.dormetor.common.constans.Constants;
import com.dormetor.common.model.MasterManager;
import com.dormetor.login.LoginUI;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.HashSet;
import java.util.Set;

/**
 * Activity所有页面继承的父类基类
 */

public abstract class BaseActivity extends FragmentActivity implements IPermission{


    /**
     * 网络变化的广播接收者
     */
    private NetworkChangeReceiver mNetworkChangeReceiver;
    /**
     * 当前网络连接状态
     */
    private boolean mIsConnection = false;
    /**
     * 手机网络未连接的时候，显示Snackbar
     */
    private Snackbar mSnackbar;

    /**
     * 当前页面是否可见
     */
    private boolean mIsVisible = false;

    /**
     * 底层view的容器View
     */
    public View mContentView;
    /**
     * 唯一标识
     */
    private String mClassName;
    /**
     * 管理当前Activity的所有注册的消息的id
     */
    private Set<Integer> mMessageSet = new HashSet<>();

    /**
     * Built once per instance and returned by getHandler, so every id registered through
     * registerMessages reaches this same Handler. Returning false while finishing reports the
     * message as unhandled, so the subclass's handleMessage is not reached after finish() has been
     * called.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            //如果Activity已经执行finish 就不执行handlerMessg
            if (BaseActivity.this.isFinishing()) {
                return false;
            }
            return BaseActivity.this.handleMessage(msg);
        }
    });

    /**
     * 初始化Activity一般的操作
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Removed again in onDestroy and in onBackPressed.
        ActivityCollector.addActivity(this);
        //隐藏软键盘
        hideSoftInputView();
        // Fixes every subclass to portrait; a subclass that needs another orientation has to call
        // setRequestedOrientation after super.onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActivityCollector.addActivity(this);
        //测试手机内存大小
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // maxMemory is in bytes, so dividing by 1024 gives KB; for example, 268435456 bytes is
        // logged as 262144KB.
        AppLogger.i("" + this, "MaxMemory is" + maxMemory + "KB");

    }

    /**
     * Receives each message sent to getHandler() while the activity is not finishing; the result
     * becomes the Handler.Callback return value, and true stops the Handler's own handleMessage
     * from running.
     */
    protected abstract boolean handleMessage(Message msg);

    /**
     * 隐藏软键盘
     */
    public void hideSoftInputView() {
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE));
        // Does nothing when the window is already set to keep the keyboard hidden; otherwise the
        // keyboard is hidden from whichever view has focus, and with no focused view nothing
        // happens.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 设置透明的颜色
     *
     * @param on
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears only the translucent-status bit and leaves the other window flags as they
        // are.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Changed attributes take effect only once they are written back to the window.
        win.setAttributes(winParams);
    }


    /**
     * Hook called by setContentView(int) after the layout is attached and before initData; it is
     * empty by default, so subclasses override it to look up their views.
     */
    public void initView() {
    }


    /**
     * setContentView()设置加载view
     *
     * @param layoutResID
     */

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Keeps the inflated root in mContentView, which networkErrorCallBack anchors the Snackbar
        // to and which registerMessages requires to be non-null.
        mContentView = getLayoutInflater().inflate(layoutResID, null);
        // Calls the View overload, so this override is not entered again.
        setContentView(mContentView);
        // initView runs before initData so data setup can use the views found in initView; both
        // run on every call to this method.
        initView();
        initData();
    }

    /**
     * Hook run right after initView; empty by default.
     */
    public void initData() {
    }

    /**
     * 判断网络有连接的情况
     */

    public void networkCallBack() {
        // Called by the receiver when connected; the null check covers the case where no
        // disconnect has been seen yet.
        if (mSnackbar != null) {
            mSnackbar.dismiss();
        }
    }

    /**
     * 网络没有连接的情况
     */
    public void networkErrorCallBack() {
        //在这里初始化显示的view
        if (mContentView != null) {
            // Shown only when a layout was set through setContentView(int). LENGTH_INDEFINITE
            // keeps it on screen until networkCallBack dismisses it, and each disconnect broadcast
            // builds a new Snackbar, with mSnackbar keeping only the latest one.
            mSnackbar = Snackbar.make(mContentView, "你的手机网络未连接", Snackbar.LENGTH_INDEFINITE)
                    .setActionTextColor(getResources().getColor(R.color.colorPrimary));
            // Casts the Snackbar's view to SnackbarLayout and finds its text by the library id
            // snackbar_text so the message can be recoloured white.
            ViewGroup viewbar = (Snackbar.SnackbarLayout) mSnackbar.getView();
            TextView textview = (TextView) viewbar.findViewById(R.id.snackbar_text);
            textview.setTextColor(Color.WHITE);//设置字体颜色
            // The action button opens the system wireless settings screen.
            mSnackbar.setAction("设置", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                }
            });
            mSnackbar.show();
        }
    }

    public void showToast(final String text) {
        // Builds the long toast inside a lambda passed to Dispatcher.runOnUiThread, using the
        // context from AppUtils.getContext() rather than this activity.
        Dispatcher.runOnUiThread(() -> Toast.makeText(AppUtils.getContext(), text,
                Toast.LENGTH_LONG).show());
    }

    public void logManager(String massage) {
        // The log tag is the string form of the AppUtils context, not of this activity.
        AppLogger.i("" + AppUtils.getContext(), massage);
    }

    /**
     * Starts the given activity class with no extras.
     */
    public void startActivity(Class<?> activity) {
        Intent intent = new Intent(this, activity);
        this.startActivity(intent);
    }


    /**
     * 当前页面是可见的
     */
    @Override
    protected void onResume() {
        super.onResume();
        // mIsVisible is true only between onResume and onPause; subclasses read it through
        // isVisible(), and FaceUI ignores messages while it is false.
        mIsVisible = true;
        // A new receiver is created and registered on every resume, which pairs with the
        // unregister in onPause.
        setBroadReceiver();
    }

    /**
     * 当前页面不可见
     */
    @Override
    protected void onPause() {
        super.onPause();
        mIsVisible = false;
        // Unregisters the receiver created in the latest onResume; the lifecycle always calls
        // onResume before onPause, so mNetworkChangeReceiver is set here.
        unregisterReceiver(mNetworkChangeReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 1.注册广播
     */
    private void setBroadReceiver() {
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        // The receiver listens for the single action in Constants.ACTION_NETWORK_CHANGE.
        intentFilter.addAction(Constants.ACTION_NETWORK_CHANGE);
        mNetworkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(mNetworkChangeReceiver, intentFilter);
    }

    /**
     * 跳转页面
     *
     * @param activity
     */
    public void startActivity(Class<?> activity, Bundle bundle) {
        // Extras travel as one Bundle under the key "bundle", so the target reads them with
        // getBundleExtra("bundle").
        Intent intent = new Intent(AppUtils.getContext(), activity);
        intent.putExtra("bundle", bundle);
        this.startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, so a back press removes the activity here and
        // onDestroy removes it again.
        ActivityCollector.removeActivity(this);
    }


    protected final boolean isVisible() {
        return mIsVisible;
    }

    public final Handler getHandler() {
        return mHandler;
    }

    public String getClassName() {
        if (TextUtils.isEmpty(mClassName)) {
            // Built lazily and cached from the simple class name and hashCode, for example
            // "FaceUI@123456", and it stays the same for the life of this instance.
            mClassName = getClass().getSimpleName() + "@" + hashCode();
        }
        return mClassName;
    }

    /**
     * 注册消息, Activity退出的时候一定要注销广播
     *
     * @param messageIds
     */
    protected final void registerMessages(int... messageIds) {
        // Nothing is registered until setContentView(int) has set mContentView, so calls made
        // before the layout is set are ignored without any error.
        if (messageIds == null || mContentView == null) {
            return;
        }
        for (int messageId : messageIds) {
            // The set stops the same id from reaching MessageProxy twice; registerMessages(3, 3)
            // registers 3 only once.
            if (!mMessageSet.contains(messageId)) {
                mMessageSet.add(messageId);
                MessageProxy.register(messageId, getHandler());
            }
        }
    }

    /**
     * 注销消息
     *
     * @param messageIds
     */
    protected final void unregisterMessages(int... messageIds) {
        if (messageIds == null) {
            return;
        }
        for (int messageId : messageIds) {
            // Each id is removed from the set and unregistered from MessageProxy, even if this
            // activity never registered it.
            mMessageSet.remove(messageId);
            MessageProxy.unregister(messageId, getHandler());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 20001 is handled. Only the first result is checked, and an empty
        // result array, as after a cancelled request, counts as denied and shows the tip dialog.
        if (requestCode == 20001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doOpenCamera();
            } else {
                showTipDialog(getString(R.string.request_permission_tips));
            }
        }
    }

    @Override
    public boolean hasPermission(String... permissions) {
        // Returns false at the first permission not granted, and true when all are granted, which
        // includes an empty argument list.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;

    }

    @Override
    public void requestPermission(int requestCode, String... permissions) {
        // The outcome comes back through onRequestPermissionsResult with the same requestCode.
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void allowPermissionToDo() {

    }

    @Override
    public void doOpenCamera() {
        // Opens the Matisse picker for one JPEG or PNG image with camera capture enabled. Captured
        // files go through the FileProvider authority given to CaptureStrategy, and the selection
        // returns to onActivityResult with Constants.REQUEST_CODE_CHOOSE.
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .countable(true)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "com.dormetor.fileProvider"))
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)

                .imageEngine(new GlideEngine())
                .forResult(Constants.REQUEST_CODE_CHOOSE);
    }

    protected void showTipDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.browser_msg_title));
        builder.setMessage(msg);
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        // Both button listeners only dismiss the dialog; no further action follows.
        builder.setPositiveButton(getString(R.string.msg_ensure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 重新启动，调用以前登陆后的信息
     */
    protected void loginAsBase() {
        // Reads the saved account, password, site, auth type and openid from UserSetting.
        String uid_ = UserSetting.getUserAccount();
        String pwd_ = UserSetting.getUserPwd();
        String site_ = UserSetting.getUserSite();
        String authType_ = UserSetting.getUserAuthType();
        String openId_ = UserSetting.getUserOpenid();
        AppLogger.i("NormalUI login_  account ：", "NormalUI  account" + uid_ + " type:" + authType_ + "  openid:" + openId_);
        // When the stored password is the empty string, an empty account is sent as well;
        // otherwise the stored account is sent.
        LoginWebApi.loginSync("".equals(pwd_)? "": uid_, pwd_, site_, authType_,openId_, result->{
            // The result callback switches to the UI thread before it touches the activity. On
            // success the stored password is put back on the returned user, which becomes the
            // master user. On failure the login flag is cleared and LoginUI replaces this screen.
            Dispatcher.runOnUiThread(()->{
                if (result.isSuccess()) {
                    result.getData().setUserPwd(pwd_);
                    MasterManager.setMaster(result.getData());
                    //刷新Activity
                    recreate();
                    AppLogger.i("NormalUI  account ：", "NormalUI  account22233333");
                } else {
                    UserSetting.setIsLogin(false);
                    startActivity(LoginUI.class);
                    finish();
                }
            });
        });
    }

    private void setTransparent() {
    }

    /**
     * 广播接收者监听网络
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast re-reads connectivity from HttpNetUtil instead of using the intent's
            // extras, then dismisses or shows the Snackbar.
            mIsConnection = HttpNetUtil.isConnected();
            Log.v("===================", "执行广播回调" + mIsConnection);
            if (mIsConnection) {
                networkCallBack();
            } else {
                networkErrorCallBack();
            }
        }
    }

}
