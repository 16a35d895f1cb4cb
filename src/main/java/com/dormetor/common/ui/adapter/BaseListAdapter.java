/*
 * Adapter base that keeps its own copy of the item list and answers count, item and id from it. It
 * forwards each row request to the typed getView(item, pos, convertView, parent) that subclasses
 * implement.
 */
package com.dormetor.common.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView适配器基类：持有数据列表，子类按条目实现getView(item, pos, convertView, parent)
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private List<T> mItems = new ArrayList<>();

    public BaseListAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the contents rather than keeping the caller's list, so later changes to that list
     * do not show. Null simply empties the adapter, and notifyDataSetChanged redraws either way.
     */
    public void setItems(List<T> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    public abstract View getView(T item, int pos, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item across setItems calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(getItem(position), position, convertView, parent);
    }
}
