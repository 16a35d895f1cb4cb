/*
 * Checks that FrescoHelper.convertOption applies each ImageOptions to the view's drawee hierarchy
 * separately. This holds even when both options come from one Builder whose settings changed
 * between build calls. Applying the second set to the same view clears the rounding and
 * placeholder the first set put there.
 */
package cn.velmeria.lmkit.graphics.fresco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import cn.velmeria.lmkit.graphics.ImageOptions;
import cn.velmeria.lmkit.graphics.RecyclingImageView;

import com.dormetor.R;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrescoHelperTest {

    @Test
    public void optionsBuiltFromOneBuilderKeepTheirOwnSettingsOnTheView() {
        // 与BazaarAdapter一样复用Builder：头像圆形，内容图不圆
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.isRounded(true);
        builder.showImageOnFail(R.drawable.image_fail);
        builder.showImageOnLoading(R.drawable.image_fail);
        ImageOptions avatarOpts = builder.build();
        // The builder changes after avatarOpts was built. The avatar checks below fail if
        // avatarOpts shares that changing state.
        builder.isRounded(false);
        // A loading resource of 0 leaves the view with no placeholder, as the last check expects.
        builder.showImageOnLoading(0);
        ImageOptions contentOpts = builder.build();

        RecyclingImageView view = new RecyclingImageView(RuntimeEnvironment.getApplication());
        Uri uri = Uri.parse("http://img.example/a.jpg");
        PipelineDraweeControllerBuilder controller = FrescoHelper.convertOption(view, uri, avatarOpts);
        // The returned controller builder carries an image request for the given URI.
        assertEquals(uri, controller.getImageRequest().getSourceUri());
        assertTrue(view.getHierarchy().getRoundingParams().getRoundAsCircle());
        assertTrue(view.getHierarchy().hasPlaceholderImage());

        // 同一个控件换成另一组配置（列表复用控件）
        view.setController(FrescoHelper.convertOption(view, uri, contentOpts).build());
        assertNull(view.getHierarchy().getRoundingParams());
        assertFalse(view.getHierarchy().hasPlaceholderImage());
    }
}
