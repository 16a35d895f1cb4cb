/*
 * ListView version of the load-more delegate. It only supplies how the footer is attached, and the
 * base class handles scrolling and state.
 */
package cn.velmeria.lmkit.widget.loadmore;

import android.view.View;
import android.widget.ListView;

/**
 * ListView的加载更多，footer加在列表末尾
 */
public class LoadMoreListViewDelegate extends LoadMoreDelegateBase {
	private ListView mListView;

	public LoadMoreListViewDelegate(ListView listView) {
		super(listView);
		mListView = listView;
	}

	@Override
	protected void addFooterView(View footer) {
		mListView.addFooterView(footer);
	}
}
