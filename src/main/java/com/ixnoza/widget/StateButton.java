/*
 * A plain Button subclass offering only the constructor that layout inflation calls.
 */
package com.ixnoza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 按钮（布局中使用）
 */
public class StateButton extends Button {

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
