/*
 * Entry point that converts a fixed string with BytesUtil.getBytesFromDecString and passes the
 * bytes to sendRawData on AidlUtil's shared instance.
 */
package com.dormetor.printhelper.utils;

public class Test {

    /*
         测试十进制字符串打印
         */
    public static void main(String[] args) {
        String str = "字符串测试";
        byte[] data = BytesUtil.getBytesFromDecString(str);
        AidlUtil.getInstance().sendRawData(data);
    }
}
