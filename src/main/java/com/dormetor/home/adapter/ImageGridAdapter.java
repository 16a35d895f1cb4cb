/*
 * Fills a grid with one RecyclingImageView per image URI string, loading each through FrescoHelper
 * with the caller's ImageOptions. The constructor sizes the cells once from the display width.
 * getView then reuses inflated cells through a ViewHolder kept in the view's tag.
 */
package com.dormetor.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.velmeria.lmkit.graphics.ImageOptions;
import cn.velmeria.lmkit.graphics.RecyclingImageView;
import cn.velmeria.lmkit.graphics.fresco.FrescoHelper;
import cn.velmeria.lmkit.ui.ViewHelper;

import com.dormetor.R;
import com.dormetor.common.ui.adapter.BaseListAdapter;

import java.util.List;

public class ImageGridAdapter extends BaseListAdapter<String> {

	private RelativeLayout.LayoutParams mLayoutParams;
	private ImageOptions mOpts;

	public ImageGridAdapter(Context context, ImageOptions opts, List<String> items) {
		super(context);
		mOpts = opts;
		setItems(items);
		int width = ViewHelper.getDefaultDisplayWidth(context);
		// Integer division trims the remainder: a width of 1080 or 1081 px gives square cells of
		// 360 px.
		int size = width / 3;
		// This single LayoutParams instance is applied to every cell's image view in getView.
		mLayoutParams = new RelativeLayout.LayoutParams(size, size);
		mLayoutParams.setMargins(10, 0, 10, 0);
		mLayoutParams.addRule(RelativeLayout.END_OF);

	}

	@Override
	public View getView(String item, int pos, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new cell is inflated only when no recycled view is offered. Otherwise the holder
		// stored at setTag is read back.
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.item_image_grid, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Setting the params again on a reused cell keeps every cell at the shared size.
		holder.mRecyclingImageView.setLayoutParams(mLayoutParams);
		holder.mRecyclingImageView.setController(FrescoHelper.convertOption(holder.mRecyclingImageView, Uri.parse(item), mOpts).build());

		return convertView;
	}

	class ViewHolder {

		private RecyclingImageView mRecyclingImageView;

		public ViewHolder(View root) {
			mRecyclingImageView = (RecyclingImageView) root.findViewById(R.id.item_img);
		}
	}
}
