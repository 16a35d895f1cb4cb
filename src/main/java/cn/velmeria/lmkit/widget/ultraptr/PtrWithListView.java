/*
 * Compound layout that puts an ObservableListView inside a pull-to-refresh frame, with loading and
 * empty views beside it, and sends refresh and load-more events to one OnRefreshListener. init
 * sets up the frame handler, a debounce indicator, a classic header and a load-more footer on the
 * list, then sets every enable flag on. The caller sets the listener, fetches data in
 * onPullToRefresh or onLoadMore, and then reports back through onRefreshComplete, which uses
 * mPageSize to decide whether the footer stays. showLoadingView and showEmptyView read the shared
 * enable flags and make the two overlay views exclusive.
 */
package cn.velmeria.lmkit.widget.ultraptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmeria.lmkit.R;
import cn.velmeria.lmkit.widget.ObservableListView;
import cn.velmeria.lmkit.widget.loadmore.LoadMoreDelegate;
import cn.velmeria.lmkit.widget.loadmore.LoadMoreDelegateBase;
import cn.velmeria.lmkit.widget.loadmore.LoadMoreHandler;
import cn.velmeria.lmkit.widget.loadmore.LoadMoreListViewDelegate;
import cn.velmeria.lmkit.widget.ultraptr.header.PtrClassicHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;

public class PtrWithListView extends RelativeLayout implements IPullToRefreshLayout {
    private PtrFrameLayout mPtrFrame;
    private ObservableListView mListView;
    private LoadMoreDelegateBase mLoadMore;
    private View mEmptyView;
    private View mLoadingView;
    private boolean mEnableRefresh;
    private boolean mEnableEmptyView;
    private boolean mEnableLoadingView;
    private int mPageSize;
    private View mPtrHeaderView;
    private PtrUIHandler mPtrUIHandler;

    /**
     * A finished list with at most this many rows gets no load-more footer; see onRefreshComplete.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;

    private OnRefreshListener mPtrListener;

    public PtrWithListView(Context context) {
        super(context);
        init();
    }

    public PtrWithListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PtrWithListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ptr_with_listview, this);
        mLoadingView = view.findViewById(R.id.ptr_with_list_view_loading_view);
        mLoadingView.setVisibility(GONE);
        mEmptyView = view.findViewById(R.id.ptr_with_list_view_empty_view);
        mEmptyView.setVisibility(GONE);
        mPtrFrame = (PtrFrameLayout) view.findViewById(R.id.ptr_with_list_view_frame);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View header, View content) {
                // mListView is assigned further down in init; this check only runs on a gesture,
                // after init has finished. Refresh is refused when it is disabled or the list is
                // not at its top.
                return mEnableRefresh && PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, content);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The loading view is shown only when the list is still empty; the listener is
                // responsible for calling onRefreshComplete afterwards.
                if (mPtrListener != null) {
                    showLoadingView();
                    mPtrListener.onPullToRefresh(frame);
                } else {
                    // Without a listener nothing can end the refresh, so it is completed right
                    // away, posted to run after onRefreshBegin returns.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mPtrFrame.refreshComplete();
                        }
                    });
                }
            }
        });
        // The frame's own resistance and header ratio are copied onto the replacement indicator so
        // pull behaviour stays as configured.
        DebouncePtrIndicator indicator = new DebouncePtrIndicator();
        indicator.setResistance(mPtrFrame.getResistance());
        indicator.setRatioOfHeaderHeightToRefresh(mPtrFrame.getRatioOfHeaderToHeightRefresh());
        mPtrFrame.setPtrIndicator(indicator);
        mPtrUIHandler = new PtrClassicHeader(getContext());
        // One PtrClassicHeader object is both the header view and the registered UI handler.
        mPtrHeaderView = (View) mPtrUIHandler;
        mPtrFrame.setHeaderView(mPtrHeaderView);
        mPtrFrame.addPtrUIHandler(mPtrUIHandler);
        mPtrFrame.disableWhenHorizontalMove(true);
        ((PtrClassicHeader) mPtrHeaderView).setLastUpdateTimeRelateObject(getContext());
        mListView = (ObservableListView) view.findViewById(R.id.ptr_with_list_view_list);
        mLoadMore = new LoadMoreListViewDelegate(mListView);
        mLoadMore.useDefaultFooter(getContext());
        // Load-more is forwarded to the same listener as refresh and is ignored when no listener
        // is set.
        mLoadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreDelegate delegate) {
                if (mPtrListener != null) {
                    mPtrListener.onLoadMore(delegate);
                }
            }
        });
        // Starts the footer as (empty false, more true), the same argument order used by
        // onRefreshComplete.
        mLoadMore.loadMoreFinish(false, true);
        mEnableRefresh = true;
        mEnableEmptyView = true;
        mEnableLoadingView = true;
        mPageSize = DEFAULT_PAGE_SIZE;
    }

    public LoadMoreDelegateBase getLoadMore() {
        return mLoadMore;
    }

    public ObservableListView getListView() {
        return mListView;
    }

    public View getLoadingView() {
        return mLoadingView;
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    /**
     * Adding at index 0 places the new view behind later children such as the frame; the previous
     * view is removed so only one loading view is attached.
     */
    public void setLoadingView(View view) {
        if (null != mLoadingView) {
            removeView(mLoadingView);
        }
        mLoadingView = view;
        if (null != mLoadingView) {
            addView(mLoadingView, 0);
        }
    }

    public void setEmptyView(View view, boolean bindToList) {
        if (null != mEmptyView) {
            removeView(mEmptyView);
        }
        mEmptyView = view;
        if (null != mEmptyView) {
            addView(mEmptyView, 0);
            // When bound, the list shows or hides the empty view by itself based on its adapter,
            // even if mEnableEmptyView is false.
            if (bindToList) {
                bindEmptyViewToList();
            }
        }
    }

    public void setLoadingText(int resId) {
        if (mLoadingView instanceof TextView) {
            ((TextView) mLoadingView).setText(resId);
        }
    }

    public void setEmptyText(int resId) {
        if (mEmptyView instanceof TextView) {
            ((TextView) mEmptyView).setText(resId);
        }
    }

    /**
     * Like the resource version, this only changes text when the empty view is a TextView.
     */
    public void setEmptyText(CharSequence text) {
        if (mEmptyView instanceof TextView) {
            ((TextView) mEmptyView).setText(text);
        }
    }

    /**
     * Used only by the finish test in the two-argument onRefreshComplete.
     */
    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mLoadMore.setOnScrollListener(listener);
    }

    public void bindEmptyViewToList() {
        mListView.setEmptyView(mEmptyView);
    }

    public void setEmptyViewEnabled(boolean enabled) {
        mEnableEmptyView = enabled;
    }

    public void setLoadingViewEnabled(boolean enabled) {
        mEnableLoadingView = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMore.setLoadMoreEnabled(enabled);
    }

    public void showLoadingView() {
        // Shown only for a null or empty adapter, so an existing list is not hidden during a
        // refresh.
        if (mEnableLoadingView && (mListView.getAdapter() == null || mListView.getAdapter().isEmpty()) ) {
            mLoadingView.setVisibility(VISIBLE);
            mEmptyView.setVisibility(GONE);
        }
    }

    /**
     * Hides the loading view so the two overlays never show together.
     */
    public void showEmptyView() {
        if (mEnableEmptyView) {
            mEmptyView.setVisibility(VISIBLE);
            mLoadingView.setVisibility(GONE);
        }
    }

    public void setPtrUIHandler(PtrUIHandler handler) {
        // Removing the current handler before adding the new one keeps exactly one handler
        // registered from this class.
        mPtrFrame.removePtrUIHandler(mPtrUIHandler);
        mPtrUIHandler = handler;
        mPtrFrame.addPtrUIHandler(mPtrUIHandler);
    }

    /**
     * Does not register the view for refresh callbacks; use setPtrUIHandler for that.
     */
    public void setPtrHeaderView(View view) {
        mPtrHeaderView = view;
        mPtrFrame.setHeaderView(mPtrHeaderView);
    }

    @Override
    public View getRefreshableView() {
        return mListView;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        mPtrListener = listener;
    }

    @Override
    public void setPullToRefreshEnabled(boolean enable) {
        mEnableRefresh = enable;
    }

    @Override
    public PtrFrameLayout getPtrFrame() {
        return mPtrFrame;
    }

    @Override
    public void autoRefresh() {
        mPtrFrame.autoRefresh(false);
    }

    /**
     * With page size 10: finish true and 8 rows turns load-more off; finish true and 30 rows keeps
     * it on and calls loadMoreFinish(empty, false) to mark the end; finish false re-enables it and
     * calls loadMoreFinish(empty, true). The adapter is read only when finish is true and must
     * then be non-null.
     */
    @Override
    public void onRefreshComplete(boolean empty, boolean finish) {
        mPtrFrame.refreshComplete();
        mLoadingView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        if (empty) {
            showEmptyView();
        }
        if (finish && mListView.getAdapter().getCount() <= mPageSize) {
            setLoadMoreEnabled(false);
        } else {
            if (!mLoadMore.isEnable()) {
                setLoadMoreEnabled(true);
            }
            mLoadMore.loadMoreFinish(empty, !finish);
        }
    }

    /**
     * Only resets the refresh header and overlay views, leaving the load-more footer in its
     * current state.
     */
    public void onRefreshComplete(boolean empty) {
        mPtrFrame.refreshComplete();
        mLoadingView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        if (empty) {
            showEmptyView();
        }
    }

    @Override
    public View getLayout() {
        return this;
    }
}
