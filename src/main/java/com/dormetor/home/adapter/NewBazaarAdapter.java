/*
 * Shows bazaar posts in a RecyclerView. onCreateView inflates item_bazaar_list into a
 * BazaarViewHolder, which looks up its views once. onBindView fills the text, loads the rounded
 * avatar and shows all of the item's pictures in a nested grid. One builder in the constructor
 * makes both option sets, and the content set goes to each ImageGridAdapter.
 */
package com.dormetor.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velmeria.lmkit.graphics.ImageOptions;
import cn.velmeria.lmkit.graphics.RecyclingImageView;
import cn.velmeria.lmkit.graphics.fresco.FrescoHelper;

import com.ixnoza.ui.adapter.BaseRecyclerViewAdapter;
import com.ixnoza.widget.WrapHeightGridView;
import com.dormetor.R;
import com.dormetor.home.model.BazaarInfo;

public class NewBazaarAdapter extends BaseRecyclerViewAdapter<BazaarInfo, NewBazaarAdapter.BazaarViewHolder> {

	private ImageOptions mAvatarOpts;
	private ImageOptions mContentImgOpts;

	public NewBazaarAdapter(Context context) {
		super(context);
		// The avatar options are built first; the content options follow from the same builder
		// after rounding is turned off.
		ImageOptions.Builder builder = new ImageOptions.Builder();
		builder.isRounded(true);
		builder.showImageOnFail(R.mipmap.image_fail);
		mAvatarOpts = builder.build();

		builder.isRounded(false);
		mContentImgOpts = builder.build();
	}

	@Override
	public BazaarViewHolder onCreateView(ViewGroup parent, int viewType) {
		return new BazaarViewHolder(mLayoutInflater.inflate(R.layout.item_bazaar_list, parent, false));
	}


	@Override
	public void onBindView(BazaarViewHolder holder, BazaarInfo item, int position) {
		holder.mUserName.setText(item.getUserName());
		holder.mTime.setText(item.getAddTime());
		holder.mLocation.setText(item.getUserLocation());
		holder.mContent.setText(item.getContent());

		holder.mAvatarView.setController(FrescoHelper.convertOption(holder.mAvatarView, Uri.parse(item.getUserAvatar()), mAvatarOpts).build());
		// A bind with pictures creates a fresh ImageGridAdapter over the item's list. Setting
		// VISIBLE again matters because a reused row may have been hidden by an earlier item with
		// no pictures.
		if (item.getImg() != null && item.getImg().size() > 0) {
			holder.mGridView.setVisibility(View.VISIBLE);
			holder.mGridView.setAdapter(new ImageGridAdapter(getContext(), mContentImgOpts, item.getImg()));
		} else {
			// GONE rather than INVISIBLE, so an item without pictures leaves no empty space in the
			// row.
			holder.mGridView.setVisibility(View.GONE);
		}
	}

	/**
	 * Caches the row's view lookups so onBindView does not search the layout on every bind.
	 */
	static class BazaarViewHolder extends RecyclerView.ViewHolder {
		TextView mUserName;
		TextView mTime;
		TextView mLocation;
		TextView mContent;

		RecyclingImageView mAvatarView;
		RecyclingImageView mImageView;
		WrapHeightGridView mGridView;

		public BazaarViewHolder(View itemView) {
			super(itemView);
			mUserName = (TextView) itemView.findViewById(R.id.item_bazaar_user_name);
			mTime = (TextView) itemView.findViewById(R.id.item_bazaar_time);
			mLocation = (TextView) itemView.findViewById(R.id.item_bazaar_location);
			mContent = (TextView) itemView.findViewById(R.id.item_bazaar_content);
			mAvatarView = (RecyclingImageView) itemView.findViewById(R.id.item_bazaar_avatar);
			mImageView = (RecyclingImageView) itemView.findViewById(R.id.item_bazaar_img);
			mGridView = (WrapHeightGridView) itemView.findViewById(R.id.item_bazaar_grid_view);
		}
	}
}
