/*
 * Static holder for the session: the current Master, plus the pay type and member group arrays
 * loaded after login. setMaster replaces the whole user in one write, and the static getters read
 * the current values.
 */
package com.dormetor.common.model;

import org.json.JSONArray;

/**
 * 全局保存当前登录的用户，以及登录后加载的支付方式和会员分组
 */
public class MasterManager {

    /**
     * 未登录或退出登录后是一个空的Master，getMaster()不会返回null
     */
    private static volatile Master sMaster = new Master();

    /**
     * Both start null and setMaster does not touch them, so they keep their values across a change
     * of user until they are set again.
     */
    private static JSONArray sPayTypeList;
    private static JSONArray sUserTypeList;

    public static Master getMaster() {
        return sMaster;
    }

    /**
     * @param master 为null时（退出登录）换成空的Master
     */
    public static void setMaster(Master master) {
        sMaster = master != null ? master : new Master();
    }

    /**
     * Each accessor reads sMaster once. While logged out, it returns the empty Master's null or 0
     * field instead of throwing.
     */
    public static String getMasterId() {
        return sMaster.getUserId();
    }

    public static String getMasterUserPwd() {
        return sMaster.getUserPwd();
    }

    public static int getMasterUserType() {
        return sMaster.getUserType();
    }

    public static String getMasterAvatar() {
        return sMaster.getAvatar();
    }

    /**
     * 所属门店的编号
     */
    public static String getMasterVillageId() {
        return sMaster.getBussionId();
    }

    /**
     * 所属门店的名称
     */
    public static String getMasterVillage() {
        return sMaster.getBussionName();
    }

    public static JSONArray getPayTypeList() {
        return sPayTypeList;
    }

    public static void setPayTypeList(JSONArray payTypeList) {
        sPayTypeList = payTypeList;
    }

    public static JSONArray getUserTypeList() {
        return sUserTypeList;
    }

    public static void setUserTypeList(JSONArray userTypeList) {
        sUserTypeList = userTypeList;
    }

    /**
     * Private constructor, so the class is used only through its static members.
     */
    private MasterManager() {
    }
}
