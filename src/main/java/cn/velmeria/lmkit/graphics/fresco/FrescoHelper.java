/*
 * Applies ImageOptions to a Fresco view's hierarchy and returns a controller builder set up for
 * the given uri.
 */
package cn.velmeria.lmkit.graphics.fresco;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import cn.velmeria.lmkit.graphics.ImageOptions;
import cn.velmeria.lmkit.graphics.RecyclingImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;

/**
 * Fresco的辅助方法
 */
public class FrescoHelper {

    /**
     * 把配置应用到控件（失败图、加载中图、圆形），返回加载uri的controller builder
     */
    public static PipelineDraweeControllerBuilder convertOption(RecyclingImageView view, Uri uri, ImageOptions options) {
        // The hierarchy belongs to the view, so the changes below apply to the view directly, not
        // to the returned builder.
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        // An id of 0 clears the failure image instead of keeping the image from an earlier call,
        // which matters when one view shows many images in a list.
        if (options.getImageResOnFail() != 0) {
            hierarchy.setFailureImage(options.getImageResOnFail());
        } else {
            hierarchy.setFailureImage((Drawable) null);
        }
        if (options.getImageResOnLoading() != 0) {
            hierarchy.setPlaceholderImage(options.getImageResOnLoading());
        } else {
            hierarchy.setPlaceholderImage((Drawable) null);
        }
        // Passing null turns circle cropping off again on a view that was rounded before.
        hierarchy.setRoundingParams(options.isRounded() ? RoundingParams.asCircle() : null);
        // Handing over the view's current controller lets Fresco reuse it. The caller still has to
        // call build() and set the result on the view.
        return Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(view.getController());
    }
}
