/*
 * Sets an avatar image view's controller from a URI and display options, letting FrescoHelper turn
 * all three into a builder that is built and applied at once.
 */
package com.dormetor.home.manager;

import android.net.Uri;

import cn.velmeria.lmkit.graphics.ImageOptions;
import cn.velmeria.lmkit.graphics.RecyclingImageView;
import cn.velmeria.lmkit.graphics.fresco.FrescoHelper;

public class AvatarManager {

    /**
     * 显示头像
     * @param imageView 控件
     * @param avatarUri 头像地址
     * @param imageOption 头像配置
     */
    public static void displayAvatar(RecyclingImageView imageView, Uri avatarUri, ImageOptions imageOption) {
        imageView.setController(FrescoHelper.convertOption(imageView, avatarUri, imageOption).build());
    }
}
