package com.dormetor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.dormetor.Backend;
import com.dormetor.R;
import com.dormetor.common.constans.Constants;
import com.dormetor.common.model.MasterManager;
import com.dormetor.common.ui.NormalWebUI;
import com.dormetor.home.HomeUI;
import com.ixnoza.utils.UserSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** 启动：闪屏 → 引导页 → 登录；已登录时用保存的账号自动登录 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /** 闪屏延时后最后启动的界面（自动登录的回复在主线程空转时到达） */
    private static Intent next(Activity activity) throws Exception {
        Intent[] got = new Intent[1];
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Backend.waitFor(() -> (got[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return got[0];
    }

    private static Activity launch(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void freshInstallShowsGuideThenLogin() throws Exception {
        UserSetting.setIsFirstOpen(true);
        UserSetting.setIsLogin(false);
        UserSetting.setAgreePrivacy(true);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Intent guide = next(launch(launcher));
        assertEquals(GuideUI.class.getName(), guide.getComponent().getClassName());

        Activity guideUI = launch(guide);
        guideUI.findViewById(R.id.guide_start).performClick();
        assertEquals(LoginUI.class.getName(), shadowOf(guideUI).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guideUI.isFinishing());
        assertFalse(UserSetting.isFirstOpen());
        // 第二次打开不再显示引导页
        assertEquals(LoginUI.class.getName(), next(launch(launcher)).getComponent().getClassName());
    }

    @Test
    public void loggedInReLoginsToHomeAndOpensLink() throws Exception {
        UserSetting.setIsFirstOpen(false);
        UserSetting.setIsLogin(true);
        UserSetting.setUserAccount("13800000003");
        UserSetting.setUserPwd("111111");
        UserSetting.setUserSite("8002");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("newa6://mall.shop-bj.example/m.aspx?page=1"));
        Activity splash = Robolectric.buildActivity(SplashUI.class, link).setup().get();
        Intent web = next(splash); // 后启动的先取出
        assertEquals(NormalWebUI.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra(Constants.URL_EXTRA).startsWith(
                "http://mall.shop-bj.example/m.aspx?page=1&user=13800000003&pwd=111111&role="));
        assertEquals(HomeUI.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("城南分店", MasterManager.getMaster().getBussionName());

        // 别的网站的链接：不带着账号密码打开
        link.setData(Uri.parse("newa6://other.example/m.aspx?page=1"));
        splash = Robolectric.buildActivity(SplashUI.class, link).setup().get();
        assertEquals(HomeUI.class.getName(), next(splash).getComponent().getClassName());

        // 保存的密码已失效：回到登录界面
        UserSetting.setIsLogin(true);
        UserSetting.setUserPwd("000000");
        splash = Robolectric.buildActivity(SplashUI.class).setup().get();
        assertEquals(LoginUI.class.getName(), next(splash).getComponent().getClassName());
        assertFalse(UserSetting.isLogin());
    }
}
