/*
 * Loads an image from a URL string into a Fresco SimpleDraweeView. The launcher icon, centred, is
 * shown as a placeholder until the image arrives. The placeholder goes on the view's hierarchy,
 * and the request goes on a controller built from the view's previous one.
 */
package com.dormetor.common.util;

import android.net.Uri;

import cn.velmeria.common.yuwan.utils.AppUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dormetor.R;

public class ImageUtils {
    /*
    显示图片，加载时使用默认图片作为占位图
     */
    public static void displayImage(SimpleDraweeView imageView, String picUrl){
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        // A view without a hierarchy gets a new one. Otherwise only the placeholder is replaced,
        // and the other hierarchy settings stay as they are.
        if (hierarchy == null) {
            imageView.setHierarchy(GenericDraweeHierarchyBuilder.newInstance(AppUtils.getContext().getResources())
                .setPlaceholderImage(AppUtils.getContext().getResources().getDrawable(R.mipmap.ic_launcher), ScalingUtils.ScaleType.CENTER)
                .build());
        } else {
            hierarchy.setPlaceholderImage(AppUtils.getContext().getResources().getDrawable(R.mipmap.ic_launcher), ScalingUtils.ScaleType.CENTER);
        }

        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(picUrl));
        // 需要通过调用setOldController(imageView.getController()) 更新controller
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setOldController(imageView.getController());
        // The new controller carries a request built from the parsed picUrl. Passing the old
        // controller lets Fresco reuse it when the same view is bound again.
        imageView.setController(builder
                .setImageRequest(imageRequestBuilder.build())
                .build());
    }
}
