/*
 * Serializable pair of a numeric location ID and a display name; ChooseLocationAdapter reads the
 * name for its rows.
 */
package com.dormetor.login.model;

import java.io.Serializable;

public class LocationInfo implements Serializable {

    private int mLocationID;

    private String mLocationName;

    public LocationInfo(int mLocationID, String mLocationName) {
        this.mLocationID = mLocationID;
        this.mLocationName = mLocationName;
    }

    /**
     * Leaves the name null, so a row built from this object has no name text.
     */
    public LocationInfo(int mLocationID) {
        this.mLocationID = mLocationID;
    }

    /**
     * Leaves the ID at 0, which cannot be told apart from a real ID of 0.
     */
    public LocationInfo(String mLocationName) {
        this.mLocationName = mLocationName;
    }

    /**
     * Both fields keep their defaults: ID 0 and name null.
     */
    public LocationInfo() {
    }

    public int getLocationID() {
        return mLocationID;
    }

    public void setLocationID(int mLocationID) {
        this.mLocationID = mLocationID;
    }

    public String getLocationName() {
        return mLocationName;
    }

    public void setLocationName(String mLocationName) {
        this.mLocationName = mLocationName;
    }

}
