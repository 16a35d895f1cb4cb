/*
 * ListView subclass with only the XML inflation constructor; it adds no behaviour of its own.
 */
package cn.velmeria.lmkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * PtrWithListView内部使用的ListView（滚动由加载更多的代理监听）
 */
public class ObservableListView extends ListView {

	public ObservableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
