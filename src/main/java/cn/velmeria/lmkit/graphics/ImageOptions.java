/*
 * Immutable display settings for one image: the failure resource id, the loading resource id and
 * circle cropping. A Builder collects the values and build() copies them into a new instance, so
 * later changes to the Builder do not touch options already built. FrescoHelper.convertOption
 * reads these values.
 */
package cn.velmeria.lmkit.graphics;

/**
 * 图片显示的配置：加载失败图、加载中图、是否圆形。由Builder创建，创建后不再改变
 */
public class ImageOptions {
    /**
     * 图片资源id，0表示不设置
     */
    private final int mImageResOnFail;
    private final int mImageResOnLoading;
    private final boolean mIsRounded;

    /**
     * Copies each field out of the builder and keeps no reference to it.
     */
    private ImageOptions(Builder builder) {
        mImageResOnFail = builder.mImageResOnFail;
        mImageResOnLoading = builder.mImageResOnLoading;
        mIsRounded = builder.mIsRounded;
    }

    public int getImageResOnFail() {
        return mImageResOnFail;
    }

    public int getImageResOnLoading() {
        return mImageResOnLoading;
    }

    public boolean isRounded() {
        return mIsRounded;
    }

    /**
     * 可重复使用：每次build()得到当时设置的一份配置
     */
    public static class Builder {
        /**
         * Defaults are 0, 0 and false (no failure image, no loading image, not rounded) until a
         * setter runs.
         */
        private int mImageResOnFail;
        private int mImageResOnLoading;
        private boolean mIsRounded;

        public Builder showImageOnFail(int imageRes) {
            mImageResOnFail = imageRes;
            return this;
        }

        public Builder showImageOnLoading(int imageRes) {
            mImageResOnLoading = imageRes;
            return this;
        }

        public Builder isRounded(boolean isRounded) {
            mIsRounded = isRounded;
            return this;
        }

        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }
}
