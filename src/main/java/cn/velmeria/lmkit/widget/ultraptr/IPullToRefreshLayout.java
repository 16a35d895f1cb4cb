/*
 * Contract for a layout that combines pull-down refresh with load-more at the bottom. Through it,
 * callers reach the inner list view, the ptr frame and the outer view.
 */
package cn.velmeria.lmkit.widget.ultraptr;

import android.view.View;

import cn.velmeria.lmkit.widget.loadmore.LoadMoreDelegate;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新加上拉加载更多的布局
 */
public interface IPullToRefreshLayout {

    View getRefreshableView();

    void setOnRefreshListener(OnRefreshListener listener);

    void setPullToRefreshEnabled(boolean enable);

    PtrFrameLayout getPtrFrame();

    void autoRefresh();

    /**
     * @param empty  本次结果为空
     * @param finish 已经没有更多数据
     */
    void onRefreshComplete(boolean empty, boolean finish);

    View getLayout();

    /**
     * onPullToRefresh runs on pull-down. onLoadMore receives the delegate that must be told
     * loadMoreFinish when the load ends.
     */
    interface OnRefreshListener {
        void onPullToRefresh(PtrFrameLayout frame);

        void onLoadMore(LoadMoreDelegate delegate);
    }
}
