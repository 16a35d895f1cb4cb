/*
 * Runs HomeUI after a login and checks what its HomeWebUI page does. The checks cover the page
 * URL, user data sent to the page through the JavaScript bridges, and picking, cropping and
 * uploading a picture. They also cover the face screen, surviving recreation and reading an NFC
 * card. The home() helper starts Backend, installs a Master with the given pos value, builds
 * HomeUI from the given intent and drains the main looper. webView() and lastJs() then reach the
 * page through HomeWebUI.getUI(). Two shadows cover what Robolectric lacks: one turns a picker's
 * result into the picked Uri, the other acts as an M1 card.
 */
package com.dormetor.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dormetor.Backend;
import com.dormetor.R;
import com.dormetor.cardhelper.StringByteUtils;
import com.dormetor.common.constans.Constants;
import com.dormetor.common.model.Master;
import com.dormetor.common.model.MasterManager;
import com.dormetor.common.util.JsBridge;
import com.dormetor.home.HomeUI;
import com.dormetor.login.LoginUI;
import com.ixnoza.net.ApiConstants;
import com.ixnoza.net.CookieUtil;
import com.ixnoza.utils.UserSetting;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBasicTagTechnology;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/** HomeWebUI, the home tab's page, hosted by HomeUI as after a login. */
@RunWith(RobolectricTestRunner.class)
public class HomeWebUITest {

    /**
     * pos goes into the Master before HomeUI is built, so the screen sees it from creation. The
     * intent lets a test hand over an NFC tag.
     */
    private static HomeUI home(String pos, Intent intent) throws Exception {
        Backend.start();
        Master master = new Master("13800000001", "123456", 0, "101", "城北旗舰店", "8001", "101", pos, "店长");
        // This idpwd is the same hex text that the NFC test gives its shadow card as the sector
        // key.
        master.setIdpwd("a1b2c3d4e5f6");
        MasterManager.setMaster(master);
        HomeUI home = Robolectric.buildActivity(HomeUI.class, intent).setup().get();
        // Runs whatever HomeUI posted to the main looper during setup, before any test looks at
        // the page.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static WebView webView() {
        return HomeWebUI.getUI().getView().findViewById(R.id.normal_webview);
    }

    private static String lastJs() {
        // The looper is drained first, so JavaScript that a bridge call posted has been evaluated
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView()).getLastEvaluatedJavascript();
    }

    @Test
    @Config(shadows = ShadowFileChooserParams.class)
    public void indexPageGetsTheUserAndAnUploadedPicture() throws Exception {
        HomeUI home = home("M1ID", new Intent());
        assertEquals(ApiConstants.PAGE_URL[1] + "/admin/app/index.html?sblx=android",
                shadowOf(webView()).getLastLoadedUrl());
        JsBridge bridge = (JsBridge) shadowOf(webView()).getJavascriptInterface(Constants.JS_KEY);
        bridge.Getuserinfo();
        // Getuserinfo answers by evaluating Setuserinfo with the master's user id, its second
        // field and a third value.
        assertEquals("javascript:Setuserinfo('13800000001','123456','3')", lastJs());

        // pick (system picker) → square crop → upload → the page gets the stored path
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The camera and storage permissions are granted just above, so choosePicture goes
        // straight to the system picker.
        bridge.choosePicture();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(home.getCacheDir(), "shelf.jpg");
        write(picture, 2048);
        // Returning the picked file's Uri starts the crop step with that same Uri.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(Uri.fromFile(picture), crop.getData());
        // The product of aspect_x and aspect_y is 1 only if both are 1, which means a square crop.
        assertEquals(1, crop.getIntExtra("aspect_x", 0) * crop.getIntExtra("aspect_y", 0));
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The crop output is the fixed Constants.PHOTO_PATH. The test writes that file itself,
        // because no crop activity runs.
        assertEquals(Constants.PHOTO_PATH, cropped.getPath());
        write(cropped, 1024);
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The upload finishes asynchronously, so the test waits until the page has been handed a
        // path under /upload/ and the user id.
        Backend.waitFor(() -> String.valueOf(shadowOf(webView()).getLastEvaluatedJavascript())
                .startsWith("javascript:getuploadfilename('/upload/13800000001/"));

        // a page of another host does not get the user
        webView().loadUrl("http://outside.example/a.html");
        bridge.Getuserinfo();
        // On a foreign host Getuserinfo evaluates nothing, so the last JavaScript is still the
        // upload call.
        assertTrue(lastJs().startsWith("javascript:getuploadfilename("));

        // the page's own file input opens the picker and gets the picked file
        Uri[][] files = new Uri[1][];
        // Acts as the page's file input. The callback stores the Uris the page would receive.
        shadowOf(webView()).getWebChromeClient().onShowFileChooser(webView(), uris -> files[0] = uris, fileInput());
        Intent chooser = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The Uri comes back through ShadowFileChooserParams.parseResult.
        assertEquals(Uri.fromFile(picture), files[0][0]);
    }

    @Test
    public void pageSurvivesRecreationAndItsStartersOpenThePageScreen() throws Exception {
        HomeUI first = home("M1ID", new Intent());
        // recreate destroys the first HomeUI and builds a new one. The looper is idled below so
        // the new instance finishes setting up.
        first.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation, the static getHomeUI must return the new instance, not the destroyed
        // one.
        assertTrue(HomeUI.getHomeUI() != first);
        // A page URL given to startActivity opens NormalWebUI rather than loading in the home tab.
        HomeWebUI.startActivity(HomeUI.getHomeUI(), ApiConstants.PAGE_URL[1] + "/a.html");
        assertEquals(NormalWebUI.class.getName(),
                shadowOf(HomeUI.getHomeUI()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = ShadowFileChooserParams.class)
    public void facePageOfTheHomePage() throws Exception {
        HomeUI home = home("M1ID", new Intent());
        ((HomeWebUI) shadowOf(webView()).getJavascriptInterface(Constants.JS_KEY_WEB)).toFaceUI();
        // The intent that starts FaceUI is reused for both runs below.
        Intent faceIntent = shadowOf(home).getNextStartedActivity();

        // no session cookie and no stored login to renew it: back to the login screen
        UserSetting.setUserPwd("");
        // The failing session renewal may throw on another thread. This handler records any such
        // exception so the test can assert there was none, and the old handler is put back after
        // the wait.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] crash = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        // With the cookie map cleared there is no session cookie.
        CookieUtil.getInstance().getCookieMap().clear();
        FaceUI face = Robolectric.buildActivity(FaceUI.class, faceIntent).setup().get();
        // FaceUI finishes asynchronously, after the renewal has failed.
        Backend.waitFor(face::isFinishing);
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertNull(crash[0]);
        assertEquals(LoginUI.class.getName(), shadowOf(face).getNextStartedActivity().getComponent().getClassName());

        // with a session: a key other than back keeps the page; a picked file reaches the page
        CookieUtil.getInstance().getCookieMap().put(ApiConstants.PAGE_URL[1], new ArrayList<>());
        // The page host now has an entry in the cookie map, even though its list is empty, and
        // FaceUI stays open.
        FaceUI page = Robolectric.buildActivity(FaceUI.class, faceIntent).setup().get();
        // A key other than back must not close the page.
        page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(page.isFinishing());
        WebView web = page.findViewById(R.id.normal_webview);
        Uri[][] files = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> files[0] = uris, fileInput());
        Uri picked = Uri.parse("content://media/external/images/7");
        // The screen started the picker from the page's file input. Its result, here a content
        // Uri, must reach the page's callback unchanged.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, files[0][0]);
    }

    /** A page's file input (input type=file) as the WebView hands it over. */
    private static WebChromeClient.FileChooserParams fileInput() {
        // Answers for a single image pick. createIntent gives the GET_CONTENT intent that the
        // screens start as the picker.
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
    }

    @Test
    @Config(shadows = ShadowM1Card.class)
    public void phoneNfcReadsTheShopBlock() throws Exception {
        // shop pos M1: block 33, in sector 8, which alone opens with the shop's key
        ShadowM1Card.sectorKey = StringByteUtils.hexStringToBytes("a1b2c3d4e5f6");
        // These are the bytes readBlock(33) returns. The assertion below expects the page to
        // receive them as 123456789.
        ShadowM1Card.block33 = new byte[]{0x15, (byte) 0xCD, 0x5B, 0x07, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        // A bare Tag object is enough, because the shadow's get ignores its argument.
        Tag tag = Shadow.newInstanceOf(Tag.class);
        // The tag reaches HomeUI through NfcAdapter.EXTRA_TAG on its starting intent, with pos set
        // to M1.
        home("M1", new Intent().putExtra(NfcAdapter.EXTRA_TAG, tag));
        ((HomeWebUI) shadowOf(webView()).getJavascriptInterface(Constants.JS_KEY_WEB)).ScanCardByNFC();
        assertEquals("javascript:setCard('123456789')", lastJs());

        ShadowM1Card.block33 = null; // the card leaves before its block is read
        ((HomeWebUI) shadowOf(webView()).getJavascriptInterface(Constants.JS_KEY_WEB)).ScanCardByNFC();
        // The failure toast is posted, so the looper is drained before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("读卡失败", ShadowToast.getTextOfLatestToast());
    }

    private static void write(File file, int size) throws IOException {
        // Creates parent folders that may not exist yet, such as the one under
        // Constants.PHOTO_PATH.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes zero bytes of the given length. The tests use only the file's existence and
            // size.
            out.write(new byte[size]);
        }
    }

    /** The WebView provider's reading of the picker's result (not in Robolectric): the picked Uri. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            // RESULT_OK with data gives a one-element array holding data.getData(). Any other
            // result gives null, as a cancelled pick does.
            return resultCode == Activity.RESULT_OK && data != null ? new Uri[]{data.getData()} : null;
        }
    }

    /** An M1 card held to the phone: sector 8 opens with sectorKey (key A), the others with none. */
    @Implements(MifareClassic.class)
    public static class ShadowM1Card extends ShadowBasicTagTechnology {
        /**
         * These fields are static because get() makes a new MifareClassic each time, and tests set
         * them without holding the card object.
         */
        static byte[] sectorKey;
        static byte[] block33;
        /**
         * Holds the sector opened by the last key-A attempt, or -1 when none is open.
         */
        private int authenticated = -1;

        @Implementation
        protected static MifareClassic get(Tag tag) {
            // Each call returns a fresh object, so every read starts with no sector authenticated.
            return Shadow.newInstanceOf(MifareClassic.class);
        }

        @Implementation
        protected boolean authenticateSectorWithKeyA(int sector, byte[] key) {
            // A failed attempt also resets authenticated, so a wrong key after a right one closes
            // sector 8 again.
            authenticated = sector == 8 && Arrays.equals(key, sectorKey) ? sector : -1;
            return authenticated >= 0;
        }

        @Implementation
        protected boolean authenticateSectorWithKeyB(int sector, byte[] key) {
            // Key B never opens any sector.
            return false;
        }

        @Implementation
        protected byte[] readBlock(int block) throws IOException {
            // Reading another block, reading before sector 8 is open, or reading after block33 was
            // set to null each throws, as a lost tag does.
            if (block != 33 || authenticated != 8 || block33 == null) {
                throw new IOException("no card");
            }
            return block33;
        }
    }
}
