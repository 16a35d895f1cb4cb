/*
 * Data holder for the logged-in clerk and the shop. It covers identity and password, shop and site
 * ids, card reading mode and key, receipt header and footer, and the role list. Fields are filled
 * through the constructor or setters, and MasterManager keeps the current instance.
 */
package com.dormetor.common.model;

import com.dormetor.home.model.Role;

import java.util.List;

/**
 * 当前登录的用户（店员）及其门店信息
 */
public class Master {
    /**
     * Returned by MasterManager.getMasterId, and null on the empty Master used while logged out.
     */
    private String userId;
    private String userName;
    private String userPwd;
    /**
     * Only the nine-argument constructor sets this; otherwise it stays 0.
     */
    private int userType;
    /**
     * 门店编号、门店名称
     */
    private String bussionId;
    /**
     * Returned by MasterManager.getMasterVillage as the shop name.
     */
    private String bussionName;
    /**
     * 站点
     */
    private String siteNum;
    /**
     * Kept separately from bussionId; the two are set and read independently.
     */
    private String shopid;
    /**
     * 读卡方式（M1ID、M1、ID）
     */
    private String pos;
    private String roleName;
    /**
     * 读卡密钥
     */
    private String idpwd;
    private String avatar;
    /**
     * 小票的头部和尾部
     */
    private String printhead = "";
    private String printtail = "";
    /**
     * 权限列表，为空表示拥有全部权限
     */
    private List<Role> roleList;

    /**
     * Leaves every field null or 0 except the two receipt strings. MasterManager uses it as the
     * logged-out user.
     */
    public Master() {
    }

    /**
     * userName, idpwd, avatar and roleList are not parameters here and stay null until their
     * setters run.
     */
    public Master(String userId, String userPwd, int userType, String bussionId, String bussionName,
                  String siteNum, String shopid, String pos, String roleName) {
        this.userId = userId;
        this.userPwd = userPwd;
        this.userType = userType;
        this.bussionId = bussionId;
        this.bussionName = bussionName;
        this.siteNum = siteNum;
        this.shopid = shopid;
        this.pos = pos;
        this.roleName = roleName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public int getUserType() {
        return userType;
    }

    public String getBussionId() {
        return bussionId;
    }

    public void setBussionId(String bussionId) {
        this.bussionId = bussionId;
    }

    public String getBussionName() {
        return bussionName;
    }

    public void setBussionName(String bussionName) {
        this.bussionName = bussionName;
    }

    public String getSiteNum() {
        return siteNum;
    }

    public void setSiteNum(String siteNum) {
        this.siteNum = siteNum;
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getIdpwd() {
        return idpwd;
    }

    public void setIdpwd(String idpwd) {
        this.idpwd = idpwd;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPrinthead() {
        return printhead;
    }

    public String getPrinttail() {
        return printtail;
    }

    public List<Role> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<Role> roleList) {
        this.roleList = roleList;
    }

    /**
     * Leaves out userPwd, idpwd and the receipt texts, so the password and card key do not appear
     * wherever the object is printed or logged.
     */
    @Override
    public String toString() {
        return "Master{userId='" + userId + "', userName='" + userName + "', userType=" + userType
                + ", bussionId='" + bussionId + "', bussionName='" + bussionName + "', siteNum='" + siteNum
                + "', shopid='" + shopid + "', pos='" + pos + "', roleName='" + roleName
                + "', avatar='" + avatar + "', roleList=" + roleList + "}";
    }
}
