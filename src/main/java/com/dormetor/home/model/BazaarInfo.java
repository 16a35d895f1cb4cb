/*
 * Carries one serializable bazaar entry: its title and text, a list of image strings, the posting
 * time, and the posting user's name, avatar, location and link, all null until set.
 */
package com.dormetor.home.model;

import java.io.Serializable;
import java.util.List;

public class BazaarInfo implements Serializable{

    private String mTitle;
    private String mContent;
    /**
     * The img list is stored and returned as given, not copied; serializing the entry succeeds
     * only when the list object itself is serializable, as ArrayList is.
     */
    private List<String> img;
    /**
     * Kept as plain text rather than a date type, so any ordering or formatting is left to whoever
     * reads it.
     */
    private String mAddTime;
    private String mUserName;
    private String mLinkUrl;
    private String mUserAvatar;
    private String mUserLocation;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getAddTime() {
        return mAddTime;
    }

    public void setAddTime(String addTime) {
        mAddTime = addTime;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        mLinkUrl = linkUrl;
    }

    public String getUserAvatar() {
        return mUserAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        mUserAvatar = userAvatar;
    }

    public String getUserLocation() {
        return mUserLocation;
    }

    public void setUserLocation(String userLocation) {
        mUserLocation = userLocation;
    }
}
