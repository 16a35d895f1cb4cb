/*
 * Stores three serializable int counts under ordinal names, set either together through the
 * three-argument constructor or one by one through the setters.
 */
package com.dormetor.home.model;

import java.io.Serializable;

public class OrderStatus implements Serializable {

    private int mOrderOne;
    private int mOrderTwo;
    private int mOrderThree;

    /**
     * Leaves all three counts at 0, so a status built this way reads as 0, 0, 0 until set.
     */
    public OrderStatus() {
    }

    public OrderStatus(int orderOne, int orderTwo, int orderThree) {
        mOrderOne = orderOne;
        mOrderTwo = orderTwo;
        mOrderThree = orderThree;
    }

    public int getOrderOne() {
        return mOrderOne;
    }

    public void setOrderOne(int orderOne) {
        mOrderOne = orderOne;
    }

    public int getOrderTwo() {
        return mOrderTwo;
    }

    public void setOrderTwo(int orderTwo) {
        mOrderTwo = orderTwo;
    }

    public int getOrderThree() {
        return mOrderThree;
    }

    public void setOrderThree(int orderThree) {
        mOrderThree = orderThree;
    }
}
