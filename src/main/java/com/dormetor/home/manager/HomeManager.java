/*
 * Keeps a banner list and a bazaar list in static fields shared by the whole process, which
 * callers fill, read and clear without creating an instance.
 */
package com.dormetor.home.manager;

import cn.velmeria.lmkit.widget.picture_carousel.model.ADImageInfo;

import com.dormetor.home.model.BazaarInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeManager {

    private static List<ADImageInfo> sBannerList = new ArrayList<>();
    private static List<BazaarInfo> sBazaarInfoList = new ArrayList<>();

    /**
     * 设置广告图列表
     *
     * @param bannerList 广告图列表
     */
    public static void setBannerList(List<ADImageInfo> bannerList) {
        // Clearing before copying means the stored list afterwards holds only the newly passed
        // items.
        sBannerList.clear();
        sBannerList.addAll(bannerList);
    }

    /**
     * 获取广告图列表
     */
    public static List<ADImageInfo> getBannerList() {
        return sBannerList;
    }

    public static List<BazaarInfo> getBazaarInfoList() {
        return sBazaarInfoList;
    }

    public static void clearBazaarInfoList() {
        sBazaarInfoList.clear();
    }

    public static void addBazaarInfoList(List<BazaarInfo> bazaarInfoList) {
        sBazaarInfoList.addAll(bazaarInfoList);
    }

    /**
     * Replaces the stored reference rather than copying it, so later addBazaarInfoList and
     * clearBazaarInfoList calls act on the caller's own list object.
     */
    public static void setBazaarInfoList(List<BazaarInfo> bazaarInfoList) {
        sBazaarInfoList = bazaarInfoList;
    }
}
