/*
 * Holds one row of order detail data: two int fields and twelve string fields, each with a plain
 * getter and setter, plus a toString for logging. Unlike most classes in this package it does not
 * implement Serializable.
 */
package com.dormetor.home.model;

public class NewOrderDetailInfo {

    /**
     * Both int fields default to 0 when never set, while every string field defaults to null.
     */
    private int mId;
    private int mRows;
    private String mLx;
    private String mPayType;
    private String mJe;
    private String mXfje;
    private String mDje;
    private String mYhje;
    private String mDate;
    private String mKlx;
    private String mVipGrade;
    private String mKh;
    private String mXm;
    private String mDjh;

    public String getDjh() {
        return mDjh;
    }

    public void setDjh(String djh) {
        mDjh = djh;
    }

    public String getKlx() {
        return mKlx;
    }

    public void setKlx(String klx) {
        mKlx = klx;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getRows() {
        return mRows;
    }

    public void setRows(int rows) {
        mRows = rows;
    }

    public String getLx() {
        return mLx;
    }

    public void setLx(String lx) {
        mLx = lx;
    }

    public String getPayType() {
        return mPayType;
    }

    public void setPayType(String payType) {
        mPayType = payType;
    }

    public String getJe() {
        return mJe;
    }

    public void setJe(String je) {
        mJe = je;
    }

    public String getXfje() {
        return mXfje;
    }

    public void setXfje(String xfje) {
        mXfje = xfje;
    }

    public String getDje() {
        return mDje;
    }

    public void setDje(String dje) {
        mDje = dje;
    }

    public String getYhje() {
        return mYhje;
    }

    public void setYhje(String yhje) {
        mYhje = yhje;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public String getVipGrade() {
        return mVipGrade;
    }

    public void setVipGrade(String vipGrade) {
        mVipGrade = vipGrade;
    }

    /**
     * These accessors keep the m prefix in their names, so tools that derive property names from
     * getters see them as mKh and mXm rather than kh and xm.
     */
    public String getmKh() {
        return mKh;
    }

    public void setmKh(String mKh) {
        this.mKh = mKh;
    }

    public String getmXm() {
        return mXm;
    }

    public void setmXm(String mXm) {
        this.mXm = mXm;
    }

    /**
     * Prints only the first nine fields; mKlx, mVipGrade, mKh, mXm and mDjh are left out. mLx is
     * printed without quotes, so a fresh instance gives NewOrderDetailInfo{mId=0, mRows=0,
     * mLx=null, mPayType='null', ...}.
     */
    @Override
    public String toString() {
        return "NewOrderDetailInfo{" +
                "mId=" + mId +
                ", mRows=" + mRows +
                ", mLx=" + mLx +
                ", mPayType='" + mPayType + '\'' +
                ", mJe='" + mJe + '\'' +
                ", mXfje='" + mXfje + '\'' +
                ", mDje='" + mDje + '\'' +
                ", mYhje='" + mYhje + '\'' +
                ", mDate='" + mDate + '\'' +
                '}';
    }
}
