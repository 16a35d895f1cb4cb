/*
 * Turns printer command text written as decimal digit pairs into raw bytes.
 */
package com.dormetor.printhelper.utils;

/**
 * 打印数据的字节转换
 */
public class BytesUtil {

    /**
     * 十进制字符串转字节数组：去掉空格后每两位十进制数字为一个字节，如 "27 64" → {27, 64}
     */
    public static byte[] getBytesFromDecString(String decString) {
        decString = decString.replace(" ", "");
        // The length is halved after the spaces are removed, so an odd trailing digit is dropped:
        // "1 2 3" gives one byte, 12.
        byte[] bytes = new byte[decString.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (Character.digit(decString.charAt(i * 2), 10) * 10
                    + Character.digit(decString.charAt(i * 2 + 1), 10));
        }
        return bytes;
    }
}
