/*
 * Static conversions between hex text and bytes, and between integers and bytes.
 */
package com.dormetor.cardhelper;

/**
 * 十六进制字符串与字节、整数与字节之间的转换（读卡、APDU 组包使用）
 */
public class StringByteUtils {

    /**
     * 十六进制字符串转字节数组，忽略空格，大小写均可："FFFF" → {0xFF, 0xFF}
     */
    public static byte[] hexStringToBytes(String hex) {
        hex = hex.replace(" ", "");
        // Two characters make one byte. With an odd count the last digit is not read, so "ABC"
        // gives {0xAB}.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Radix 16 accepts both cases, and a non-hex pair throws NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * 同 hexStringToBytes（M1 卡密钥转换）
     */
    public static byte[] hex2Bytes(String hex) {
        return hexStringToBytes(hex);
    }

    /**
     * 字节数组转十六进制字符串：每字节两位大写十六进制，字节之间用空格隔开，如 "0A FF 31"
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            // The mask stops a byte such as (byte) 0xFF from printing as a sign-extended negative
            // value.
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * short 转 2 字节，高位在前
     */
    public static byte[] short2BytesBE(short value) {
        // For example, 0x1234 gives {0x12, 0x34}; each cast keeps only the low 8 bits.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /**
     * 从 offset 起的 4 字节按小端无符号整数解析（超过 int 范围的部分按 int 截断）
     */
    public static int unsignedInt2IntLE(byte[] src, int offset) {
        // For example, {0x01, 0x02, 0x00, 0x00} gives 0x0201 = 513. A last byte of 0x80 or more
        // makes the int negative.
        return (src[offset] & 0xFF) | (src[offset + 1] & 0xFF) << 8
                | (src[offset + 2] & 0xFF) << 16 | (src[offset + 3] & 0xFF) << 24;
    }
}
