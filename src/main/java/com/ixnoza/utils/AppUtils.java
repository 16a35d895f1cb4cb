/*
 * Application helpers. One method checks whether this app's process is in the foreground among the
 * running processes. The other shows short toasts on the UI thread and keeps the last toast and
 * its text in static fields.
 */
package com.ixnoza.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.Toast;

import cn.velmeria.common.yuwan.thread.Dispatcher;

import java.util.List;

public class AppUtils {

    private static Toast        sLastToast;
    private static CharSequence sLastToastString;

    /**
     * Check is current app foreground
     */
    public static boolean isAppRunningForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null; that case is treated as not in the foreground.
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // A match needs both this package's process name and foreground importance; a process
            // that matches the name but has a lower importance does not count.
            if (appProcess.processName.equals(context.getPackageName())
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static void showToast(final CharSequence text) {
        Dispatcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a repeat of the same text cancels the toast held here; different text lets
                // the earlier toast stay on screen.
                if (sLastToast != null && text.equals(sLastToastString)) {
                    sLastToast.cancel();
                }
                sLastToastString = text;
                sLastToast = Toast.makeText(cn.velmeria.common.yuwan.utils.AppUtils.getContext(), text, Toast.LENGTH_SHORT);
                sLastToast.show();
            }
        });
    }
}
