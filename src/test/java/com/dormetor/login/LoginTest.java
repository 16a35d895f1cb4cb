/*
 * Drives LoginUI against the backend from stubs.server: the privacy dialog, the server choice,
 * single-shop and two-shop logins, the soft keyboard, and rejected input. open records the privacy
 * agreement before building the screen, so tests that use it start without the dialog. login ticks
 * the agreement box, types the account and password, and clicks login; homeStarted then waits for
 * the next started intent and requires it to be HomeUI, with LoginUI finishing. Tests that depend
 * on a UserSetting value set it first rather than assume a default.
 */
package com.dormetor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dormetor.Backend;
import com.dormetor.R;
import com.dormetor.common.model.Master;
import com.dormetor.common.model.MasterManager;
import com.dormetor.common.ui.dialog.PrivacyDialog;
import com.dormetor.home.HomeUI;
import com.ixnoza.utils.UserSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

/** 登录界面：隐私协议、切换服务器、登录的各种结果 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before
    public void setUp() throws Exception {
        // Started before each test; every login below sends its request there.
        Backend.start();
    }

    private static LoginUI open() {
        // Set before building so the screen opens without the privacy dialog.
        UserSetting.setAgreePrivacy(true);
        return Robolectric.buildActivity(LoginUI.class).setup().get();
    }

    /** 勾选协议，填入账号密码，点登录 */
    private static void login(LoginUI ui, String account, String pwd) {
        ((CheckBox) ui.findViewById(R.id.IAgree)).setChecked(true);
        ((EditText) ui.findViewById(R.id.login_account_edit)).setText(account);
        ((EditText) ui.findViewById(R.id.login_pwd_edit)).setText(pwd);
        ui.findViewById(R.id.login_btn).performClick();
    }

    private static void homeStarted(LoginUI ui) throws Exception {
        Intent[] got = new Intent[1];
        // Assigned inside the condition so the intent that ended the wait is the one checked.
        Backend.waitFor(() -> (got[0] = shadowOf(ui).getNextStartedActivity()) != null);
        assertEquals(HomeUI.class.getName(), got[0].getComponent().getClassName());
        assertTrue(ui.isFinishing());
    }

    @Test
    public void privacyAgreeIsRemembered() {
        // Forced off so this build shows the privacy dialog.
        UserSetting.setAgreePrivacy(false);
        Robolectric.buildActivity(LoginUI.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        // Agreeing must both close the dialog and store the choice in UserSetting.
        dialog.findViewById(R.id.agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(UserSetting.isAgreePrivacy());
        Robolectric.buildActivity(LoginUI.class).setup();
        assertSame(dialog, ShadowDialog.getLatestDialog()); // 同意过不再弹出
    }

    @Test
    public void serverSwitchKeepsCheckedServer() {
        // Starts from index 1 so the first confirm, with no item picked, should leave it
        // unchanged.
        UserSetting.setServcerIndex(1);
        LoginUI ui = open();
        TextView label = ui.findViewById(R.id.login_service);
        label.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming without choosing an item keeps the checked server and its label.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, UserSetting.getServcerIndex());
        assertEquals("当前服务器:华东服务器", label.getText().toString());

        label.performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Picking item 2 and confirming saves index 2; a newly opened LoginUI shows that server's
        // label, so the choice is stored, not only displayed.
        shadowOf(dialog).clickOnItem(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, UserSetting.getServcerIndex());
        assertEquals("当前服务器:双线服务器", ((TextView) open().findViewById(R.id.login_service)).getText().toString());
        // Reset to 1 so later tests start from the same server index.
        UserSetting.setServcerIndex(1);
    }

    @Test
    public void loginSavesMasterAndOpensHome() throws Exception {
        // Cleared first so the assertions below prove the login itself set it.
        UserSetting.setIsLogin(false);
        LoginUI ui = open();
        login(ui, "13800000001", "123456");
        homeStarted(ui);
        assertTrue(UserSetting.isLogin());
        assertEquals("13800000001", UserSetting.getUserAccount());
        assertEquals("123456", UserSetting.getUserPwd());
        // The site is saved even though only the account and password were typed.
        assertEquals("8001", UserSetting.getUserSite());
        Master master = MasterManager.getMaster();
        assertEquals("城北旗舰店", master.getBussionName());
        assertEquals("123456", master.getUserPwd());
    }

    @Test
    public void accountInTwoShopsLogsInAsChosenShop() throws Exception {
        LoginUI ui = open();
        login(ui, "13800000003", "111111");
        // The shop chooser appears only after the login reply, so the test waits until it is
        // showing.
        Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("城南分店", dialog.getListView().getAdapter().getItem(1));
        // Choosing the second row and confirming logs in as that shop, as its site and shop id
        // show.
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        homeStarted(ui);
        Master master = MasterManager.getMaster();
        assertEquals("8002", master.getSiteNum());
        assertEquals("102", master.getShopid());
        assertEquals("8002", UserSetting.getUserSite());
    }

    @Test
    public void tapOutsideTheFieldsLeavesTheKeyboardHidden() {
        LoginUI ui = open();
        ShadowInputMethodManager keyboard = shadowOf((InputMethodManager) ui.getSystemService(Context.INPUT_METHOD_SERVICE));
        // Tapping the root layout must leave the soft keyboard hidden.
        ui.findViewById(R.id.root_layout).performClick();
        assertFalse(keyboard.isSoftInputVisible());
    }

    @Test
    public void unknownAccountAndInputMistake() throws Exception {
        LoginUI ui = open();
        // A ten-digit number is refused with the input tip after only a looper idle, with no
        // backend wait.
        login(ui, "1380000000", "123456");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ui.getString(R.string.register_account_error_tips), ShadowToast.getTextOfLatestToast());

        // A well-formed number the backend does not know gets its error toast, and no screen
        // starts.
        login(ui, "13811112222", "123456");
        Backend.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(ui).getNextStartedActivity());
    }
}
