/*
 * Reads the width in pixels from the context's current display metrics.
 */
package cn.velmeria.lmkit.ui;

import android.content.Context;

/**
 * View相关的工具
 */
public class ViewHelper {

    /**
     * @return 屏幕宽度（像素）
     */
    public static int getDefaultDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
