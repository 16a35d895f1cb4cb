/*
 * Static accessors for user preferences and login details, each stored under its own key in one
 * SPUtil that is created from the application context when the class is first loaded. Each getter
 * passes the key and a default to getParams and casts the result to the expected type. Each setter
 * writes its value under the same key.
 */
package com.ixnoza.utils;

/**
 * 用户配置
 */
public class UserSetting {

    /**
     * Built during class initialisation, so the application context must be available before any
     * method here is first called.
     */
    private static SPUtil sSpUtil = new SPUtil(cn.velmeria.common.yuwan.utils.AppUtils.getContext());

    /**
     * Each getter and its setter share one of these keys; changing a key's text leaves values
     * saved under the old text unread.
     */
    private static String IS_FIRST_OPEN = "is_first_open";
    private static String IS_AGREE_PRIVACY  = "is_agree_privacy";
    private static String IS_LOGIN  = "is_login";
    private static String USER_ACCOUNT  = "user_ccount";
    private static String USER_PWD      = "user_pwd";
    private static String USER_SITE     = "user_site";
    private static String USER_AUTH_TYPE     = "user_auth_type";
    private static String USER_OPENID     = "user_openid";
    private static String CLIENT_ID     = "cid";
    private static String SERVCER_INDEX     = "server_index";


    private static SPUtil getInstance() {
        return sSpUtil;
    }

    /**
     * Unlike the other flags, this one passes true as its default.
     */
    public static boolean isFirstOpen()
    {
        // The cast unboxes the returned object; a value of another type stored under this key
        // would make the cast throw.
        return (boolean) getInstance().getParams(IS_FIRST_OPEN, true);
    }
    public static void setIsFirstOpen(boolean value)
    {
        getInstance().setParams( IS_FIRST_OPEN,  value);
    }

    public static boolean isAgreePrivacy()
    {
        return (boolean) getInstance().getParams(IS_AGREE_PRIVACY, false);
    }
    public static void setAgreePrivacy(boolean value)
    {
        getInstance().setParams( IS_AGREE_PRIVACY,  value);
    }


    public static boolean isLogin()
    {
        return (boolean) getInstance().getParams(IS_LOGIN, false);
    }
    public static void setIsLogin(boolean value)
    {
        getInstance().setParams( IS_LOGIN,  value);
    }

    /**
     * The string settings all pass "" as their default.
     */
    public static String getUserAccount() {
        return  (String) sSpUtil.getParams( USER_ACCOUNT,  "");
    }
    public static void setUserAccount(String value) {
        sSpUtil.setParams(USER_ACCOUNT,  value);
    }

    public static String getUserPwd() {
        return  (String) sSpUtil.getParams( USER_PWD,  "");
    }
    public static void setUserPwd(String value) {
        sSpUtil.setParams( USER_PWD,  value);
    }

    public static String getUserSite() {
        return  (String) sSpUtil.getParams( USER_SITE,  "");
    }
    public static void setUserSite(String value) {
       sSpUtil.setParams( USER_SITE,  value);
    }

    public static String getUserAuthType() {
        return  (String) sSpUtil.getParams( USER_AUTH_TYPE,  "");
    }
    public static void setUserAuthType(String value) {
        sSpUtil.setParams( USER_AUTH_TYPE,  value);
    }
    public static String getUserOpenid() {
        return  (String) sSpUtil.getParams( USER_OPENID,  "");
    }
    public static void setUserOpenid(String value) {
        sSpUtil.setParams( USER_OPENID,  value);
    }
    public static String getClientId() {
        return  (String) sSpUtil.getParams( CLIENT_ID,  "");
    }
    public static void setClientId(String value) {
        sSpUtil.setParams( CLIENT_ID,  value);
    }

    /**
     * Passes 0 as the default and unboxes the result to int.
     */
    public static int getServcerIndex() {
        return  (int) sSpUtil.getParams( SERVCER_INDEX,  0);
    }
    public static void setServcerIndex(int value) {
        sSpUtil.setParams( SERVCER_INDEX,  value);
    }





}
