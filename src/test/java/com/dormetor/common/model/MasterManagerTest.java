/*
 * Checks that after setMaster(null), as done at logout, getMaster returns an empty Master whose
 * user id is null, not null itself.
 */
package com.dormetor.common.model;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MasterManagerTest {

    @Test
    public void afterLogoutGetMasterIsAnEmptyMasterNotNull() {
        Master master = new Master();
        master.setUserId("13800000001");
        MasterManager.setMaster(master);

        // LoginUI.startActivity（退出登录）
        MasterManager.setMaster(null);

        assertNotNull(MasterManager.getMaster());
        assertNull(MasterManager.getMaster().getUserId());
    }
}
