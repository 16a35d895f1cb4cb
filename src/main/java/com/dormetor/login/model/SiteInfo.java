/*
 * Plain holder for a site's number, shop ID and site name, all kept as strings with getters and
 * setters.
 */
package com.dormetor.login.model;

public class SiteInfo {

    /**
     * 网点编码
     */
    private String sitenum;

    /**
     * 商铺id
     */
    private String shopid;

    /**
     * 网点名称
     */
    private String sitename;

    public String getSitenum() {
        return sitenum;
    }

    public void setSitenum(String sitenum) {
        this.sitenum = sitenum;
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public String getSitename() {
        return sitename;
    }

    public void setSitename(String sitename) {
        this.sitename = sitename;
    }

    /**
     * Wraps each field in single quotes, so sitenum "A1", shopid null and sitename "X" print as
     * SiteInfo{sitenum='A1', shopid='null', sitename='X'}.
     */
    @Override
    public String toString() {
        return "SiteInfo{" +
                "sitenum='" + sitenum + '\'' +
                ", shopid='" + shopid + '\'' +
                ", sitename='" + sitename + '\'' +
                '}';
    }
}
