/*
 * Holds a serializable pair of title and link URL, filled either through the two-argument
 * constructor or the setters; the empty constructor leaves both null.
 */
package com.dormetor.home.model;

import java.io.Serializable;

public class ADContentMsg implements Serializable{

    private String mTitle;
    private String mLinkUrl;

    public ADContentMsg() {
    }

    public ADContentMsg(String title, String linkUrl) {
        mTitle = title;
        mLinkUrl = linkUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        mLinkUrl = linkUrl;
    }
}
