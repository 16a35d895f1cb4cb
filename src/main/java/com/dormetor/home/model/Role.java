/*
 * A single permission that carries only its nav_name value, through a getter and setter.
 */
package com.dormetor.home.model;

/**
 * 用户的一项权限（登录接口rolelist中的一项，按nav_name判断）
 */
public class Role {
    private String nav_name;

    public String getNav_name() {
        return nav_name;
    }

    public void setNav_name(String nav_name) {
        this.nav_name = nav_name;
    }
}
