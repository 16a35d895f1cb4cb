/*
 * Builds the privacy consent dialog on top of BaseDialog's guarded show and dismiss.
 * Builder.create inflates the layout and wires three buttons. Close only dismisses. Disagree
 * dismisses and then finishes every activity through ActivityCollector. Agree stores the consent
 * flag in UserSetting before dismissing.
 */
package com.dormetor.common.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnoza.utils.ActivityCollector;
import com.ixnoza.utils.UserSetting;
import com.dormetor.R;

public class PrivacyDialog extends BaseDialog {

    public PrivacyDialog(@NonNull Context context) {
        super(context);
    }

    public PrivacyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public PrivacyDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    public static class Builder{
        private Context mContext;

        public Builder(Context context) {
            this.mContext = context;
        }

        public PrivacyDialog create(){
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The dialog uses the Builder's context, so BaseDialog checks that context's Activity
            // when showing and dismissing.
            PrivacyDialog dialog = new PrivacyDialog(mContext, R.style.ble_open_dialog_style);
            // The view is inflated without a parent, so addContentView supplies full-width,
            // wrap-height params explicitly.
            View layout = inflater.inflate(R.layout.dialog_ble_open, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Closing records no choice at all.
            layout.findViewById(R.id.close_open_dialog).setOnClickListener(v -> dialog.dismiss());
            layout.findViewById(R.id.no_agree).setOnClickListener(v -> {
                dialog.dismiss();
                ActivityCollector.finishAll();
            });
            layout.findViewById(R.id.agree).setOnClickListener(v -> {
                // The flag is saved before the dialog closes.
                UserSetting.setAgreePrivacy(true);

                dialog.dismiss();
            });
            // create does not show the dialog, so the caller must call show.
            return dialog;
        }


    }


}
