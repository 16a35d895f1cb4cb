/*
 * Serializable data holder for one image entry: an int id and four strings (image url, image name,
 * content link, link url), each read and written through plain accessors with no checks, so any
 * string may be null until set.
 */
package cn.velmeria.lmkit.widget.picture_carousel.model;

import java.io.Serializable;

public class ADImageInfo implements Serializable {

    private int	  mAdImageId;
    private String mUrl;//图片url
    private String mImageName;//图片名称
    private String mContentUrl;//内容链接
    /**
     * The accessors for this field are spelled getlinkUrl and setlinkUrl with a lowercase l, and
     * callers must use exactly those names.
     */
    private String mlinkUrl;

    public int getAdImageId() {
        return mAdImageId;
    }

    public void setAdImageId(int adImageId) {
        this.mAdImageId = adImageId;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getImageName() {
        return mImageName;
    }

    public void setImageName(String imageName) {
        this.mImageName = imageName;
    }

    public String getContentUrl() {
        return mContentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.mContentUrl = contentUrl;
    }

    public String getlinkUrl() {
        return mlinkUrl;
    }

    public void setlinkUrl(String linkUrl) {
        this.mlinkUrl = linkUrl;
    }
}
