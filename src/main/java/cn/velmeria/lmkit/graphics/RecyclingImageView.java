/*
 * Plain subclass of Fresco's SimpleDraweeView that adds no behaviour. Both constructors pass
 * straight to the parent, and the one that takes attrs allows the view to be used in XML layouts.
 */
package cn.velmeria.lmkit.graphics;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 用Fresco加载图片的ImageView，配合FrescoHelper.convertOption使用
 */
public class RecyclingImageView extends SimpleDraweeView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
