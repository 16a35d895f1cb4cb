/*
 * Contract for checking and requesting runtime permissions, with hooks that run once a permission
 * is granted.
 */
package com.dormetor.common.ui;

/**
 * 动态权限申请类
 */

public interface IPermission {

    void allowPermissionToDo();

    boolean hasPermission(String... permissions);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void requestPermission(int requestCode, String... permissions);
    void doOpenCamera();

}
