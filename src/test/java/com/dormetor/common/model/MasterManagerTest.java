package com.dormetor.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.dormetor.common.util.PermissionUtil;
import com.dormetor.home.model.Role;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MasterManagerTest {

    @Test
    public void afterLogoutGetMasterIsAnEmptyMasterNotNull() {
        Master master = new Master();
        master.setUserId("13800000001");
        master.setSiteNum("S001");
        master.setBussionId("D01");
        MasterManager.setMaster(master);
        assertEquals("13800000001", MasterManager.getMasterId());
        assertEquals("D01", MasterManager.getMasterVillageId());

        // LoginUI.startActivity（退出登录）
        MasterManager.setMaster(null);

        assertNotNull(MasterManager.getMaster());
        assertNull(MasterManager.getMasterId());
        assertNull(MasterManager.getMaster().getSiteNum());
        assertNull(MasterManager.getMaster().getRoleList());
    }

    @Test
    public void roleListParsedAsLoginDoesGrantsOnlyTheListedNavNames() {
        // 与LoginWebApi解析登录返回的rolelist相同
        Master master = new Master();
        master.setRoleList(JSONArray.parseArray("[{\"nav_name\":\"会员充值\"},{\"nav_name\":\"退款\"}]", Role.class));

        assertTrue(PermissionUtil.hasPermission("会员充值", master));
        assertTrue(PermissionUtil.hasPermission("退款", master));
        assertFalse(PermissionUtil.hasPermission("积分兑换", master));
    }
}
