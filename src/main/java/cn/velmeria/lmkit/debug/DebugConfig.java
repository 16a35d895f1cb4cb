/*
 * Reports debug mode by asking AppLogger, so it follows that logger's setting.
 */
package cn.velmeria.lmkit.debug;

import com.ixnoza.utils.AppLogger;

/**
 * 调试开关：跟随应用日志的调试状态（AppLogger.init）
 */
public class DebugConfig {

    public static boolean isEnabled() {
        return AppLogger.isDebug();
    }
}
