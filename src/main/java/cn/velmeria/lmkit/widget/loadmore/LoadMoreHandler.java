/*
 * Until loadMoreFinish is called, the delegate stays in its loading state and requests nothing
 * more.
 */
package cn.velmeria.lmkit.widget.loadmore;

/**
 * 加载更多的回调：加载完成后调用delegate.loadMoreFinish
 */
public interface LoadMoreHandler {
	void onLoadMore(LoadMoreDelegate delegate);
}
