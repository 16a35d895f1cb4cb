package cn.velmeria.common.yuwan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void knowsItsProcessMakesItsDirectoriesAndToasts() {
        // the application ran AppUtils.init in the app's own process
        assertTrue(AppUtils.isOnWorkerProcess());
        assertFalse(AppUtils.isOnPusherProcess());
        File table = new File(AppUtils.getConfigTableFile());
        assertEquals("configtables.xml", table.getName());
        assertTrue(table.getParentFile().isDirectory());
        assertTrue(new File(AppUtils.getTempDir()).isDirectory());

        AppUtils.showToast("已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }
}
