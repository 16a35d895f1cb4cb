/*
 * Stand-in for Matisse's CaptureStrategy (not on Maven Central): where a camera shot would be
 * stored. The stand-in picker offers no camera, so it keeps nothing.
 */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public CaptureStrategy(boolean isPublic, String authority) {
    }
}
