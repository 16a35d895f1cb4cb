/*
 * Hides the soft keyboard for the given context's window; the context must be an Activity, because
 * it is cast to one.
 */
package com.ixnoza.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class ActivityHelper {

	/**隐藏软件盘*/
    public static  void  hideSoftView(Context context){
		((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
