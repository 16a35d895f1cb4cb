/*
 * Integer codes 1 through 9 for kinds of user, from property, business and government accounts to
 * student, parent and teacher roles.
 */
package com.dormetor.login.model;

public class UserType {

    public static int USER_PROPERTY = 1;

    public static int USER_BUSINESS = 2;

    public static int USER_GOVERNMENT = 3;

    public static int USER_CELL_USER = 4;

    public static int USER_RURAL_USER = 5;

    public static int USER_CONVENIENCE_STORE = 6;

    public static int USER_STUDENT = 7;

    public static int USER_PARENTS = 8;

    public static int USER_TEACHER = 9;



}
