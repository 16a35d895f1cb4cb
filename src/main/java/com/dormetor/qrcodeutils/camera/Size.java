/*
 * Immutable width and height of a camera preview frame, in pixels.
 */
package com.dormetor.qrcodeutils.camera;

/**
 * 相机预览帧的宽高
 */
public class Size {

    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
