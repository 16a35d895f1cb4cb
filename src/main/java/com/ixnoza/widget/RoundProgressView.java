/*
 * Builds a vertical, centred spinner with white caption text in code and starts hidden. show sets
 * the caption and makes the view visible. dismiss sets it to GONE, so it takes no layout space.
 */
package com.ixnoza.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中提示：转圈加文字，show 显示，dismiss 隐藏
 */
public class RoundProgressView extends LinearLayout {

    private final TextView mText;

    public RoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        addView(mText);
        setVisibility(GONE);
    }

    public void show(String text) {
        mText.setText(text);
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }
}
