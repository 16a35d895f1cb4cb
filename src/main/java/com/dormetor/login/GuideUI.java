/*
 * A guide screen whose single start button clears the first-open setting, opens LoginUI and
 * finishes itself.
 */
package com.dormetor.login;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.ixnoza.utils.UserSetting;
import com.dormetor.R;
import com.dormetor.common.ui.BaseActivity;

/**
 * 引导页：第一次打开时由SplashUI启动，记下已打开过后进入登录界面
 */
public class GuideUI extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_guide);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.guide_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        UserSetting.setIsFirstOpen(false);
        startActivity(LoginUI.class);
        // finish removes the guide from the back stack, so pressing Back in LoginUI does not
        // return here.
        finish();
    }

    @Override
    protected boolean handleMessage(Message msg) {
        // Handles no messages; returning false leaves every message unhandled.
        return false;
    }
}
