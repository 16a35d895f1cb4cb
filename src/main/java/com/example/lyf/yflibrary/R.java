package com.example.lyf.yflibrary;

public final class R {
    public static final class anim {
        public static final int activity_slide_in = 0x7f01000a;
        public static final int activity_slide_out = 0x7f01000b;
    }
    public static final class color {
        public static final int bg_blue = 0x7f06003a;
        public static final int colorAccent = 0x7f060048;
        public static final int colorPrimary = 0x7f060049;
        public static final int colorPrimaryDark = 0x7f06004a;
        public static final int lv_divider = 0x7f0600a7;
        public static final int shouye_lv_tv = 0x7f0600dc;
        public static final int shouye_renmen_tv = 0x7f0600dd;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f07004a;
        public static final int activity_vertical_margin = 0x7f07004b;
    }
    public static final class drawable {
        public static final int shape_bottom_top_line = 0x7f080190;
    }
    public static final class id {
        public static final int btn_dialog_delete_comfrim = 0x7f090039;
        public static final int btn_dialog_delete_quxiao = 0x7f09003a;
        public static final int btn_dialog_permission_comfrim = 0x7f09003b;
        public static final int btn_dialog_permission_quxiao = 0x7f09003c;
        public static final int tv_dialog_delete = 0x7f09021b;
        public static final int tv_dialog_permission_content = 0x7f09021c;
        public static final int tv_dialog_permission_message = 0x7f09021d;
        public static final int tv_dialog_permission_title = 0x7f09021e;
    }

    /**提示框*/
    public static final class layout {
        public static final int dialog_delete = 0x7f0b0042;
        public static final int dialog_permission = 0x7f0b0054;
    }

    public static final class string {
        public static final int action_settings = 0x7f0f001f;
        public static final int app_name = 0x7f0f0021;
        public static final int hello_world = 0x7f0f0051;
    }

    public static final class style {
        public static final int custom_dialog2 = 0x7f100196;
    }
}
