/*
 * Hosts the app's home web page in a WebView fragment and connects it to the device: the page
 * calls methods on this fragment through a JavaScript interface, and native results go back by
 * calling page functions such as setCard, setCode and getuploadfilename. onCreateView reads the
 * card mode, sets the block address and builds the WebView via initView then initData. Cards are
 * read either through the hardware service (swingCard, then mReadCardCallback, then m1auth and
 * m1readblock) or through Android NFC (swingCardByNFC). File choosers, scanners and photo cropping
 * start activities whose results all come back through onActivityResult, keyed by request code.
 * The hardware LED and card detection are turned off again on every outcome and in onPause and
 * onDestroy.
 */
package com.dormetor.common.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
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

/**
 * Fragment shown by the home screen; most of its public surface is called from page JavaScript
 * rather than from native code.
 */
public class HomeWebUI extends BaseFragment {

    /**
     * Read once so every page callback can choose between loadUrl with a javascript: URL and
     * evaluateJavascript, which needs API 19.
     */
    private final int SDK_VERSION = Build.VERSION.SDK_INT;

    private static final int FILECHOOSER_RESULTCODE = 2;
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * Pending callback from the pre-Lollipop openFileChooser overloads; it is answered and cleared
     * when FILECHOOSER_RESULTCODE comes back.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser; it is answered and cleared when REQUEST_SELECT_FILE
     * comes back.
     */
    public ValueCallback<Uri[]> uploadMessage;

    private Button mBackBtn; // 顶部标题懒返回键;
    private Button mShareBtn; // 顶部分享按钮;
    private RoundProgressView mProgressView;
    private String mUrl; // URL
    private WebView mWebView; // WebView
    private TextView mTitle;
    private static HomeWebUI sInstance;

    private int REQUEST_CODE = 3000;
    private boolean flag = true;
    private String mBackStyle = "1";
    private boolean mIsUse = false;

    /**
     * Static so other screens can set share text; the back button clears both fields, and the
     * share button checks them.
     */
    public static String mNewTitle;
    public static String mNewText;
    public static String mImgPath;
    /**
     * When set, the next onPageFinished resets it and leaves the title bar as it is.
     */
    public static boolean closeFlag = false;
    /**
     * Reset to "00" each time initData runs.
     */
    public static String surl = "00";

    // 读卡相关参数
    private NfcAdapter mNfcAdapter;
    /**
     * NFC tag taken from the host activity's launching intent; it is null unless that intent
     * carried EXTRA_TAG, and it is used later by ScanCardByNFC.
     */
    private Tag mTag;
    /**
     * Hardware service handle shared through MultiDex; it may be null, which is why onPause and
     * onDestroy check it first.
     */
    private HardwareOpt mHardwareOpt;


    /**
     * The URL is loaded only when initData runs, so it must be set before the view is created.
     */
    public HomeWebUI(String mUrl) {
        this.mUrl = mUrl;
    }

    public HomeWebUI() {
    }

    /**
     * Opens the URL in a separate NormalWebUI activity rather than in this fragment.
     */
    public static void startActivity(Activity ac, String url) {
        Intent intent = new Intent(ac, NormalWebUI.class);
        intent.putExtra(Constants.URL_EXTRA, url);
        ac.startActivity(intent);
    }

    /**
     * Does the same thing as startActivity.
     */
    public static void startActivity1(Activity ac, String url) {
        Intent intent = new Intent(ac, NormalWebUI.class);
        intent.putExtra(Constants.URL_EXTRA, url);
        ac.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here: the hardware, NFC and block address are set before initView and
        // initData, so the page can ask for a card read as soon as it loads.
        mView = inflater.inflate(R.layout.ui_fragment_web, container, false);
        mHardwareOpt = MultiDex.mHardwareOpt;
        mNfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());
        // This PendingIntent reopens the host activity's own class, and onResume hands it to
        // enableForegroundDispatch, so tags scanned while in the foreground come back to that
        // activity.
        NFCM1CardUtils.setPendingIntent(PendingIntent.getActivity(getActivity(), 0, new Intent(getActivity(), getActivity().getClass()), 0));
        mTag = getActivity().getIntent().getParcelableExtra(NfcAdapter.EXTRA_TAG);

        // 初始化消息
        registerMessages(mMessage);
        // Kept in a static so getUI can reach the live fragment; onDestroy clears it only if it
        // still points here.
        sInstance = this;

        // 根据读卡方式设置块地址
        if ("M1ID".equals(MasterManager.getMaster().getPos())) {
            blockAddress = 0;
        }

        if ("M1".equals(MasterManager.getMaster().getPos())) {
            blockAddress = 33;
        }

        if ("ID".equals(MasterManager.getMaster().getPos())) {
            blockAddress = 0;
        }

        initView(mView);
        initData();
        return mView;
    }

    public static HomeWebUI getUI() {
        return sInstance;
    }

    @Override
    protected boolean handleMessage(Message message) {
        if (message.what == 3) {
            getuserinfo();
        }

        return false;
    }

    @Override
    public void initView(View view) {
        mWebView = (WebView) view.findViewById(R.id.normal_webview);
        mTitle = (TextView) view.findViewById(R.id.title_tile);
        mBackBtn = (Button) view.findViewById(R.id.title_left);
        mShareBtn = (Button) view.findViewById(R.id.title_right);
        mProgressView = (RoundProgressView) view.findViewById(R.id.web_view_round_progress);
    }

    @Override
    public void initData() {

        // Settings must be applied before loadUrl at the end of this method, or the first page
        // would load without JavaScript or DOM storage.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);        //设定支持viewport
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowContentAccess(true);

        // File URLs may load, but a file page may not read other file or cross-origin content.
        webSettings.setAllowFileAccess(true);// 设置允许通过file协议加载本地文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        surl = "00";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.getSettings().setJavaScriptEnabled(true);

        // Two bridges are exposed: JsBridge under JS_KEY and this fragment under JS_KEY_WEB, so
        // page code reaches the @JavascriptInterface methods below by those names.
        mWebView.addJavascriptInterface(new JsBridge(getActivity()), Constants.JS_KEY);
        mWebView.addJavascriptInterface(this, Constants.JS_KEY_WEB);


        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        List<Cookie> cookieList;

        // Copies the HTTP client's session cookies for the current server's page URL into the
        // WebView cookie store, so page requests carry the same login.
        cookieList = CookieUtil.getInstance().getCookieMap().get(ApiConstants.PAGE_URL[UserSetting.getServcerIndex()]);
        try {
            for (Cookie cookie : cookieList) {
                cookieManager.setCookie(ApiConstants.PAGE_URL[UserSetting.getServcerIndex()], cookie.toString());
            }
        } catch (NullPointerException ignore) {
        }

        // Flushes the copied cookies before the first loadUrl so the initial request sends them.
        CookieSyncManager.getInstance().sync();

        AppLogger.i("ysy1", "");

        mWebView.setWebChromeClient(new WebChromeClient() {

            // These openFileChooser overloads have no @Override because older WebViews find them
            // by name; each keeps the callback and opens an image picker answered under
            // FILECHOOSER_RESULTCODE.
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                AppLogger.i("ysy2", "");
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                AppLogger.i("ysy3", "");
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                AppLogger.i("ysy4", "");

                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                }
                uploadMessage = filePathCallback;
                try {
                    startActivityForResult(fileChooserParams.createIntent(), REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    uploadMessage = null;
                    return false;
                }
                return true;
            }

        });


        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLogger.i("ysy判断是不是详情页", "");
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception ignored) {

                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                AppLogger.i("ysy view.getTitle()", view.getTitle());
                if (!"".equals(view.getTitle())) {
                    if (!"找不到网页".equals(view.getTitle())) {
                        if (!"about:blank".equals(view.getTitle())) {
                        }
                    }
                }
                if (closeFlag) {
                    closeFlag = false;
                    AppLogger.i("dj", "dj-close");
                } else {
                    if ("weixin".equals(view.getTitle())) {
                        mTitle.setText("微信支付");
                    } else {
                        // The length check keeps substring(0, 4) in range, and short titles such
                        // as "http" (4 characters) skip the prefix test and are shown.
                        if (view.getTitle().length() > 5) {
                            if ("http".equals(view.getTitle().substring(0, 4)) || "mall".equals(view.getTitle().substring(0, 4))
                                    || "www.".equals(view.getTitle().substring(0, 4)) || "serv".equals(view.getTitle().substring(0, 4))) {
                                mTitle.setText("");
                            } else {
                                mTitle.setText("" + view.getTitle());
                            }
                        } else {
                            mTitle.setText("" + view.getTitle());
                        }

                    }

                }
                super.onPageFinished(view, url);

            }
        });


        // Loads the URL passed to the constructor; with the no-argument constructor mUrl is null.
        mWebView.loadUrl(mUrl);


        mBackBtn.setOnClickListener(view -> {
            mNewTitle = "";
            mNewText = "";
            // Navigates back only when there is WebView history, and not while the current URL
            // contains "tk-list-enter.html" after its first character, which makes that page a
            // stop point.
            if (mWebView.canGoBack()) {
                if (mWebView.getUrl().indexOf("tk-list-enter.html") > 0) {
                    return;
                }
                mWebView.goBack();
            }
        });

        AppLogger.i("ysydj33333333", "m22");
        mShareBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(mNewTitle) && !TextUtils.isEmpty(mNewText)) {
                    return;
                }
            }
        });

    }

    @JavascriptInterface
    public void logout() {
        //是否登录
        UserSetting.setIsLogin(false);

        //清除用户信息
        UserSetting.setUserAccount("");
        UserSetting.setUserOpenid("");
        UserSetting.setUserAuthType("");
        UserSetting.setUserPwd("");
        //移除cookie
        CookieUtil.getInstance().getCookieMap().put(ApiConstants.PAGE_URL[0], null);
        CookieUtil.getInstance().getCookieMap().put(ApiConstants.PAGE_URL[1], null);
        startActivity(new Intent(getActivity(), LoginUI.class));

    }

    @JavascriptInterface
    public void ScanCode() {
        String brand = android.os.Build.BRAND;
        AppLogger.i("sunmi ###", brand);
        if ("SUNMI".equals(brand)) {
            Intent intent = new Intent("com.summi.scan");
            intent.setPackage("com.sunmi.sunmiqrcodescanner");
            intent.putExtra("CURRENT_PPI", 3);//当前分辨率
            intent.putExtra("PLAY_SOUND", true);//扫描成功后是否有声音
            intent.putExtra("PLAY_VIBRATE", false);//扫描成功后是否震动
            intent.putExtra("IDENTIFY_INVERSE_QR_CODE", true);//识别反色二维码
            intent.putExtra("IDENTIFY_MORE_CODE", false);//识别画面中多个二维码
            intent.putExtra("IS_SHOW_SETTING", true);//是否显示右上角设置按钮
            intent.putExtra("IS_SHOW_ALBUM", true);//是否显示从相册选择图片按钮
            startActivityForResult(intent, 1);
        } else {
            startActivityForResult(new Intent(getActivity(), CaptureActivity.class), REQUEST_CODE);
        }
    }

    @JavascriptInterface
    public void ScanCard() {
        try {
            swingCard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openUrl() {
        showToast("读卡失败,请检查密码是否正确");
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
     * NFC读卡
     */
    private void swingCardByNFC(Tag detectedTag) {
        try {
            String cardInfo = NFCM1CardUtils.readCard(detectedTag, blockAddress / 4, blockAddress, "");

            // A null or empty result means the read or authentication failed, so the page gets no
            // setCard call on this path.
            if (cardInfo == null || "".equals(cardInfo)) {
                showToast("读卡失败,请检查密码是否正确");
            } else {
                String byte0;
                String byte1;
                String byte2;
                String byte3;
                String hex;
                long cardNumber;
                // The first 8 hex characters are reversed byte by byte: "78563412" becomes
                // "12345678", which parses to 305419896 and is sent as a decimal string. The block
                // 33 branch below does the same thing.
                if (blockAddress == 0) {
                    System.out.println(cardInfo);
                    byte0 = cardInfo.substring(0, 2);
                    System.out.println(byte0);
                    byte1 = cardInfo.substring(2, 4);
                    System.out.println(byte1);
                    byte2 = cardInfo.substring(4, 6);
                    System.out.println(byte2);
                    byte3 = cardInfo.substring(6, 8);
                    System.out.println(byte3);
                    hex = byte3 + byte2 + byte1 + byte0;
                    // Eight hex digits are at most 4294967295, which fits in a long, so parseLong
                    // here cannot overflow.
                    cardNumber = Long.parseLong(hex, 16);
                    System.out.println(cardNumber);
                    setCard(cardNumber + "");
                }
                if (blockAddress == 33) {
                    System.out.println(cardInfo);
                    byte0 = cardInfo.substring(0, 2);
                    System.out.println(byte0);
                    byte1 = cardInfo.substring(2, 4);
                    System.out.println(byte1);
                    byte2 = cardInfo.substring(4, 6);
                    System.out.println(byte2);
                    byte3 = cardInfo.substring(6, 8);
                    System.out.println(byte3);
                    hex = byte3 + byte2 + byte1 + byte0;
                    cardNumber = Long.parseLong(hex, 16);
                    System.out.println(cardNumber);
                    setCard(cardNumber + "");
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }


    }


    /**
     * Turns the LED on and asks the hardware service to detect a card, reporting to
     * mReadCardCallback; if either call throws, it tries to turn the LED off again.
     */
    private void swingCard() {
        try {
            //打开led灯
            AppLogger.i("###", "打开LED灯");
            mHardwareOpt.ledStatusOnDevice(2, 0);
            //检卡
            mHardwareOpt.checkCard(11, mReadCardCallback, 60);

        } catch (Exception e) {
            e.printStackTrace();
            try {
                mHardwareOpt.ledStatusOnDevice(2, 1);

            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Hardware service callback, run off the UI thread, so every UI or page update below is posted
     * with runOnUiThread.
     */
    ReadCardCallback mReadCardCallback = new ReadCardCallback.Stub() {
        @Override
        public void onStartCheckCard() throws RemoteException {

        }

        @Override
        public void onError(int resultCode, String reason) throws RemoteException {
            //关灯
            mHardwareOpt.cancelCheckCard();
            // On a detection error the check is cancelled, the LED is turned off, and "0" is sent
            // so the page knows no card was read.
            mHardwareOpt.ledStatusOnDevice(2, 1);
            setCard("0");
        }

        @Override
        public void onCardDetected(PayCardInfo info) throws RemoteException {
            payCardInfo = info;
            Log.i("###", payCardInfo + "###" + payCardInfo.cardType);
            // Card types: type 1 sends track2 data straight to the page; type 2 only shows a
            // toast; type 8 authenticates the configured block and then reads it.
            switch (payCardInfo.cardType) {
                case 1:
                    //mag
                    getActivity().runOnUiThread(() -> {
                        setCard(payCardInfo.track2);
                        try {
                            mHardwareOpt.cancelCheckCard();
                            mHardwareOpt.ledStatusOnDevice(2, 1);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            showToast("未知错误");
                        }
                    });
                    break;
                case 2:
                    //ic
                    getActivity().runOnUiThread(() -> showToast("是IC卡"));
                    break;
                case 8:
                    //rf
                    getActivity().runOnUiThread(() -> {
                        // m1readblock runs even if m1auth reported a failure, so the read error
                        // path then sends "0" to the page.
                        m1auth();
                        try {
                            m1readblock();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            showToast("未知错误");
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Last detected card, read inside the posted lambda after onCardDetected returns.
     */
    PayCardInfo payCardInfo;


    //M1卡操作相关
    int keyType = 0;
    /**
     * Set in onCreateView from the card mode, and used by both the NFC path and the hardware path.
     */
    int blockAddress = 0;


    /**
     * Authenticates blockAddress with keyType and a hex key: the master's idpwd when it is set,
     * otherwise the built-in default string. A non-zero result is shown as a toast with its code.
     */
    private void m1auth() {
        try {
            String mdpwd = "ffffffffffff";
            if (MasterManager.getMaster().getIdpwd() != null && !"".equals(MasterManager.getMaster().getIdpwd())) {
                mdpwd = MasterManager.getMaster().getIdpwd();
            }

            AppLogger.i("dj ### key", mdpwd + blockAddress);
            int result = mHardwareOpt.mifareAuth(keyType, blockAddress,
                    StringByteUtils.hexStringToBytes(mdpwd));
            if (result == 0) {

            } else {
                Toast.makeText(
                        getActivity(),
                        getString(R.string.m1auth) + getString(R.string.m1error)
                                + ",返回错误码：" + result, Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            Toast.makeText(
                    getActivity(),
                    getString(R.string.m1auth) + getString(R.string.m1error)
                            + ",报错提示：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void m1readblock() throws RemoteException {
        try {
            // A 260-byte buffer receives the block data; its hex string is split on spaces, and
            // indexes 2 onward are used as the card bytes.
            byte[] cardBuffer = new byte[260];//读卡数据缓冲区
            int result = mHardwareOpt.mifareReadBlock(blockAddress, cardBuffer);//读取块数据
            if (result == 0) {
                String cardData = StringByteUtils.bytesToHexString(cardBuffer);
                Log.i("m1readblock", cardData);
                String[] hexBytes = cardData.split(" ");

                String cardNo = "";
                String byte3, byte2, byte1, byte0, hex;
                long cardNumber;
                // Block 0 reverses tokens 2 to 5 into a number, the same way the NFC path does;
                // block 33 joins tokens 2 to 6 in order as raw hex, so "01 02 03 04 05" there
                // gives "0102030405".
                if (blockAddress == 0) {
                    byte3 = hexBytes[5];
                    byte2 = hexBytes[4];
                    byte1 = hexBytes[3];
                    byte0 = hexBytes[2];
                    hex = byte3 + byte2 + byte1 + byte0;
                    cardNumber = Long.parseLong(hex, 16);
                    cardNo = Long.valueOf(cardNumber).toString();
                    Log.i("###m1readblock card0", cardNo);

                }
                if (blockAddress == 33) {
                    cardNo = hexBytes[2] + hexBytes[3] + hexBytes[4] + hexBytes[5] + hexBytes[6];
                    Log.i("###m1readblock card21", cardNo);
                }
                // Every outcome in this method, success or failure, ends by cancelling the check
                // and turning the LED off, so the reader is not left waiting.
                setCard(cardNo);
                mHardwareOpt.cancelCheckCard();
                mHardwareOpt.ledStatusOnDevice(2, 1);

            } else {
                Toast.makeText(
                        getActivity(),
                        getString(R.string.m1readblock)
                                + getString(R.string.m1error) + ",返回错误码："
                                + result, Toast.LENGTH_SHORT).show();
                mHardwareOpt.cancelCheckCard();
                mHardwareOpt.ledStatusOnDevice(2, 1);
                setCard("0");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            Toast.makeText(
                    getActivity(),
                    getString(R.string.m1readblock)
                            + getString(R.string.m1error) + ",报错提示："
                            + e.getMessage(), Toast.LENGTH_SHORT).show();
            mHardwareOpt.cancelCheckCard();
            mHardwareOpt.ledStatusOnDevice(2, 1);
            setCard("0");
        } catch (NullPointerException e) {
            Toast.makeText(getActivity(), "读卡失败，请重试", Toast.LENGTH_SHORT).show();
            mHardwareOpt.cancelCheckCard();
            mHardwareOpt.ledStatusOnDevice(2, 1);
            setCard("0");
        }

    }

    /**
     * Sends a card number to the page function setCard; the value is escaped because it is placed
     * inside a single-quoted JS string, and the result of the call is ignored.
     */
    private void setCard(String cardInfo) {
        getActivity().runOnUiThread(() -> {
            if (SDK_VERSION < Build.VERSION_CODES.KITKAT) {
                mWebView.loadUrl("javascript:setCard('" + escapeJs(cardInfo) + "')");
            } else {
                mWebView.evaluateJavascript("javascript:setCard('" + escapeJs(cardInfo) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checks identity first so that destroying an old instance does not clear a newer
        // fragment's reference.
        if (sInstance == this) {
            sInstance = null;
        }
        try {
            if (mHardwareOpt != null) {
                mHardwareOpt.cancelCheckCard();
                mHardwareOpt.ledStatusOnDevice(2, 1);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            showToast("未知错误");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Message codes passed to registerMessages; handleMessage acts on code 3.
     */
    private int[] mMessage = new int[]{
            3
    };


    @Override
    public void onResume() {


        AppLogger.i("###", "resume" + mUrl);
        if (!TextUtils.isEmpty(mUrl)) {
        }
        super.onResume();

        // Foreground dispatch is turned on only while resumed, and onPause turns it off, which is
        // the required pairing for NfcAdapter.
        if (mNfcAdapter != null) {
            if (mNfcAdapter.isEnabled()) {
                mNfcAdapter.enableForegroundDispatch(getActivity(), NFCM1CardUtils.getPendingIntent(), null, null);
            }
        }

        // Calls the page's faceBack() on every resume, including the first one after the page
        // starts loading.
        getActivity().runOnUiThread(() -> {
            if (SDK_VERSION < Build.VERSION_CODES.KITKAT) {
                mWebView.loadUrl("javascript:faceBack()");
            } else {
                mWebView.evaluateJavascript("javascript:faceBack()", value -> {
                });
            }
        });


    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops any pending hardware card check and turns the LED off when leaving the screen, so
        // a card tapped later is not delivered to a paused fragment.
        try {
            if (mHardwareOpt != null) {
                mHardwareOpt.cancelCheckCard();
                mHardwareOpt.ledStatusOnDevice(2, 1);
            }
            // 切到后台后，取消NFC前台分发
            if (mNfcAdapter != null) {
                if (mNfcAdapter.isEnabled()) {
                    mNfcAdapter.disableForegroundDispatch(getActivity());
                    AppLogger.i("###", "nfc pause");
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            showToast("未知错误");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @JavascriptInterface
    public void setTitle(String title) {
        getActivity().runOnUiThread(() -> {
            mTitle.setText(title);
        });
    }

    private void showToastOnUI(String toast) {
        getActivity().runOnUiThread(() -> showToast(toast));
    }

    @JavascriptInterface
    public void toFaceUI() {
        FaceUI.startActivity(getActivity(), ApiConstants.URL[UserSetting.getServcerIndex()] + "post.ashx?act=face_search_to");
    }

    @JavascriptInterface
    public void setfinish() {
    }

    /**
     * Pushes the master ID and password into the page's Setuserinfo only when the current page is
     * on the app server's origin; String.valueOf turns a null URL into "null", which fails that
     * check.
     */
    private void getuserinfo() {
        AppLogger.i("ysy6", "");

        getActivity().runOnUiThread(() -> {
            if (!NormalWebUI.isAppServerOrigin(Uri.parse(String.valueOf(mWebView.getUrl())))) {
                return;
            }
            String uesrInfo = "javascript:Setuserinfo('" + MasterManager.getMasterId() + "','" + MasterManager.getMasterUserPwd() + "','3')";
            if (SDK_VERSION < Build.VERSION_CODES.KITKAT) {
                mWebView.loadUrl(uesrInfo);
            } else {
                mWebView.evaluateJavascript(uesrInfo, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
            }
        });
    }

    private void setCode(String code) {
        getActivity().runOnUiThread(() -> {
            // Scan results are escaped because they are placed inside a single-quoted JS string.
            String setcode = "javascript:setCode('" + escapeJs(code) + "')";
            if (SDK_VERSION < Build.VERSION_CODES.KITKAT) {
                mWebView.loadUrl(setcode);
            } else {
                mWebView.evaluateJavascript(setcode, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
            }
        });
    }

    // 转义字符串，使其可安全放入JS单引号字符串中
    private static String escapeJs(String text) {
        // Backslashes are doubled first, so the backslashes added for quotes and line breaks are
        // not doubled again: it's becomes it\'s. Null input returns null, which then appears as
        // the text null in the script.
        if (text == null) {
            return null;
        }
        return text.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Crops the picked image to a square of at most 360 by 360 into Constants.PHOTO_PATH, the same
     * path that uploadPhoto later sends.
     */
    private void corpPhoto(String imagePath) {
        Uri source = Uri.fromFile(new File(imagePath));
        Uri destination = Uri.fromFile(new File(Constants.PHOTO_PATH));
        new Crop(source).output(destination).withMaxSize(360, 360).asSquare().start(getActivity());
    }

    private void uploadPhoto(String imagePath) {
        // Shows the server message in every case, and on success passes the returned file URL,
        // escaped, to the page's getuploadfilename.
        HomeWebApi.uploadAvatar(imagePath, new OnRequestListener<RequestResult>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onComplete(RequestResult requestResult) {
                showToast(requestResult.getMsg());
                if (requestResult.isSuccess()) {
                    String url = (String) requestResult.getData();
                    AppLogger.d("Matisse", "ysy url: " + url);

                    if (SDK_VERSION < Build.VERSION_CODES.KITKAT) {
                        mWebView.loadUrl("javascript:getuploadfilename('" + escapeJs(url) + "')");
                    } else {
                        mWebView.evaluateJavascript("javascript:getuploadfilename('" + escapeJs(url) + "')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.i("ysy dj ###", "返回：" + "requestCode:" + requestCode + "," + "resultCode:" + resultCode);
        // Only one chooser callback type is live on each API level: Lollipop and later answer
        // uploadMessage, older versions answer mUploadMessage. A cancelled pick returns null, so
        // the page's input is released.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppLogger.i("ysy dj ###", "进入返回：" + "1");
            if (requestCode == REQUEST_SELECT_FILE) {
                if (this.uploadMessage == null) {
                    return;
                }
                this.uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                this.uploadMessage = null;
            }
        } else {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                AppLogger.i("ysy dj ###", "进入返回：" + "2");
                if (null == mUploadMessage) {
                    return;
                }
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }

        // The image picker result is passed to corpPhoto, and request code 6709 with RESULT_OK
        // then uploads the file at PHOTO_PATH.
        if (requestCode == Constants.REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            AppLogger.i("ysy dj ###", "进入返回：" + "3");
            List<Uri> uris = Matisse.obtainResult(data);
            if (uris.size() > 0) {
                corpPhoto(FileUtils.getAbsoluteImagePath(getActivity(), uris.get(0)));
            }
        } else if (requestCode == 6709 && resultCode == Activity.RESULT_OK) {
            AppLogger.i("ysy dj ###", "进入返回：" + "4");
            uploadPhoto(Constants.PHOTO_PATH);
        } else if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            AppLogger.i("ysy dj ###", "进入返回：" + "5");
            // An empty result shows a retry toast, while a null extra is passed on to setCode.
            String result = data.getStringExtra("result");
            if (!"".equals(result)) {
                Log.e("ysy dj ###", "扫描结果" + result);
                setCode(result);
            } else {
                Log.e("ysy dj ###", "扫描失败");
                Toast.makeText(getActivity(), "扫描失败,请重试!", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1 && data != null) {
            AppLogger.i("ysy dj ###", "进入返回：" + "6");
            ArrayList<HashMap<String, String>> resArray = (ArrayList<HashMap<String, String>>) data.getExtras().getSerializable("data");
            for (HashMap<String, String> record : resArray) {
                Log.i("sunmi", record.get("TYPE"));
                Log.i("sunmi", record.get("VALUE"));

                setCode(record.get("VALUE"));
            }
        } else if (requestCode == IntentIntegrator.REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            AppLogger.i("ysy dj ###", "进入返回：" + "7");

            // A result from IntentIntegrator is passed to setCode as is; only a null parse result
            // counts as a failure.
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {

                setCode(result.getContents());
            } else {
                Log.e("ysy dj ###", "扫描失败");
                Toast.makeText(getActivity(), "扫描失败,请重试!", Toast.LENGTH_SHORT).show();
            }
        } else {
            AppLogger.i("ysy dj ###", "进入返回：" + "8");
        }
    }

}
