/*
 * Hosts a web page in a WebView and connects it to native features through a JavaScript bridge.
 * The page can scan QR and barcodes, read magnetic and M1 cards on the payment hardware or over
 * NFC, pick and crop photos, log out, and open the face screen. Each result is pushed back into
 * the page by calling a page function such as setCode, setCard or getuploadfilename. Startup loads
 * the stored server cookies into the WebView before the URL from the intent extra is loaded. Card
 * reading needs blockAddress, which onCreate picks from the master's pos setting, and NFC reading
 * needs initNFC to run first.
 */
package com.dormetor.common.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.velmeria.lmkit.widget.crop.Crop;

import com.ixnoza.net.ApiConstants;
import com.ixnoza.net.CookieUtil;
import com.ixnoza.utils.AppLogger;
import com.ixnoza.utils.UserSetting;
import com.ixnoza.widget.RoundProgressView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.dormetor.R;
import com.dormetor.api.HomeWebApi;
import com.dormetor.app.MultiDex;
import com.dormetor.cardhelper.StringByteUtils;
import com.dormetor.common.constans.Constants;
import com.dormetor.common.interfaces.OnRequestListener;
import com.dormetor.common.model.MasterManager;
import com.dormetor.common.model.RequestResult;
import com.dormetor.common.util.FileUtils;
import com.dormetor.common.util.JsBridge;
import com.dormetor.common.util.NFCM1CardUtils;
import com.dormetor.login.LoginUI;
import com.dormetor.qrcodeutils.CaptureActivity;
import com.sunmi.payservice.hardware.aidl.HardwareOpt;
import com.sunmi.payservice.hardware.aidl.ReadCardCallback;
import com.sunmi.payservice.hardware.aidl.bean.PayCardInfo;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;

public class NormalWebUI extends BaseActivity {
    /**
     * Request code for the WebChromeClient chooser on API 21 and above; onActivityResult sends the
     * picked URIs to uploadMessage.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * Request code for the older openFileChooser overloads; onActivityResult only checks it below
     * API 21.
     */
    private final static int FILECHOOSER_RESULTCODE = 2;

    /**
     * Set from outside this class; the next onPageFinished resets it to false and closes the
     * activity.
     */
    public static boolean closeFlag;
    public static String mImgPath;
    /**
     * The share button does nothing unless both mNewTitle and mNewText are non-empty; onKeyDown
     * clears both on any key press.
     */
    public static String mNewText;
    public static String mNewTitle;
    /**
     * initData resets this to "00" and onKeyDown sets it to "" on every key press.
     */
    public static String surl = "00";

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private RoundProgressView mProgressView;

    private String mUrl;

    private TextView mTitle;
    private Button mBackBtn;
    private Button mShareBtn;
    /**
     * Assigned in onCreate and returned by getUI; it is static, so it keeps the most recently
     * created instance, and the shown code never clears it.
     */
    private static NormalWebUI sInstance;
    private final int SDK_VERSION = Build.VERSION.SDK_INT;
    /**
     * Used both as the request code for permission requests in initView and as the request code
     * for the CaptureActivity scan result.
     */
    private int REQUEST_CODE = 3000;
    private String mBackStyle = "1";
    private boolean mIsUse = false;
    /**
     * Single-URI callback for the older file chooser. It is set to null after it gets its value,
     * so each callback receives exactly one answer.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Multi-URI callback from onShowFileChooser; it stays set until onActivityResult answers it or
     * a new chooser replaces it.
     */
    public ValueCallback<Uri[]> uploadMessage;

    /**
     * Passed to checkCard in swingCard. These AIDL callbacks arrive on a binder thread, so
     * anything that touches views or the WebView is posted with runOnUiThread.
     */
    ReadCardCallback mReadCardCallback = new ReadCardCallback.Stub() {

        @Override
        public void onError(int code, String msg) throws RemoteException {
            // Stops the card check and sets the LED to the same state used by every other stop
            // path, then reports "0" to the page as the failure value.
            mHardwareOpt.cancelCheckCard();
            mHardwareOpt.ledStatusOnDevice(2, 1);
            setCard("0");
        }

        @Override
        public void onCardDetected(PayCardInfo cardInfo) throws RemoteException {
            // Kept in a field so the Runnables posted below can read it after this callback has
            // returned.
            payCardInfo = cardInfo;
            Log.i("###", payCardInfo.toString() + "###" + payCardInfo.cardType);

            // Type 1 sends track2 to the page, type 2 only shows a toast, and type 8 runs M1
            // authentication followed by the block read. Any other type does nothing.
            switch (payCardInfo.cardType) {
                case 1:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setCard(payCardInfo.track2);
                            try {
                                mHardwareOpt.cancelCheckCard();
                                mHardwareOpt.ledStatusOnDevice(2, 1);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                                showToast("未知错误");
                            }
                        }
                    });
                    break;
                case 2:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("是IC卡");
                        }
                    });
                    break;
                case 8:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // m1auth only shows a toast when authentication fails and does not
                            // stop what follows, so the block read is attempted either way.
                            m1auth();
                            try {
                                m1readblock();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                                showToast("未知错误");
                            }
                        }
                    });
                    break;
            }

        }

        @Override
        public void onStartCheckCard() throws RemoteException {

        }
    };

    private NfcAdapter mNfcAdapter;
    private Tag mTag;

    private boolean flag = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        AppLogger.i("ysy dj ###", "返回：requestCode:"+requestCode+",resultCode:"+resultCode);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppLogger.i("ysy dj ###", "进入返回：1 扫条形码");
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;
                // parseResult yields null when the user cancels, and the page's callback receives
                // that null. Clearing the field afterwards lets onShowFileChooser start a new
                // request.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            AppLogger.i("ysy dj ###", "进入返回：2");
            if (null == mUploadMessage)
                return;
            // A cancelled pick or a missing intent is reported as a null Uri rather than being
            // skipped.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
        if (requestCode == Constants.REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {//选择照片回调
            AppLogger.i("ysy dj ###", "进入返回：3");
            List<Uri> uris = Matisse.obtainResult(intent);
            // Only the first selected image is cropped, even when several are returned.
            if (uris.size() > 0)
                corpPhoto(FileUtils.getAbsoluteImagePath(this, uris.get(0)));
        } else if (requestCode == 6709 && resultCode == RESULT_OK) {//裁剪照片回调
            AppLogger.i("ysy dj ###", "进入返回：4");
            uploadPhoto(Constants.PHOTO_PATH);
        } else if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && intent != null) {
            AppLogger.i("ysy dj ###", "进入返回：5");
            // A null extra is not equal to "", so it still reaches setCode, where it becomes the
            // script javascript:setCode('null').
            String scanResult = intent.getStringExtra("result");
            if (!"".equals(scanResult)) {
                Log.e("ysy dj ###", "扫描结果" + scanResult);
                setCode(scanResult);
            } else {
                Log.e("ysy dj ###", "扫描失败");
                Toast.makeText(this, "扫描失败,请重试!", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1 && intent != null) {
            AppLogger.i("ysy dj ###", "进入返回：6");
            @SuppressWarnings({"unchecked", "SuspiciousMethodCalls"})
            ArrayList<HashMap<String, String>> data = (ArrayList<HashMap<String, String>>) intent.getExtras().getSerializable("data");
            if (data != null) {
                for (HashMap<String, String> map : data) {
                    AppLogger.i("sunmi", map.get("TYPE"));
                    AppLogger.i("sunmi", map.get("VALUE"));
                    setCode(map.get("VALUE"));
                }
            } else{
                showToastOnUI("扫描失败,请重试!");
            }
        } else if (requestCode == IntentIntegrator.REQUEST_CODE && resultCode == RESULT_OK && intent != null) {//扫条码回调
            // The one-dimensional barcode scan started by ScanOneDCode returns here; only the
            // decoded contents go to the page, and the saved image path is only logged.
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            AppLogger.i("ysy dj ###", "扫描条形码完成：7 ");
            if (result != null) {
                AppLogger.i("ysy dj ###", "扫描条形码完成"+" 图片地址"+result.getBarcodeImagePath());
                setCode(result.getContents());
            } else {
                Log.e("ysy dj ###", "扫描失败");
                Toast.makeText(this, "扫描失败,请重试!", Toast.LENGTH_SHORT).show();
            }
        }else{
            AppLogger.i("ysy dj ###", "进入返回：8");
        }
    }

    /**
     * 裁剪照片
     *
     * @param path 源照片路径
     */
    private void corpPhoto(String path) {
        // Crops the image to a square of at most 360 by 360 and writes it to Constants.PHOTO_PATH.
        // The result comes back to onActivityResult, which then uploads that file.
        Uri source = Uri.fromFile(new File(path));
        Uri output = Uri.fromFile(new File(Constants.PHOTO_PATH));
        new Crop(source).output(output).withMaxSize(360, 360).asSquare().start(this);
    }

    @JavascriptInterface
    public void setfinish() {
        finish();
    }

    private void uploadPhoto(String path) {
        // The server message is shown as a toast whether or not the upload succeeds. Only on
        // success is the returned URL passed to the page's getuploadfilename function.
        HomeWebApi.uploadAvatar(path, new OnRequestListener<RequestResult>() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onComplete(RequestResult requestResult) {
                showToast(requestResult.getMsg());
                if (requestResult.isSuccess()) {
                    String url = (String) requestResult.getData();
                    AppLogger.d("Matisse", "ysy url: " + url);
                    // On API levels below 19 a javascript: URL goes through loadUrl; from 19 on,
                    // evaluateJavascript is used and its result is ignored. setCode, setCard,
                    // getuserinfo and onResume use the same pattern.
                    if (SDK_VERSION < Build.VERSION_CODES.KITKAT) {
                        mWebView.loadUrl("javascript:getuploadfilename('" + url + "')");
                    } else {
                        mWebView.evaluateJavascript("javascript:getuploadfilename('" + url + "')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Runs when message 3 arrives in handleMessage and sends the master id and password to the
     * page's Setuserinfo function.
     */
    private void getuserinfo() {
        final String script = "javascript:Setuserinfo('" + MasterManager.getMasterId() + "','"
                + MasterManager.getMasterUserPwd() + "','3')";
        runOnUiThread(new Runnable() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void run() {
                // String.valueOf turns a null URL into "null", which parses to a Uri with no host,
                // so isAppServerOrigin returns false and nothing is sent.
                if (!isAppServerOrigin(Uri.parse(String.valueOf(mWebView.getUrl())))) {
                    return;
                }
                if (SDK_VERSION < Build.VERSION_CODES.KITKAT) {
                    mWebView.loadUrl(script);
                } else {
                    mWebView.evaluateJavascript(script, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }
            }
        });
    }

    private void setCode(final String code) {
        runOnUiThread(new Runnable() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void run() {
                // 转义扫码内容，避免其作为脚本执行
                String safeCode = code == null ? null : code.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r");
                // Backslashes are doubled before quotes are escaped, so the backslashes added for
                // quotes are not doubled again. For example, a'b becomes setCode('a\'b'), and a\b
                // becomes setCode('a\\b').
                String script = "javascript:setCode('" + safeCode + "')";
                if (SDK_VERSION < Build.VERSION_CODES.KITKAT) {
                    mWebView.loadUrl(script);
                } else {
                    mWebView.evaluateJavascript(script, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Opens this screen with the given URL in the Constants.URL_EXTRA extra, which initData reads
     * back.
     */
    public static void startActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, NormalWebUI.class);
        intent.putExtra(Constants.URL_EXTRA, url);
        activity.startActivity(intent);
    }
     /**
      * Builds exactly the same intent as startActivity.
      */
     public static void startActivity1(Activity activity, String url) {
        Intent intent = new Intent(activity, NormalWebUI.class);
        intent.putExtra(Constants.URL_EXTRA, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers for message 3, publishes this instance for getUI, and chooses the card block
        // to read.
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.ui_normal_web);

        mHardwareOpt = MultiDex.mHardwareOpt;


        registerMessages(mMessage);
        sInstance = this;

        // "M1ID" and "ID" use block 0 and "M1" uses block 33. Any other pos leaves the field at
        // its initial value of 0.
        if ("M1ID".equals(MasterManager.getMaster().getPos())) {
            blockAddress = 0;
        }

        if ("M1".equals(MasterManager.getMaster().getPos())) {
            blockAddress = 33;
        }
        if ("ID".equals(MasterManager.getMaster().getPos())) {
            blockAddress = 0;
        }

    }

    /**
     * May return null if no instance has been created yet.
     */
    public static NormalWebUI getUI() {
        return sInstance;
    }

    /**
     * Message ids passed to registerMessages; handleMessage acts on 3 by calling getuserinfo.
     */
    private int[] mMessage = {
            3
    };


    @Override
    protected boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                getuserinfo();
                break;
        }

        return false;
    }

    @Override
    public void initView() {
        mWebView = (WebView) findViewById(R.id.normal_webview);
        mProgressBar = (ProgressBar) findViewById(R.id.web_pro);
        mTitle = (TextView) findViewById(R.id.title_tile);
        mBackBtn = (Button) findViewById(R.id.title_left);
        mShareBtn = (Button) findViewById(R.id.title_right);
        mProgressView = (RoundProgressView) findViewById(R.id.web_view_round_progress);
        if (!hasPermission(Manifest.permission.CAMERA)) {
            requestPermission(REQUEST_CODE, Manifest.permission.CAMERA);
        }
        if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(REQUEST_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!hasPermission(Manifest.permission.CAPTURE_VIDEO_OUTPUT)) {
            requestPermission(REQUEST_CODE, Manifest.permission.CAPTURE_VIDEO_OUTPUT);
        }
    }

    @Override
    public void initData() {
        mUrl = getIntent().getStringExtra(Constants.URL_EXTRA);

        WebSettings webSettings = mWebView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        // 设置使用够使用JS方法
        webSettings.setUseWideViewPort(true);
        // 设置 WebView 是否支持多屏窗口。
        webSettings.setLoadWithOverviewMode(true);
        // 缩放至屏幕的大小
        webSettings.setDomStorageEnabled(true);
        // 开启 DOM storage API 功能
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 设置编码格式
        webSettings.setAllowContentAccess(true);
        // File URLs may be opened, but the two settings below stop script loaded from a file URL
        // from reading other files or other origins.
        webSettings.setAllowFileAccess(true);
        //设置 WebView 是否允许通过 file url 加载的 Javascript 读取其他的本地文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        surl = "00";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings()
                    .setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.getSettings().setJavaScriptEnabled(true);

        // Two bridge objects are exposed: JsBridge under Constants.JS_KEY, and this activity under
        // Constants.JS_KEY_WEB, which makes every @JavascriptInterface method here callable from
        // the page.
        mWebView.addJavascriptInterface(new JsBridge(this), Constants.JS_KEY);
        mWebView.addJavascriptInterface(this, Constants.JS_KEY_WEB);

        CookieSyncManager.createInstance(this);

        CookieManager cookieManager;
        cookieManager = CookieManager.getInstance();
        // Cookies are looked up under the page URL for the server index in UserSetting. When no
        // list is stored, the for-each over null throws NullPointerException, which the catch
        // below absorbs.
        List<Cookie> cookies = CookieUtil.getInstance().getCookieMap().get(ApiConstants.PAGE_URL[UserSetting.getServcerIndex()]);
        try {
            for (Cookie cookie : cookies) {
                cookieManager.setCookie(ApiConstants.PAGE_URL[UserSetting.getServcerIndex()], cookie.toString());
            }
        } catch (NullPointerException e) {
            // 当前服务器没有保存的 cookie
        }

        AppLogger.i("cookie", (cookieManager.getCookie("https://shop.example/tools") != null) + " server：" + UserSetting.getServcerIndex());

        // Pushes the cookies to storage before loadUrl runs further down, so the first request
        // already carries them.
        CookieSyncManager.getInstance().sync();

        mWebView.setWebChromeClient(new WebChromeClient() {
            // The openFileChooser overloads are not public WebChromeClient API, so they carry no
            // @Override. All three store the callback in mUploadMessage and open an image picker
            // under FILECHOOSER_RESULTCODE.
            protected void openFileChooser(ValueCallback uploadMsg,
                                           String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(
                        Intent.createChooser(i, "File Browser"),
                        FILECHOOSER_RESULTCODE);
            }

            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);

            }


            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // The bar is hidden only at exactly 100; any other value shows it and updates it.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onPermissionRequest(PermissionRequest request) {
                AppLogger.i("###","申请权限"+request.getOrigin().toString());
                String[] ps=request.getResources();
                for(String p:ps){
                    AppLogger.i("###","申请权限"+p);
                }
                if (isAppServerOrigin(request.getOrigin())) {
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

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView
                                                     webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Any earlier callback still waiting is answered with null first, so the page is
                // never left waiting and the new request can take its place.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;

                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    uploadMessage = null;
                    Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }

        });





        mWebView.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLogger.i("ysy判断是不是详情页", "");
                // 非 http(s) 链接交给系统处理
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        NormalWebUI.this.startActivity(intent);
                    } catch (Exception e) {
                        // 没有可处理该链接的应用
                    }
                    return true;
                }
                // Returning false lets the WebView load http and https links itself.
                return false;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressView.show("加载中");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                AppLogger.i("=======>ysy view.getTitle()", view.getTitle());

                if("".equals(view.getTitle())||"找不到网页".equals(view.getTitle())||"about:blank".equals(view.getTitle()))
                {
                    finish();
                }

                if(closeFlag){
                    closeFlag=false;
                    AppLogger.i("============================dj", "dj-close");
                    finish();
                }else {
                    if("weixin".equals(view.getTitle())){
                        mTitle.setText("微信支付");
                    }else if(view.getTitle().length()>5){
                        if (!("http".equals(view.getTitle().substring(0,4))||"mall".equals(view.getTitle().substring(0,4))||"www.".equals(view.getTitle().substring(0,4))||"serv".equals(view.getTitle().substring(0,4)))) {
                            mTitle.setText(""+ view.getTitle());
                        } else {
                            mTitle.setText("");
                        }
                    }else{
                        mTitle.setText(""+ view.getTitle());
                    }
                }
                mProgressView.dismiss();

                super.onPageFinished(view, url);
            }
        });
        // Loads the URL from the intent extra only after the settings, bridges, cookies and both
        // clients are in place.
        mWebView.loadUrl(mUrl);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLogger.i("", "===================>点了返回");
                finish();
            }
        });

        AppLogger.i("ysydj33333333", "m22");

        mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(mNewTitle) && !TextUtils.isEmpty(mNewText)) {
                    showShare();
                }
            }
        });

    }

    /**
     * 监听设备上的虚拟硬键盘
     *
     * @param keyCode 点击的按钮代码
     * @param event   点击的事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLogger.i("=============ysydj222222222", "back1");
        mNewTitle = "";
        mNewText = "";
        surl = "";

        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            AppLogger.i("====================ysydj", "back2");
            // indexOf greater than 0 means the page name occurs after the start of the URL; on
            // that page, back closes the screen instead of going back in history.
            if (mWebView.getUrl().indexOf("tk-list-enter.html") > 0) {
                finish();
                return false;
            }
            mWebView.goBack();

            mShareBtn.setVisibility(View.GONE);
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @JavascriptInterface
    public void logout() {
        UserSetting.setIsLogin(false);
        UserSetting.setUserAccount("");
        UserSetting.setUserOpenid("");
        UserSetting.setUserAuthType("");
        UserSetting.setUserPwd("");
        CookieUtil.getInstance().getCookieMap().put(ApiConstants.PAGE_URL[0], null);
        CookieUtil.getInstance().getCookieMap().put(ApiConstants.PAGE_URL[1], null);
        startActivity(new Intent(this, LoginUI.class));
        finish();
    }

    @JavascriptInterface
    public void ScanCode() {
        String brand = android.os.Build.BRAND;
        AppLogger.i("sunmi ###", brand);

        if ("SUNMI".equals(brand)) {
            Intent intent = new Intent("com.summi.scan");
            intent.setPackage("com.sunmi.sunmiqrcodescanner");
            intent.putExtra("CURRENT_PPI", 3);//当前分辨率，如非商米设备，此参数可忽略
            intent.putExtra("PLAY_SOUND", true);//识别成功是否发出声音
            intent.putExtra("PLAY_VIBRATE", false);//识别成功是否震动
            intent.putExtra("IDENTIFY_INVERSE_QR_CODE", true);//是否识别反色二维码
            intent.putExtra("IDENTIFY_MORE_CODE", false);
            /**
             * 是否显示设置图标功能。设为true，会显示设置按钮，点击跳转到扫描设置界面。
             * 为false，则不显示设置图标。默认不显示。
             */
            intent.putExtra("IS_SHOW_SETTING", true);
            intent.putExtra("IS_SHOW_ALBUM", true);
            startActivityForResult(intent, 1);
        } else {
            startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_CODE);
        }

    }

    @JavascriptInterface
    public void ScanOneDCode(){
        IntentIntegrator integrator = new IntentIntegrator(this);
        /* 只识别一维码 */
        integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
        integrator.setPrompt("扫描条形码"); //底部提示文字
        integrator.setCameraId(0); // 指定要使用的相机,0为后置，1为前置。
        integrator.setBeepEnabled(false); //关闭播放声音
        integrator.setBarcodeImageEnabled(true); //保存条码图片，扫码结果里面包括该图片文件的路径
        integrator.initiateScan(); // 打开扫码界面

    }

    @JavascriptInterface
    public void ScanCard() {
        try {
            swingCard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * keyType is passed unchanged to mifareAuth. blockAddress is set in onCreate and used by both
     * the hardware and the NFC read paths.
     */
    int keyType = 0;
    int blockAddress = 0;

    @JavascriptInterface
    public void initNFC() {
        try{
            //获取权限
            if (!hasPermission(Manifest.permission.NFC)) {
                requestPermission(1, Manifest.permission.NFC);
            }

            mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
            if (mNfcAdapter == null) {
                showToast("设备不支持NFC！");
                return;
            }
            if (!mNfcAdapter.isEnabled()) {
                showToast("请在系统设置中先启用NFC功能！");
                return;
            }
            NFCM1CardUtils.setPendingIntent(PendingIntent.getActivity(NormalWebUI.this, 0, new Intent(NormalWebUI.this, getClass()), 0));
            mTag = getIntent().getParcelableExtra(NfcAdapter.EXTRA_TAG);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void ScanCardByNFC() {
        try {
            swingCardByNFC(mTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用NFC进行读卡操作
     */
    private void swingCardByNFC(Tag tag) {
        try {
            String cardNo = NFCM1CardUtils.readCard(tag, blockAddress / 4, blockAddress, "");
            if (cardNo != null && !"".equals(cardNo)) {
                if (blockAddress == 0) {
                    System.out.println(cardNo);
                    String byte0 = cardNo.substring(0, 2);
                    System.out.println(byte0);
                    String byte1 = cardNo.substring(2, 4);
                    System.out.println(byte1);
                    String byte2 = cardNo.substring(4, 6);
                    System.out.println(byte2);
                    String byte3 = cardNo.substring(6, 8);
                    System.out.println(byte3);
                    Long cardNumber = Long.parseLong(byte3 + byte2 + byte1 + byte0, 16);
                    System.out.println(cardNumber);
                    setCard(cardNumber.toString());
                }
                if (blockAddress == 33) {
                    System.out.println(cardNo);
                    String byte0 = cardNo.substring(0, 2);
                    System.out.println(byte0);
                    String byte1 = cardNo.substring(2, 4);
                    System.out.println(byte1);
                    String byte2 = cardNo.substring(4, 6);
                    System.out.println(byte2);
                    String byte3 = cardNo.substring(6, 8);
                    System.out.println(byte3);
                    Long cardNumber = Long.parseLong(byte3 + byte2 + byte1 + byte0, 16);
                    System.out.println(cardNumber);
                    setCard(cardNumber.toString());
                }
            } else {
                // Shown when the read returns null or an empty string.
                showToast("读卡失败,请检查密码是否正确");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 柜台读卡
     */
    private void swingCard() {
        try {
            AppLogger.i("###", "打开LED灯");
            mHardwareOpt.ledStatusOnDevice(0x02, 0);

            // 读卡类型标志
            mHardwareOpt.checkCard(11, mReadCardCallback, 60);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                mHardwareOpt.ledStatusOnDevice(0x02, 1);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Taken from MultiDex.mHardwareOpt in onCreate; onDestroy and onPause check it for null before
     * use.
     */
    private HardwareOpt mHardwareOpt;
    PayCardInfo payCardInfo;

    /**
     * The default key string is replaced by the master's idpwd when that value is non-empty, and
     * it is converted from hex to bytes. A non-zero result code only produces a toast showing the
     * code.
     */
    private void m1auth() {
        // 密码验证认证
        try {
            String key = "ffffffffffff";
            if (MasterManager.getMaster().getIdpwd() != null &&
                    !"".equals(MasterManager.getMaster().getIdpwd())) {
                key = MasterManager.getMaster().getIdpwd();
            }

            AppLogger.i("dj ### key", "" + blockAddress);

            byte[] cardKey = StringByteUtils.hexStringToBytes(key);
            int result = mHardwareOpt.mifareAuth(keyType, blockAddress, cardKey);
            if (result != 0) {
                Toast.makeText(NormalWebUI.this,
                        NormalWebUI.this.getString(R.string.m1auth) + getString(R.string.m1error) + ",返回错误码：" + result, Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            Toast.makeText(NormalWebUI.this,
                    this.getString(R.string.m1auth) + getString(R.string.m1error) + ",报错提示：" + e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void m1readblock() throws RemoteException { // M1卡块读取

        try {
            byte[] cardBuffer = new byte[4 * 65];
            int result = mHardwareOpt.mifareReadBlock(blockAddress, cardBuffer);
            if (result == 0) {

                // 读卡成功，立即关闭灯
                String cardData = StringByteUtils.bytesToHexString(cardBuffer);
                String cardNo="";
                // 打印读到的M1卡信息
                Log.i("m1readblock", cardData);

                String[] hexBytes = cardData.split(" ");
                if(blockAddress==0){
                    cardNo = Long.valueOf(Long.parseLong(hexBytes[5] + hexBytes[4] + hexBytes[3] + hexBytes[2], 16)).toString();
                    Log.i("###m1readblock card0", cardNo);
                }
                if(blockAddress==33){
                    cardNo = hexBytes[2] + hexBytes[3] + hexBytes[4] + hexBytes[5]+hexBytes[6];
                    Log.i("###m1readblock card21", cardNo);
                }

                setCard(cardNo);
                mHardwareOpt.cancelCheckCard();
                mHardwareOpt.ledStatusOnDevice(0x02, 1);

            } else {
                // 读卡失败
                Toast.makeText(NormalWebUI.this,
                        this.getString(R.string.m1readblock) + getString(R.string.m1error) + ",返回错误码：" + result,
                        Toast.LENGTH_SHORT).show();
                mHardwareOpt.cancelCheckCard();
                mHardwareOpt.ledStatusOnDevice(0x02, 1);
                setCard("0");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            Toast.makeText(NormalWebUI.this,
                    this.getString(R.string.m1readblock) + getString(R.string.m1error) + ",报错提示：" + e.getMessage(),
                    Toast.LENGTH_SHORT).show();
            mHardwareOpt.cancelCheckCard();
            mHardwareOpt.ledStatusOnDevice(0x02, 1);
            setCard("0");
        } catch (NullPointerException e) {
            Toast.makeText(NormalWebUI.this,
                    "读卡失败，请重试",
                    Toast.LENGTH_SHORT).show();
            mHardwareOpt.cancelCheckCard();
            mHardwareOpt.ledStatusOnDevice(0x02, 1);
            setCard("0");
        }

    }

    /**
     * Inserts the value unchanged between single quotes in setCard(...). Error paths send "0", and
     * the page receives it just like a card number.
     */
    private void setCard(final String code) {
        runOnUiThread(new Runnable() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void run() {
                String script = "javascript:setCard('" + code + "')";
                if (SDK_VERSION < Build.VERSION_CODES.KITKAT) {
                    mWebView.loadUrl(script);
                } else {
                    mWebView.evaluateJavascript(script, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Stops any card check that is still running and resets the LED when the screen goes away.
        super.onDestroy();
        try {
            if (mHardwareOpt != null) {
                mHardwareOpt.cancelCheckCard();
                mHardwareOpt.ledStatusOnDevice(0x02, 1);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            showToast("未知错误");
        }catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {


        // An empty mUrl calls finish, but the method goes on to call super.onResume, enable NFC
        // dispatch and call faceBack.
        AppLogger.i("###", "resume" + mUrl);

        if (TextUtils.isEmpty(mUrl))
            finish();
        super.onResume();

        if (mNfcAdapter != null && mNfcAdapter.isEnabled()) {
            // Foreground dispatch sends scanned tags to this activity through onNewIntent. onPause
            // disables it, because dispatch may only stay enabled while the activity is in the
            // foreground.
            mNfcAdapter.enableForegroundDispatch(this, NFCM1CardUtils.getPendingIntent(), null, null);
        }

        // Calls the page's faceBack function on every resume, including the return from FaceUI
        // opened by toFaceUI.
        runOnUiThread(() -> {
            if (SDK_VERSION < Build.VERSION_CODES.KITKAT) {
                mWebView.loadUrl("javascript:faceBack()");
            } else {
                mWebView.evaluateJavascript("javascript:faceBack()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (mHardwareOpt != null) {
                mHardwareOpt.cancelCheckCard();
                mHardwareOpt.ledStatusOnDevice(0x02, 1);
            }

            if (mNfcAdapter != null && mNfcAdapter.isEnabled()) {
                mNfcAdapter.disableForegroundDispatch(this);
                AppLogger.i("###", "nfc pause");
            }

        } catch (RemoteException e) {
            e.printStackTrace();
            showToast("未知错误");
        }catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mNfcAdapter = NFCM1CardUtils.isNfcAble(this);
        NFCM1CardUtils.setPendingIntent(PendingIntent.getActivity(this, 0, new Intent(this, getClass()), 0));
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        NFCM1CardUtils.isMifareClassic(tag, this);
        AppLogger.i("###", "onNewIntent");
        swingCardByNFC(tag);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @JavascriptInterface
    public void setTitle(final String url) {
        runOnUiThread(() -> mTitle.setText(url));
    }

    private void showToastOnUI(String msg) {
        showToast(msg);
    }

    static boolean isAppServerOrigin(Uri origin) {
        if (origin == null || origin.getHost() == null) {
            return false;
        }
        for (String[] urls : new String[][]{ApiConstants.URL, ApiConstants.PAGE_URL}) {
            if (urls == null) {
                continue;
            }
            for (String url : urls) {
                if (url == null) {
                    continue;
                }
                String host = Uri.parse(url).getHost();
                if (host != null && host.equalsIgnoreCase(origin.getHost())) {
                    return true;
                }
            }
        }
        return false;
    }


    @JavascriptInterface
    public void toFaceUI() {
        FaceUI.startActivity(this, ApiConstants.URL[UserSetting.getServcerIndex()] + "/post.ashx?act=face_search_to");
    }


    private void showShare() {
    }

}
