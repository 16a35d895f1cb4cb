/*
 * Pager adapter over a fixed list of ready-made views. It adds each view to the container and
 * removes it again as the pager asks.
 */
package cn.velmeria.lmkit.widget.picture_carousel;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以现成的View列表作为页面的ViewPager适配器，第i页就是列表中的第i个View
 */
public class ViewPagerAdapter<T extends View> extends PagerAdapter {
	private List<T> mViews;

	public ViewPagerAdapter(List<T> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		T view = mViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view stays in the list and is added to the container again when its page comes back.
		container.removeView((View) object);
	}
}
