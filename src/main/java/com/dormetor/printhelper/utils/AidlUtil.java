/*
 * Wraps a single printer service instance, obtained once from IWoyouService.getService() and
 * shared through a static singleton; every call goes straight to that service.
 */
package com.dormetor.printhelper.utils;

import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * 内置打印机（商米打印服务）的调用封装
 */
public class AidlUtil {

    private static final AidlUtil sInstance = new AidlUtil();

    private final IWoyouService woyouService = IWoyouService.getService();

    public static AidlUtil getInstance() {
        return sInstance;
    }

    /**
     * 打印文字：先发加粗、下划线的 ESC/POS 指令，再按字号打印，最后走纸 3 行
     */
    public void printText(String content, float size, boolean isBold, boolean isUnderLine) {
        // A last byte of 1 turns the style on and 0 turns it off; both commands go out on every
        // call, so a style left by an earlier call is overridden.
        woyouService.sendRAWData(new byte[]{0x1B, 0x45, (byte) (isBold ? 1 : 0)});
        woyouService.sendRAWData(new byte[]{0x1B, 0x2D, (byte) (isUnderLine ? 1 : 0)});
        woyouService.printTextWithFont(content, null, size);
        woyouService.lineWrap(3);
    }

    /**
     * 直接发送打印指令
     */
    public void sendRawData(byte[] data) {
        woyouService.sendRAWData(data);
    }
}
