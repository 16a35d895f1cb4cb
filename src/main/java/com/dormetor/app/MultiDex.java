/*
 * Application start-up: onCreate sets up AppUtils, Fresco image loading and Stetho once per
 * process.
 */
package com.dormetor.app;

import android.app.Application;

import cn.velmeria.common.yuwan.utils.AppUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.stetho.Stetho;
import com.sunmi.payservice.hardware.aidl.HardwareOpt;

/**
 * 应用的Application：初始化全局上下文、图片加载和调试工具
 */
public class MultiDex extends Application {

    /**
     * 支付服务连接后的硬件操作接口（HomeUI连接时赋值）
     */
    public static HardwareOpt mHardwareOpt;

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this, 3, 0);
        // Fresco must be initialised before any drawee view is inflated, and onCreate runs before
        // any activity.
        Fresco.initialize(this);
        Stetho.initializeWithDefaults(this);
    }
}
