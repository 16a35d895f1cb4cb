/*
 * Holds one serializable line of an order: an id, a name, a size, an int count and a double price,
 * printed by toString for logging.
 */
package com.dormetor.home.model;

import java.io.Serializable;

public class orderDetailInfo implements Serializable {

    private String cbid;
    private String shopname;
    private int shopcount;
    private String shopsize;
    private double shopprice;

    public String getCbid() {
        return cbid;
    }

    public void setCbid(String cbid) {
        this.cbid = cbid;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getShopsize() {
        return shopsize;
    }

    public void setShopsize(String shopsize) {
        this.shopsize = shopsize;
    }

    /**
     * The int count widens to double on return, so a stored 3 comes back as 3.0 while the setter
     * still takes only an int.
     */
    public double getShopcount() {
        return shopcount;
    }

    public void setShopcount(int shopcount) {
        this.shopcount = shopcount;
    }

    public double getShopprice() {
        return shopprice;
    }

    public void setShopprice(double shopprice) {
        this.shopprice = shopprice;
    }

    /**
     * shopcount is printed inside quotes, so a count of 3 shows as shopcount='3'.
     */
    @Override
    public String toString() {
        return "orderDetailInfo{" +
                "cbid='" + cbid + '\'' +
                ", shopname='" + shopname + '\'' +
                ", shopcount='" + shopcount + '\'' +
                ", shopsize='" + shopsize + '\'' +
                ", shopprice=" + shopprice +
                '}';
    }
}
