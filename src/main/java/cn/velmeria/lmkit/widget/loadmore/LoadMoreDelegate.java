package cn.velmeria.lmkit.widget.loadmore;

/**
 * 加载更多的一方：一次加载结束时告知结果
 */
public interface LoadMoreDelegate {
	/**
	 * @param empty   本次没有数据
	 * @param hasMore 是否还有下一页
	 */
	void loadMoreFinish(boolean empty, boolean hasMore);
}
