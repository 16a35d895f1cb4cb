/*
 * Text button that shows the selected entry's name. Each click builds a fresh ListView in a
 * focusable PopupWindow as wide as the button. Picking a row dismisses the popup, shows that name
 * and reports the row index to the listener. mData is shared by setData and the click handler, so
 * the reported index points into the list last passed in.
 */
package com.ixnoza.widget.dropdownmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉按钮：显示选中项的名称，点击后在下方弹出列表，选中一项后显示它并通知监听者。
 */
public class DropdownButton extends TextView {
    private List<DropBean> mData = new ArrayList<>();
    private OnDropItemSelectListener mListener;

    public DropdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(v -> showList());
    }

    /**
     * 设置菜单项，默认显示第一项
     */
    public void setData(List<DropBean> data) {
        // Keeps the caller's list itself rather than a copy, so later edits to it show up in the
        // next popup.
        mData = data;
        setText(data.isEmpty() ? "" : data.get(0).getName());
    }

    public void setOnDropItemSelectListener(OnDropItemSelectListener listener) {
        mListener = listener;
    }

    private void showList() {
        List<String> names = new ArrayList<>();
        for (DropBean bean : mData) {
            names.add(bean.getName());
        }
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        // The width follows the button's current width, and the last argument makes the popup
        // focusable.
        final PopupWindow popup = new PopupWindow(listView, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            popup.dismiss();
            setText(mData.get(position).getName());
            if (mListener != null) {
                mListener.onDropItemSelect(position);
            }
        });
        popup.showAsDropDown(this);
    }

    public interface OnDropItemSelectListener {
        void onDropItemSelect(int position);
    }
}
