/*
 * Abstract RecyclerView adapter that holds the item list, the item count and optional click and
 * long-click listeners, and leaves view creation and binding to subclasses. RecyclerView calls
 * onCreateViewHolder, which logs the view type and delegates to onCreateView. onBindViewHolder
 * attaches any registered listeners to the item view and then calls onBindView with the item at
 * that position. setDataList replaces the list and addAll extends it, and each refreshes the whole
 * view.
 */
package com.ixnoza.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnoza.utils.AppLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 基于 RecyclerView	适配器基类
 */
public abstract class BaseRecyclerViewAdapter<T,K extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<K> {
    /**
     * Backing list for every count and lookup; getDataList returns this same instance, so changes
     * made through it are not announced to the RecyclerView.
     */
    protected ArrayList<T> mDataList = new ArrayList<T>();
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected OnItemClickListener mOnItemClickListener;
    protected OnItemLongClickListener mOnItemLongClickListener;
    /**
     * Stored for subclasses; nothing in this class reads it.
     */
    protected int mScreenWidth;
    public void setScreenWidth(int mScreenWidth) {
        this.mScreenWidth = mScreenWidth;
    }

    public BaseRecyclerViewAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }


    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        AppLogger.i("###","ysy===========> viewType" +viewType);
        return onCreateView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final K holder, final int position) {
        // The position is captured at bind time, and the click handler looks up the item in
        // mDataList by that index when the click happens.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClickListener(holder, v, position, mDataList.get(position));
                }
            });
        }

        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return mOnItemLongClickListener.onItemLongClickListener(holder, v, position);
                }
            });
        }

        onBindView(holder, getDataList().get(position), position);
    }


    public abstract K onCreateView(ViewGroup parent, int viewType);

    public abstract void onBindView(K holder, T item, int position);

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * 初始化第一个加载的list
     *
     */
    public void setDataList(Collection<T> list) {
        // Clears before adding, so the list is replaced rather than merged; a null collection
        // throws from addAll after the list has already been emptied.
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void addAll(Collection<T> list) {
        // ArrayList.addAll returns false for an empty collection, so no refresh is issued when
        // nothing was added.
        if (mDataList.addAll(list)) {
            notifyDataSetChanged();
        }
    }

    public T getItem(int position) {
        // mDataList is assigned at declaration, so null is returned only if a subclass sets it to
        // null; an out-of-range position still throws.
        if (mDataList != null)
            return mDataList.get(position);
        return null;
    }

    public void clear() {
        // Does not call notifyDataSetChanged, so the caller must refresh the view after clearing.
        mDataList.clear();
    }

    public Context getContext() {
        return mContext;
    }

    public LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    /**
     * Receives the holder, the clicked view, the bound position and the item at that position.
     */
    public interface OnItemClickListener<T> {
        void onItemClickListener(RecyclerView.ViewHolder holder, View view, int position, T item);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClickListener(RecyclerView.ViewHolder holder, View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }


}
