package com.dormetor.home.widget;

import android.widget.PopupWindow;

/**
 * 首页“更多”弹窗（HomeUI 只声明了这个字段）
 */
public class MorePopupWindow extends PopupWindow {
}
