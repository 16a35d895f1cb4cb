/*
 * Exposes the luminance plane at the start of a YUV frame to zxing, reading rows and the full
 * matrix straight from the wrapped array.
 */
package com.dormetor.qrcodeutils.decode;

import com.dormetor.qrcodeutils.camera.Size;

/**
 * 相机预览帧（YUV，前 width*height 字节为亮度）给 zxing 解码用的亮度数据
 */
public class LuminanceSource extends com.google.zxing.LuminanceSource {

    private final byte[] mYuvData;

    public LuminanceSource(byte[] yuvData, Size size) {
        super(size.width, size.height);
        mYuvData = yuvData;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (row == null || row.length < getWidth()) {
            row = new byte[getWidth()];
        }
        // Row y starts at y * width; with a width of 640, row 2 is bytes 1280 to 1919.
        System.arraycopy(mYuvData, y * getWidth(), row, 0, getWidth());
        return row;
    }

    @Override
    public byte[] getMatrix() {
        byte[] matrix = new byte[getWidth() * getHeight()];
        System.arraycopy(mYuvData, 0, matrix, 0, matrix.length);
        return matrix;
    }
}
