/*
 * Wraps the android-crop builder. output creates that builder from the source and output uris, the
 * other methods configure it, and start launches the crop activity.
 */
package cn.velmeria.lmkit.widget.crop;

import android.app.Activity;
import android.net.Uri;

/**
 * 图片裁剪：交给 android-crop（com.soundcloud.android.crop）完成，结果以请求码 6709 返回，
 * 裁剪后的图片写到 output 指定的位置
 */
public class Crop {

    private final Uri mSource;
    private com.soundcloud.android.crop.Crop mCrop;

    public Crop(Uri source) {
        mSource = source;
    }

    /**
     * output must run first, because withMaxSize, asSquare and start all act on the builder it
     * creates.
     */
    public Crop output(Uri output) {
        mCrop = com.soundcloud.android.crop.Crop.of(mSource, output);
        return this;
    }

    public Crop withMaxSize(int width, int height) {
        mCrop.withMaxSize(width, height);
        return this;
    }

    public Crop asSquare() {
        mCrop.asSquare();
        return this;
    }

    public void start(Activity activity) {
        mCrop.start(activity);
    }
}
