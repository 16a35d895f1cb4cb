/*
 * Creates a directory and its parents when absent, and returns the path string unchanged whether
 * or not the creation succeeded.
 */
package cn.velmeria.lmkit.utils;

import java.io.File;

/**
 * 存储目录工具
 */
public class StorageUtil {

    /**
     * 目录不存在时逐级创建，返回传入的路径
     */
    public static String ensureDirExist(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }
}
