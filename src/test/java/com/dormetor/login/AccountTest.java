/*
 * Runs registration and password reset against the backend from stubs.server, reading each issued
 * SMS code back from ShopServer. code records the code already held for the number, triggers a
 * send from the screen, and waits until the server holds a different code and the sent toast
 * shows, so a code from an earlier run is not reused. register fills every field using that code;
 * the tests then submit it as issued or altered, or use a code in the reset screen reached from
 * LoginUI.
 */
package com.dormetor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dormetor.Backend;
import com.dormetor.R;
import com.ixnoza.utils.UserSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ShopServer;

/** 注册和找回密码：验证码取自后台替身 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Before
    public void setUp() throws Exception {
        // Each test starts with the backend running; code calls start again only to get the server
        // handle.
        Backend.start();
    }

    private static void type(Activity ui, int id, String text) {
        ((EditText) ui.findViewById(id)).setText(text);
    }

    /** 填手机号，点获取验证码，等后台替身发出新的验证码、界面收到回复 */
    private static String code(Activity ui, int accountEdit, int button, String mobile) throws Exception {
        ShopServer server = Backend.start();
        // The code held before the click, possibly null; the wait below needs a new one.
        String before = server.smsCode(mobile);
        type(ui, accountEdit, mobile);
        ui.findViewById(button).performClick();
        assertFalse(ui.findViewById(button).isEnabled()); // 倒计时中
        String[] code = new String[1];
        // Assigned inside the condition so the code read last is the one returned once all three
        // checks pass.
        Backend.waitFor(() -> (code[0] = server.smsCode(mobile)) != null && !code[0].equals(before)
                && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return code[0];
    }

    private static RegisterUI register(String mobile) throws Exception {
        RegisterUI ui = Robolectric.buildActivity(RegisterUI.class).setup().get();
        // The code is fetched first and typed into the verification field before the remaining
        // fields are filled.
        type(ui, R.id.register_verification_edit, code(ui, R.id.register_account_edit, R.id.register_get_verification, mobile));
        type(ui, R.id.register_pwd_edit, "abc123");
        type(ui, R.id.register_pwd_confirm_edit, "abc123");
        type(ui, R.id.register_company_edit, "测试商贸");
        return ui;
    }

    @Test
    public void registerWithIssuedCodeGoesToLogin() throws Exception {
        RegisterUI ui = register("13700000501");
        ui.findViewById(R.id.register_btn).performClick();
        Intent[] got = new Intent[1];
        Backend.waitFor(() -> (got[0] = shadowOf(ui).getNextStartedActivity()) != null);
        assertEquals(LoginUI.class.getName(), got[0].getComponent().getClassName());
        assertTrue(ui.isFinishing());
    }

    @Test
    public void registerWithWrongCodeStays() throws Exception {
        RegisterUI ui = register("13700000502");
        EditText code = ui.findViewById(R.id.register_verification_edit);
        // Picks whichever of two fixed values differs from the issued code, so the submitted code
        // is always wrong.
        code.setText(code.getText().toString().equals("000000") ? "111111" : "000000");
        ui.findViewById(R.id.register_btn).performClick();
        Backend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing is started, so the screen stays on registration.
        assertNull(shadowOf(ui).getNextStartedActivity());
    }

    @Test
    public void resetPasswordFillsLoginScreen() throws Exception {
        // The agreement is recorded so LoginUI opens without its privacy dialog.
        UserSetting.setAgreePrivacy(true);
        LoginUI login = Robolectric.buildActivity(LoginUI.class).setup().get();
        login.findViewById(R.id.login_lose_pwd_btn).performClick();
        // The reset screen is built from the intent LoginUI started when the lost-password button
        // was tapped.
        ResetPwdUI ui = Robolectric.buildActivity(ResetPwdUI.class, shadowOf(login).getNextStartedActivity()).setup().get();
        String code = code(ui, R.id.reset_account_edit, R.id.reset_pwd_get_verification, "13800000004");
        type(ui, R.id.reset_input_pwd, "new222");
        type(ui, R.id.reset_input_pwd_again, "new222");
        ui.findViewById(R.id.reset_login_ensure).performClick(); // 没填验证码
        // Idled so the input tip toast is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ui.getString(R.string.reset_input_error_tips), ShadowToast.getTextOfLatestToast());
        type(ui, R.id.reset_pwd_verification, code);
        ui.findViewById(R.id.reset_login_ensure).performClick();
        // Success is shown by the reset screen finishing; the login screen built earlier is then
        // expected to hold the account and the new password.
        Backend.waitFor(ui::isFinishing);
        assertEquals("13800000004", ((TextView) login.findViewById(R.id.login_account_edit)).getText().toString());
        assertEquals("new222", ((TextView) login.findViewById(R.id.login_pwd_edit)).getText().toString());
    }
}
