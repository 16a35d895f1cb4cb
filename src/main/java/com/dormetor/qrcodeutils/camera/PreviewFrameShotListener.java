/*
 * Receives a camera preview frame as raw bytes, together with its Size.
 */
package com.dormetor.qrcodeutils.camera;

public interface PreviewFrameShotListener {
    void onPreviewFrame(byte[] data, Size size);
}
