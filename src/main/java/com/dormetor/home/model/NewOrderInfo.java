/*
 * Groups order totals, an order count and the list of NewOrderDetailInfo rows behind them;
 * toString prints the list through each row's own toString.
 */
package com.dormetor.home.model;

import java.util.List;

public class NewOrderInfo {

    /**
     * Boxed Double fields stay null until set, so unboxing getOrderMoney or getRealPayment into a
     * double before setting throws NullPointerException; mOrderNum, a plain int, reads 0 instead.
     */
    private Double mOrderMoney;
    private int mOrderNum;
    private Double mRealPayment;

    private List<NewOrderDetailInfo> mOrderDetailList;

    public Double getOrderMoney() {
        return mOrderMoney;
    }

    public void setOrderMoney(Double orderMoney) {
        mOrderMoney = orderMoney;
    }

    public int getOrderNum() {
        return mOrderNum;
    }

    public void setOrderNum(int orderNum) {
        mOrderNum = orderNum;
    }

    public Double getRealPayment() {
        return mRealPayment;
    }

    public void setRealPayment(Double realPayment) {
        mRealPayment = realPayment;
    }

    public List<NewOrderDetailInfo> getOrderDetailList() {
        return mOrderDetailList;
    }

    public void setOrderDetailList(List<NewOrderDetailInfo> orderDetailList) {
        mOrderDetailList = orderDetailList;
    }

    @Override
    public String toString() {
        return "NewOrderInfo{" +
                "mOrderMoney=" + mOrderMoney +
                ", mOrderNum=" + mOrderNum +
                ", mRealPayment=" + mRealPayment +
                ", mOrderDetailList=" + mOrderDetailList +
                '}';
    }
}
