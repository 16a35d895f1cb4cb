/*
 * Binds BazaarInfo items into rows of a BaseQuickAdapter list. Each row shows four text fields, a
 * rounded avatar and one content picture. Both images load through FrescoHelper, using a
 * controller built from one of two ImageOptions sets. The constructor builds those sets once, and
 * convert reuses the same two objects for every row it binds.
 */
package com.dormetor.home.adapter;

import android.net.Uri;
import android.support.annotation.Nullable;

import cn.velmeria.lmkit.graphics.ImageOptions;
import cn.velmeria.lmkit.graphics.RecyclingImageView;
import cn.velmeria.lmkit.graphics.fresco.FrescoHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetor.R;
import com.dormetor.home.model.BazaarInfo;

import java.util.List;

public class BazaarAdapter extends BaseQuickAdapter<BazaarInfo, BaseViewHolder> {
	private ImageOptions mAvatarOpts;
	private ImageOptions mContentImgOpts;

	/**
	 * The data list may be null. Every row inflates item_bazaar_list.
	 */
	public BazaarAdapter(@Nullable List<BazaarInfo> data) {
		super(R.layout.item_bazaar_list, data);

		ImageOptions.Builder builder = new ImageOptions.Builder();
		builder.isRounded(true);
		builder.showImageOnFail(R.mipmap.image_fail);
		mAvatarOpts = builder.build();

		// Rounding is switched off on the same builder, and nothing else changes between the two
		// build calls.
		builder.isRounded(false);
		mContentImgOpts = builder.build();
	}

	@Override
	protected void convert(BaseViewHolder helper, BazaarInfo item) {
		helper.setText(R.id.item_bazaar_user_name, item.getUserName())
				.setText(R.id.item_bazaar_time,item.getAddTime())
				.setText(R.id.item_bazaar_location, item.getUserLocation())
				.setText(R.id.item_bazaar_content, item.getContent());

		RecyclingImageView avatarView = (RecyclingImageView) helper.getView(R.id.item_bazaar_avatar);
		RecyclingImageView contentView = (RecyclingImageView) helper.getView(R.id.item_bazaar_img);

		// Each bind gives the avatar a new controller, so a reused row never keeps the previous
		// item's avatar.
		avatarView.setController(FrescoHelper.convertOption(avatarView, Uri.parse(item.getUserAvatar()), mAvatarOpts).build());
		// Only the first entry of the image list is loaded. A reused row for an item without
		// pictures drops the picture of the item it showed before.
		if (item.getImg() != null && item.getImg().size() > 0) {
			contentView.setController(FrescoHelper.convertOption(contentView, Uri.parse(item.getImg().get(0)), mContentImgOpts).build());
		} else {
			contentView.setController(null);
		}

	}
}
