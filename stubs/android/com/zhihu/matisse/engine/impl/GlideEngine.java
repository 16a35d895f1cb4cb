/*
 * Stand-in for Matisse's Glide thumbnail engine (not on Maven Central). The system picker that the
 * Matisse stand-in opens draws its own thumbnails, so it holds nothing.
 */
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
