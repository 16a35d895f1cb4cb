/*
 * A Dialog base that skips show and dismiss when its host Activity is no longer usable. Both
 * methods unwrap the dialog's context one level through ContextWrapper. They make the plain call
 * when that base context is not an Activity. Any exception is swallowed, including a cast failure,
 * so the call then quietly does nothing.
 */
package com.dormetor.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class BaseDialog extends Dialog {
    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        try {
            Context ctx = ((ContextWrapper) getContext()).getBaseContext();
            if (ctx != null && ctx instanceof Activity) {
                // Showing needs the Activity to be neither finishing nor destroyed. Dismissing
                // below only needs it not destroyed, so a dialog can still close while its
                // Activity finishes.
                if (!((Activity) ctx).isFinishing() && !((Activity) ctx).isDestroyed()) {
                    super.show();
                }
            }else{
                super.show();
            }
        }catch (Exception e){
        }

    }

    @Override
    public void dismiss() {
        // Without a window there is nothing to remove, so dismiss returns at once.
        if(getWindow()==null){
            return;
        }
        try {
            Context ctx = ((ContextWrapper) getContext()).getBaseContext();
            if (ctx != null && ctx instanceof Activity) {
                if (!((Activity) ctx).isDestroyed()) {
                    super.dismiss();
                }
            }else{
                super.dismiss();
            }
        }catch (Exception e){

        }

    }
}
