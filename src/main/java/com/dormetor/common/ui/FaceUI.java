/*
 * Shows the page whose URL arrives in Constants.URL_EXTRA and exposes this activity to the page's
 * scripts. BaseActivity.setContentView runs initView, which finds the views and asks for camera
 * and storage permission, and then initData, which configures the WebView, copies stored cookies
 * for the current server into CookieManager, installs both clients and loads the URL. File-chooser
 * requests keep a callback until onActivityResult hands the picked Uri back. Page permission
 * requests are granted only to the page's own scheme and host.
 */
package com.dormetor.common.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnoza.net.ApiConstants;
import com.ixnoza.net.CookieUtil;
import com.ixnoza.utils.AppLogger;
import com.ixnoza.utils.UserSetting;
import com.ixnoza.widget.RoundProgressView;
import com.dormetor.R;
import com.dormetor.common.constans.Constants;

import java.util.List;

import okhttp3.Cookie;

/**
 * 面对面
 */

public class FaceUI  extends BaseActivity {
    private WebView mWebView;
    private TextView mTitle;
    private Button mBackBtn;
    private Button mShareBtn;

    private String mUrl;
    private RoundProgressView mProgressView;
    /**
     * Callback used by the openFileChooser variants; it is answered once in onActivityResult and
     * then cleared.
     */
    private ValueCallback<Uri> mUploadMessage;

    private final int SDK_VERSION = Build.VERSION.SDK_INT;
    /**
     * Callback from onShowFileChooser, held until onActivityResult passes the parsed result to it.
     */
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * Request codes that route onActivityResult to the matching callback: 100 for
     * onShowFileChooser and 2 for openFileChooser.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    private final static int FILECHOOSER_RESULTCODE = 2;
    /**
     * Request code used for both permission requests made in initView.
     */
    private int REQUEST_CODE = 3000;
    /**
     * Static launcher that puts the URL under Constants.URL_EXTRA, which initData reads back
     * before loading.
     */
    public static void startActivity(Activity activity,String url){
        Intent intent = new Intent(activity,FaceUI.class);
        intent.putExtra(Constants.URL_EXTRA,url);
        activity.startActivity(intent);
    }

    private int[] mMessage = {3};

    @Override
    protected boolean handleMessage(Message msg) {

        // Messages that arrive while the screen is paused are reported as unhandled.
        if (!isVisible()){
            return false;
        }

        // There are no cases, so every message falls through to false.
        switch (msg.what){

        }
        return false;
    }

    @Override
    public void initView() {
        mWebView = (WebView)findViewById(R.id.normal_webview);
        mTitle = (TextView)findViewById(R.id.title_tile);
        mBackBtn = (Button)findViewById(R.id.face_title_left);
        mShareBtn = (Button)findViewById(R.id.title_right);
        mProgressView = (RoundProgressView)findViewById(R.id.web_view_round_progress);
        // Each missing permission gets its own request with REQUEST_CODE, and both requests are
        // made before initData loads the page.
        if(!hasPermission(Manifest.permission.CAMERA)){
            requestPermission(REQUEST_CODE, Manifest.permission.CAMERA);
        }
        if(!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            requestPermission(REQUEST_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void initData() {
        // Read here because setContentView has already run initView. mUrl is null if the activity
        // was started without the extra, and isPageOrigin then denies every permission request.
        mUrl = getIntent().getStringExtra(Constants.URL_EXTRA);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);

        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");

        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        // Pages loaded from file URLs may not read other file URLs or other origins, while file
        // and content access from the WebView stay allowed.
        settings.setAllowFileAccessFromFileURLs (false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, compatibility mode lets an HTTPS page load some HTTP
            // subresources.
            mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Exposes this activity's @JavascriptInterface methods, here setfinish, to page scripts
        // under the name Constants.JS_KEY_FACE.
        mWebView.addJavascriptInterface(this, Constants.JS_KEY_FACE);
        CookieSyncManager.createInstance(this);  //Create a singleton CookieSyncManager within a context
        final CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
        // Cookies are looked up by the page URL of the selected server index. With no entry the
        // list is null, the loop throws NullPointerException, and control moves to the catch
        // block.
        List<Cookie> list = CookieUtil.getInstance().getCookieMap().get(ApiConstants.PAGE_URL[UserSetting.getServcerIndex()]);
        try {
            for(Cookie cookie : list){
                cookieManager.setCookie(ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] , cookie.toString()); //cookies是在HttpClient中获得的cookie
            }
        }catch (NullPointerException e){
            // 没有cookie且不是登录页时，先重新登录再同步cookie
            if(mUrl.indexOf("/templates/Consultancy/login.html") < 0){
                // loginAsBase is called on a new thread and the cookie map is read again; if this
                // server still has no list, the thread ends without copying anything.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        loginAsBase();
                        List<Cookie> list = CookieUtil.getInstance().getCookieMap().get(ApiConstants.PAGE_URL[UserSetting.getServcerIndex()]);
                        if (list == null) {
                            return;
                        }
                        for(Cookie cookie : list){
                            cookieManager.setCookie(ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] , cookie.toString()); //cookies是在HttpClient中获得的cookie
                        }
                    }
                }).start();
            }
        }

        // Runs right after the loop, or right after the background thread is started rather than
        // after that thread finishes.
        CookieSyncManager.getInstance().sync();

        mWebView.setWebChromeClient(new WebChromeClient() {
            //The undocumented magic method override Eclipse will swear at you if you try to put @Override here
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                FaceUI.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            @SuppressWarnings("unused")
            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                FaceUI.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

            }

            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                FaceUI.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);

            }

            @TargetApi(21)
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                AppLogger.i("###","申请权限"+request.getOrigin().toString());
                String[] resources = request.getResources();
                int len = resources.length;
                for(int i =0;i<len;i++){
                    AppLogger.i("###","申请权限"+resources[i]);
                }
                // A request from the page's own origin gets every resource it asked for; any other
                // origin is denied.
                if (isPageOrigin(request.getOrigin())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }

            }

            @Override
            public void onPermissionRequestCanceled(PermissionRequest request) {
                AppLogger.i("###","取消权限");
                super.onPermissionRequestCanceled(request);
            }

            @TargetApi(21)
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // WebView expects each chooser callback to be answered once, so a pending one is
                // answered with null before the new one is stored.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;
                // createIntent builds the picker intent from the page's accept types and chooser
                // settings.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // Returning false after clearing the callback tells WebView the chooser did
                    // not open, so no value is owed to it.
                    uploadMessage = null;
                    Toast.makeText(FaceUI.this.getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }

        });
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLogger.i("ysy判断是不是详情页", "");
                // 如果不是http/https打头的协议，使用系统默认打开方式
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                    }

                    return true;
                }
                // false lets the WebView load the http or https URL itself.
                return false;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressView.show("加载中");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                AppLogger.i("ysy view.getTitle()", view.getTitle());
                // The share button shows on news_show.aspx pages, and on MobRedPacketOpen.dhtml
                // pages only when isshare is 0; other pages hide it. A MobRedPacketOpen.dhtml page
                // with isshare=1 leaves the earlier visibility unchanged.
                if((view.getUrl()).indexOf("news_show.aspx") > 0 || (view.getUrl()).indexOf("MobRedPacketOpen.dhtml") > 0){
                    if((view.getUrl()).indexOf("news_show.aspx") > 0)
                        mShareBtn.setVisibility(View.VISIBLE);
                    if(((view.getUrl()).indexOf("MobRedPacketOpen.dhtml") > 0)
                            && (view.getUrl()).indexOf("isshare=") > 0){
                        if("0".equals(Uri.parse(view.getUrl()).getQueryParameter("isshare"))){
                            mShareBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }else {
                    mShareBtn.setVisibility(View.GONE);
                }
                // An empty title, the not-found title or about:blank closes the screen once a page
                // finishes.
                if("".equals(view.getTitle()) || "找不到网页".equals(view.getTitle())
                        || "about:blank".equals(view.getTitle())){

                    finish();
                }else {
                    // The title "weixin" is replaced by a fixed Chinese label.
                    if("weixin".equals(view.getTitle()))
                        mTitle.setText("微信支付");
                    else {
                        if((view.getTitle()).length() > 5){
                            if(!"http".equals((view.getTitle()).substring(0, 4))
                                    && !"mall".equals((view.getTitle()).substring(0, 4))
                                    && !"www.".equals((view.getTitle()).substring(0, 4))
                                    && !"serv".equals((view.getTitle()).substring(0, 4))){
                                mTitle.setText(""+view.getTitle());
                            }else {
                                mTitle.setText("");
                            }
                        }else {
                            mTitle.setText(""+view.getTitle());
                        }
                    }
                }
                mProgressView.dismiss();
                super.onPageFinished(view, url);
            }
        });
        // Loading starts only after both clients are set, so the progress view and title logic
        // also apply to the first page.
        mWebView.loadUrl(mUrl);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        AppLogger.i("ysydj33333333", "m22");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // 这个属性一定要加，调节屏幕显示的
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // BaseActivity's setContentView(int) runs initView and initData, so the page starts
        // loading during onCreate.
        setContentView(R.layout.ui_face_web);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       AppLogger.i("ysydj222222222","back1");
        // Back closes the activity instead of stepping back through WebView history, and the key
        // event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 goes to the Uri[] callback through FileChooserParams.parseResult. Code
        // 2 goes to the single-Uri callback, which gets null when the choice is cancelled or has
        // no data. Each callback is cleared after one value.
        if (requestCode == REQUEST_SELECT_FILE && uploadMessage != null) {
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            uploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {
            mUploadMessage.onReceiveValue(data == null || resultCode != RESULT_OK ? null : data.getData());
            mUploadMessage = null;
        }
    }

    /**
     * Callable from page JavaScript through Constants.JS_KEY_FACE; it closes this screen.
     */
    @JavascriptInterface
    public void setfinish(){
        finish();
    }

    /**
     * True only when scheme and host match mUrl, ignoring letter case; ports are not compared. An
     * origin that differs only by case matches, but http against an https page does not.
     */
    private boolean isPageOrigin(Uri origin) {
        if (origin == null || mUrl == null) {
            return false;
        }
        Uri page = Uri.parse(mUrl);
        return page.getHost() != null && page.getScheme() != null
                && page.getHost().equalsIgnoreCase(origin.getHost())
                && page.getScheme().equalsIgnoreCase(origin.getScheme());
    }
}
