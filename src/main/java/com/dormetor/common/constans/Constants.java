/*
 * Shared constants: the request success code, the network broadcast action, intent extra keys, the
 * crop photo path, a request code and JavaScript bridge names.
 */
package com.dormetor.common.constans;

import android.net.ConnectivityManager;

import cn.velmeria.common.yuwan.utils.AppUtils;

/**
 * 全局常量
 */
public class Constants {

    /**
     * 接口返回status为1表示请求成功
     */
    public static final int RET_SUCCESS = 1;

    /**
     * 网络变化的广播
     */
    public static final String ACTION_NETWORK_CHANGE = ConnectivityManager.CONNECTIVITY_ACTION;

    /**
     * 网页界面要打开的地址
     */
    public static final String URL_EXTRA = "url_extra";

    /**
     * 裁剪后照片的保存路径（应用缓存目录，无需存储权限）
     */
    public static final String PHOTO_PATH = AppUtils.getTempDir() + "/crop_photo.jpg";

    /**
     * 选择照片的请求码
     */
    public static final int REQUEST_CODE_CHOOSE = 23;

    /**
     * 网页调用本地方法的对象名
     */
    public static final String JS_KEY = "android";
    /**
     * Further names under which native objects are exposed to JavaScript in web views.
     */
    public static final String JS_KEY_WEB = "androidWeb";
    public static final String JS_KEY_FACE = "androidFace";
}
