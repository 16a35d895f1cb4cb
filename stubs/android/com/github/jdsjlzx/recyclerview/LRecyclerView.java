/*
 * Stand-in for LRecyclerView (com.github.jdsjlzx), which no Maven repository serves:
 * a RecyclerView that calls onRefresh when it is pulled down at its top and onLoadMore when it
 * is pushed up or scrolled to its end; refreshComplete ends either state.
 */
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private float mDownY;
    private final int mPullDistance;

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * 下拉刷新的样式：这里只有一种，不作区分
     */
    public void setRefreshProgressStyle(int style) {
    }

    /**
     * 结束刷新或加载更多（pageSize 为每页条数，这里不用）
     */
    public void refreshComplete(int pageSize) {
        mRefreshing = false;
        mLoadingMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = e.getY() - mDownY;
            if (dy > mPullDistance && !canScrollVertically(-1) && mRefreshListener != null
                    && !mRefreshing && !mLoadingMore) {
                mRefreshing = true;
                mRefreshListener.onRefresh();
            } else if (dy < -mPullDistance) {
                loadMoreAtEnd();
            }
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            loadMoreAtEnd();
        }
    }

    private void loadMoreAtEnd() {
        if (mLoadMoreListener != null && !mRefreshing && !mLoadingMore && getAdapter() != null
                && getAdapter().getItemCount() > 0 && !canScrollVertically(1)) {
            mLoadingMore = true;
            mLoadMoreListener.onLoadMore();
        }
    }
}
