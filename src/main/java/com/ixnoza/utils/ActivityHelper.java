package com.ixnoza.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class ActivityHelper {

	/**隐藏软件盘*/
    public static  void  hideSoftView(Context context){
		((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
