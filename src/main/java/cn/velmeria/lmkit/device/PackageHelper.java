/*
 * Thin wrapper that returns the application package name of the given Context.
 */
package cn.velmeria.lmkit.device;

import android.content.Context;

/**
 * 应用包信息工具
 */
public class PackageHelper {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
