/*
 * Integer codes for gender choices: 1 man, 2 woman, 3 secrecy.
 */
package com.dormetor.login.model;

public class GenderType {

    public static int GENDER_MAN = 1;

    public static int GENDER_WOMAN = 2;

    public static int GENDER_SECRECY = 3;

}
