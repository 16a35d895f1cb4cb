/*
 * Finds this process's name by matching its pid against the ActivityManager list of running app
 * processes.
 */
package cn.velmeria.lmkit.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * 设备与进程相关的工具
 */
public class PhoneHelper {

    /**
     * 当前进程名（按本进程pid在运行进程列表中查找），找不到时返回null
     */
    public static String getCurrentProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null. In that case, and when no pid matches, the
        // method returns null.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // A pid belongs to only one running process at a time, so the first match is the
                // answer.
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
