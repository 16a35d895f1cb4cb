/*
 * Turns scrolling to the end of a list into one load-more request at a time. The constructor takes
 * over the list's scroll listener. onScroll checks for the end and the flags, marks a load in
 * progress and calls the handler. The handler reports back through loadMoreFinish, which clears
 * the mark. The optional footer text is redrawn after each state change.
 */
package cn.velmeria.lmkit.widget.loadmore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * 监听列表滚动：滚到最后一项、已启用、还有更多且不在加载中时，调用LoadMoreHandler.onLoadMore
 */
public abstract class LoadMoreDelegateBase implements LoadMoreDelegate, AbsListView.OnScrollListener {
	private LoadMoreHandler mLoadMoreHandler;
	private AbsListView.OnScrollListener mOnScrollListener;
	private TextView mFooterView;
	private boolean mEnabled = true;
	/**
	 * Blocks repeat requests, because onScroll fires many times while the list sits at its end.
	 */
	private boolean mLoading;
	private boolean mEmpty;
	/**
	 * Starts false, so nothing loads until the first loadMoreFinish reports hasMore as true.
	 */
	private boolean mHasMore;

	protected LoadMoreDelegateBase(AbsListView view) {
		// This replaces any listener already set on the list. To keep one, pass it through
		// setOnScrollListener here.
		view.setOnScrollListener(this);
	}

	protected abstract void addFooterView(View footer);

	/**
	 * 在列表底部加一个显示加载状态的文字footer
	 */
	public void useDefaultFooter(Context context) {
		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(0, 20, 0, 20);
		addFooterView(mFooterView);
		// Shows the current state at once instead of waiting for the next change.
		updateFooter();
	}

	public void setLoadMoreHandler(LoadMoreHandler handler) {
		mLoadMoreHandler = handler;
	}

	/**
	 * 列表的滚动监听被本类占用，外部的监听经由这里转发
	 */
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	public void setLoadMoreEnabled(boolean enabled) {
		mEnabled = enabled;
		updateFooter();
	}

	public boolean isEnable() {
		return mEnabled;
	}

	@Override
	public void loadMoreFinish(boolean empty, boolean hasMore) {
		mLoading = false;
		mEmpty = empty;
		mHasMore = hasMore;
		updateFooter();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// For example, first 15, visible 5 and total 20 give 20 >= 20, so the end is reached. An
		// empty list, with total 0, never triggers a load.
		boolean atLastItem = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		if (atLastItem && mEnabled && mHasMore && !mLoading) {
			// Set before the handler is called, so a handler that calls loadMoreFinish inside
			// onLoadMore clears it and does not leave the flag stuck on true.
			mLoading = true;
			updateFooter();
			if (mLoadMoreHandler != null) {
				mLoadMoreHandler.onLoadMore(this);
			}
		}
	}

	private void updateFooter() {
		if (mFooterView == null) {
			return;
		}
		mFooterView.setVisibility(mEnabled ? View.VISIBLE : View.GONE);
		// The order gives loading precedence over empty, and empty precedence over hasMore.
		if (mLoading) {
			mFooterView.setText("加载中…");
		} else if (mEmpty) {
			mFooterView.setText("暂无数据");
		} else if (mHasMore) {
			mFooterView.setText("上拉加载更多");
		} else {
			mFooterView.setText("没有更多了");
		}
	}
}
