/*
 * Load-more support for GridViewWithHeaderAndFooter, whose addFooterView lets the footer take a
 * full row. The base class does all the scroll and state handling.
 */
package cn.velmeria.lmkit.widget.loadmore;

import android.view.View;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

/**
 * GridViewWithHeaderAndFooter的加载更多，footer占满末尾一行
 */
public class LoadMoreGridViewDelegate extends LoadMoreDelegateBase {
	private GridViewWithHeaderAndFooter mGridView;

	public LoadMoreGridViewDelegate(GridViewWithHeaderAndFooter gridView) {
		super(gridView);
		mGridView = gridView;
	}

	@Override
	protected void addFooterView(View footer) {
		mGridView.addFooterView(footer);
	}
}
