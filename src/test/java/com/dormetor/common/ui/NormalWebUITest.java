/*
 * Opens NormalWebUI on a shop page and drives it the way its page would: it calls bridge methods
 * and reads back the JavaScript the screen evaluates. setUp starts Backend, logs in a Master and
 * installs this instance's HardwareOpt in MultiDex.mHardwareOpt before each test. open() builds
 * the screen with the page URL in Constants.URL_EXTRA. The tests cover session cookies, link and
 * back handling, logout, the WX variant, code scanning through CaptureActivity, and cards
 * presented to the POS reader.
 */
package com.dormetor.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.dormetor.Backend;
import com.dormetor.api.LoginWebApi;
import com.dormetor.R;
import com.dormetor.app.MultiDex;
import com.dormetor.cardhelper.StringByteUtils;
import com.dormetor.common.constans.Constants;
import com.dormetor.common.model.Master;
import com.dormetor.common.model.MasterManager;
import com.dormetor.common.util.JsBridge;
import com.dormetor.login.LoginUI;
import com.dormetor.login.SplashUI;
import com.dormetor.qrcodeutils.CaptureActivity;
import com.dormetor.qrcodeutils.camera.Size;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixnoza.net.ApiConstants;
import com.ixnoza.net.CookieUtil;
import com.sunmi.payservice.hardware.aidl.HardwareOpt;
import com.sunmi.payservice.hardware.aidl.bean.PayCardInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import okhttp3.Cookie;

/** NormalWebUI: its page, the page's calls (bridge methods) and what goes back to the page. */
@RunWith(RobolectricTestRunner.class)
public class NormalWebUITest {
    /**
     * The page lies under PAGE_URL[1], which is also the key the session cookies are stored under.
     */
    private static final String PAGE = ApiConstants.PAGE_URL[1] + "/templates/mobile_member/list.html";

    /**
     * Each test instance gets its own reader, which setUp installs so the screen and the test
     * share it.
     */
    private final HardwareOpt reader = new HardwareOpt();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Master master = new Master("13800000001", "123456", 0, "101", "城北旗舰店", "8001", "101", "M1ID", "店长");
        master.setIdpwd("a1b2c3d4e5f6");
        MasterManager.setMaster(master);
        MultiDex.mHardwareOpt = reader;
    }

    private static NormalWebUI open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NormalWebUI.class)
                .putExtra(Constants.URL_EXTRA, PAGE);
        return Robolectric.buildActivity(NormalWebUI.class, intent).setup().get();
    }

    private static WebView webView(Activity ui) {
        return ui.findViewById(R.id.normal_webview);
    }

    private static String lastJs(Activity ui) {
        // Drains the main looper first, so any JavaScript the screen posted has been evaluated.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView(ui)).getLastEvaluatedJavascript();
    }

    @Test
    public void pageLoadsWithTheLoginCookieAndFollowsItsRules() throws Exception {
        // Clearing the map first makes the count below count only the cookies from these two
        // logins.
        CookieUtil.getInstance().getCookieMap().clear();
        LoginWebApi.loginSelect("13800000001", "123456", "", "", "", result -> { });
        // settle lets the first login's reply be handled and its cookie stored before the second
        // login starts.
        Backend.settle();
        LoginWebApi.loginSelect("13800000001", "123456", "", "", "", result -> { });
        Backend.settle();
        // the second login's session cookie replaces the first one
        assertEquals(1, CookieUtil.getInstance().getCookieMap().get(ApiConstants.PAGE_URL[1]).size());
        Cookie session = CookieUtil.getInstance().getCookieMap().get(ApiConstants.PAGE_URL[1]).get(0);
        NormalWebUI ui = open();
        ShadowWebView web = shadowOf(webView(ui));
        assertEquals(PAGE, web.getLastLoadedUrl());
        // The stored session cookie must be in the WebView's CookieManager for the page URL.
        assertTrue(CookieManager.getInstance().getCookie(PAGE).contains(session.name() + "=" + session.value()));

        ui.setTitle("会员列表");
        // The title view is read only after the looper has run any posted update.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("会员列表", ((TextView) ui.findViewById(R.id.title_tile)).getText().toString());

        // outside links go to the system, pages stay in the WebView
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView(ui), "tel:10086"));
        // The tel: link is handed to the system as ACTION_VIEW, while PAGE stays in the WebView.
        assertEquals(Intent.ACTION_VIEW, shadowOf(ui).getNextStartedActivity().getAction());
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(webView(ui), PAGE));

        // back goes through the history first
        web.setCanGoBack(true);
        // When history exists, back calls goBack once and leaves the screen open.
        ui.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(ui.isFinishing());

        // a page that could not load closes the screen
        webView(ui).loadUrl("about:blank");
        // Finishing a load of about:blank is what the assertion expects to close the screen.
        web.getWebViewClient().onPageFinished(webView(ui), "about:blank");
        assertTrue(ui.isFinishing());
    }

    @Test
    public void sessionCallsOfThePage() {
        NormalWebUI ui = open();
        JsBridge bridge = (JsBridge) shadowOf(webView(ui)).getJavascriptInterface(Constants.JS_KEY);

        // the user goes to the shop's pages only
        webView(ui).loadUrl("http://outside.example/a.html");
        bridge.Getuserinfo();
        // On a foreign host the page gets faceBack() instead of the user data.
        assertEquals("javascript:faceBack()", lastJs(ui));
        webView(ui).loadUrl(PAGE);
        bridge.Getuserinfo();
        assertEquals("javascript:Setuserinfo('13800000001','123456','3')", lastJs(ui));

        // A relative path is prefixed with PAGE_URL[1] and opened in a new screen.
        bridge.openUrl("/templates/a.html");
        Intent page = shadowOf(ui).getNextStartedActivity();
        assertEquals(ApiConstants.PAGE_URL[1] + "/templates/a.html", page.getStringExtra(Constants.URL_EXTRA));

        // State 5 opens the login screen.
        bridge.LogOut(5);
        assertEquals(LoginUI.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());

        // any other state restarts the app and closes this page when it next finishes loading
        bridge.LogOut(0);
        assertEquals(SplashUI.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
        // The screen stays open until the next onPageFinished closes it.
        shadowOf(webView(ui)).getWebViewClient().onPageFinished(webView(ui), PAGE);
        assertTrue(ui.isFinishing());
    }

    @Test
    public void wxPageGivesTheUserToShopPagesAndOpensTheCertificatesOverHttps() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXNormalWebUI.class)
                .putExtra(Constants.URL_EXTRA, "http://outside.example/pay.html");
        WXNormalWebUI wx = Robolectric.buildActivity(WXNormalWebUI.class, intent).setup().get();
        wx.Getuserinfo();
        // On a foreign host WXNormalWebUI evaluates nothing at all, unlike NormalWebUI, which
        // sends faceBack().
        assertNull(lastJs(wx));
        webView(wx).loadUrl(PAGE);
        wx.Getuserinfo();
        assertEquals("javascript:Setuserinfo('13800000001','123456','3')", lastJs(wx));

        // Finish opens the next page over https even though this screen was opened on an http URL.
        wx.Finish("认证");
        assertTrue(shadowOf(wx).getNextStartedActivity().getStringExtra(Constants.URL_EXTRA).startsWith("https://"));
    }

    @Test
    public void scannedCodesGoToThePage() throws Exception {
        NormalWebUI ui = open();
        ui.ScanCode();
        Intent scan = shadowOf(ui).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        BitMatrix qr = new QRCodeWriter().encode("V0001", BarcodeFormat.QR_CODE, 240, 240);
        // The frame has NV21 size: 240*240 = 57600 luminance bytes plus half as many chroma bytes,
        // 86400 in all.
        byte[] frame = new byte[240 * 240 * 3 / 2];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // Only the luminance plane is filled, with 0 for dark modules and 255 for light
                // ones. The chroma part stays 0.
                frame[y * 240 + x] = qr.get(x, y) ? 0 : (byte) 255;
            }
        }
        capture.onPreviewFrame(frame, new Size(240, 240));
        // The decode finishes asynchronously, so the test waits until the capture screen closes
        // itself.
        Backend.waitFor(capture::isFinishing);
        // The capture's result code and intent are handed back as if the system had returned them
        // to NormalWebUI.
        shadowOf(ui).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("javascript:setCode('V0001')", lastJs(ui));

        ui.ScanOneDCode();
        Intent oneD = shadowOf(ui).getNextStartedActivity();
        // The 1D result comes back as the SCAN_RESULT and SCAN_RESULT_FORMAT extras. The page
        // receives the SCAN_RESULT text.
        shadowOf(ui).receiveResult(oneD, Activity.RESULT_OK, new Intent()
                .putExtra("SCAN_RESULT", "6901234567892").putExtra("SCAN_RESULT_FORMAT", "EAN_13"));
        assertEquals("javascript:setCode('6901234567892')", lastJs(ui));
    }

    @Test
    public void cardsOnThePosReader() {
        NormalWebUI ui = open();
        // shop pos M1ID: block 0 (the card's UID, little-endian) with the shop's key
        PayCardInfo m1 = new PayCardInfo(8);
        // Sector 0's key A is the same hex text as the master's idpwd set in setUp.
        m1.keyA[0] = StringByteUtils.hexStringToBytes("a1b2c3d4e5f6");
        m1.blocks[0] = new byte[]{0x15, (byte) 0xCD, 0x5B, 0x07, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        // Cards are presented before ScanCard, so the reader already holds the card when the
        // screen asks for it.
        reader.present(m1);
        ui.ScanCard();
        assertEquals("javascript:setCard('123456789')", lastJs(ui));

        PayCardInfo magnetic = new PayCardInfo(1);
        magnetic.track2 = "6222020200112233=2512";
        reader.present(magnetic);
        ui.ScanCard();
        // A card of type 1 sends its track2 text to the page unchanged.
        assertEquals("javascript:setCard('6222020200112233=2512')", lastJs(ui));

        // a blank card does not open with the shop's key
        reader.present(new PayCardInfo(8));
        ui.ScanCard();
        // A failed block read still answers the page, with '0', and also shows the block-read
        // error toast.
        assertEquals("javascript:setCard('0')", lastJs(ui));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("M1卡读块失败"));
    }
}
