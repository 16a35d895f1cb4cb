/*
 * Holds one serializable order header of twelve scalar fields, mostly strings plus a BigDecimal in
 * zongjine, together with the list of orderDetailInfo lines that belong to it. Every field is a
 * reference that stays null until its setter runs, and toString gives a one-line dump for logging.
 */
package com.dormetor.home.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class orderInfo implements Serializable {
    private String zbid;
    private String subtime;
    private String zjdh;
    private String usernum;
    /**
     * The field name starts with a capital letter, so setAddress can assign it without this, since
     * its lower-case parameter does not shadow it.
     */
    private String Address;
    private String uName;
    private String phone;
    /**
     * BigDecimal keeps the scale it was built with, so new BigDecimal("12.50") prints as 12.50 in
     * toString and is not equal by equals to 12.5.
     */
    private BigDecimal zongjine;
    private String kdyname;
    private String kdy;
    private String yfyufei;
    private String delivertype;
    /**
     * Serializing an orderInfo also writes each detail line, which works because orderDetailInfo
     * is Serializable, provided the list object itself is serializable too.
     */
    private List<orderDetailInfo> detailInfos;

    public String getDelivertype() {
        return delivertype;
    }

    public void setDelivertype(String delivertype) {
        this.delivertype = delivertype;
    }

    public String getKdy() {
        return kdy;
    }

    public void setKdy(String kdy) {
        this.kdy = kdy;
    }

    public String getKdyname() {
        return kdyname;
    }

    public void setKdyname(String kdyname) {
        this.kdyname = kdyname;
    }

    public String getYfyufei() {
        return yfyufei;
    }

    public void setYfyufei(String yfyufei) {
        this.yfyufei = yfyufei;
    }

    public List<orderDetailInfo> getDetailInfos() {
        return detailInfos;
    }

    public void setDetailInfos(List<orderDetailInfo> detailInfos) {
        this.detailInfos = detailInfos;
    }

    public String getZbid() {
        return zbid;
    }

    public void setZbid(String zbid) {
        this.zbid = zbid;
    }

    public String getSubtime() {
        return subtime;
    }

    public void setSubtime(String subtime) {
        this.subtime = subtime;
    }

    public String getZjdh() {
        return zjdh;
    }

    public void setZjdh(String zjdh) {
        this.zjdh = zjdh;
    }

    public String getUsernum() {
        return usernum;
    }

    public void setUsernum(String usernum) {
        this.usernum = usernum;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    /**
     * The getter name getuName keeps the lower-case u, so bean tools derive the property name
     * uName from it.
     */
    public String getuName() {
        return uName;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public BigDecimal getZongjine() {
        return zongjine;
    }

    public void setZongjine(BigDecimal zongjine) {
        this.zongjine = zongjine;
    }

    @Override
    public String toString() {
        // List.toString adds the brackets, so two items print as "[a, b]" and a null list as
        // "null". Kdyname, kdy, yfyufei and delivertype are not printed.
        return "orderInfo{" +
                "zbid='" + zbid + '\'' +
                ", subtime='" + subtime + '\'' +
                ", zjdh='" + zjdh + '\'' +
                ", usernum='" + usernum + '\'' +
                ", Address='" + Address + '\'' +
                ", uName='" + uName + '\'' +
                ", phone='" + phone + '\'' +
                ", zongjine=" + zongjine +
                ", detailInfos=" + detailInfos +
                '}';
    }
}
