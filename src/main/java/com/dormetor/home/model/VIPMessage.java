/*
 * Plain holder for a membership card record: a numeric id plus account, card type, phone, money,
 * integral and user name, all kept as strings and exposed through getters and setters.
 */
package com.dormetor.home.model;

/**
 * 会员卡信息
 */
public class VIPMessage {
    /**
     * An int, so a record whose id is never set reads as 0.
     */
    private int id;
    private String account;
    private String cardType;
    private String tel;
    private String money;
    private String integral;
    private String userName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Lists all seven fields, phone number included, with string values in single quotes; a
        // null string field shows as 'null' inside the quotes.
        return "VIPMessage{id=" + id + ", account='" + account + "', cardType='" + cardType + "', tel='" + tel
                + "', money='" + money + "', integral='" + integral + "', userName='" + userName + "'}";
    }
}
