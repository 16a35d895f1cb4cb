/*
 * Checks, after the test application has run AppUtils.init, which process AppUtils reports and
 * that the directories behind its config-table file and temp dir exist.
 */
package cn.velmeria.common.yuwan.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void knowsItsProcessAndMakesItsDirectories() {
        // the application ran AppUtils.init in the app's own process
        assertTrue(AppUtils.isOnWorkerProcess());
        assertFalse(AppUtils.isOnPusherProcess());
        // Only the parent directory is checked, not the config-table file itself.
        assertTrue(new File(AppUtils.getConfigTableFile()).getParentFile().isDirectory());
        assertTrue(new File(AppUtils.getTempDir()).isDirectory());
    }
}
