package cn.velmeria.common.yuwan.base.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.velmeria.common.yuwan.base.model.Callback;
import cn.velmeria.common.yuwan.base.model.UserCard;
import cn.velmeria.common.yuwan.utils.PpcpRequestProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MasterManagerTest {

    @Test
    public void nameCardAndOnlineFlagComeThroughTheDelegatesTheCallersSet() {
        UserCard card = new UserCard(42);
        card.setUserName("王强");
        List<Object> asked = new ArrayList<>();
        UserCardManager2.setDelegate(new UserCardManager2.IUserCardDelegate() {
            @Override
            public UserCard getUserCard(int userId) {
                asked.add(userId);
                return userId == 42 ? card : null;
            }

            @Override
            public void getUserCard(int userId, Callback<UserCard> callback, boolean isLocal, boolean isForceRefresh) {
                asked.add(callback);
            }
        });
        MasterManager.resetMaster();
        assertFalse(MasterManager.isNormal());
        MasterManager.getMaster().setUserId(42);
        assertTrue(MasterManager.isNormal());
        assertEquals("王强", MasterManager.getMasterName());
        Callback<UserCard> callback = new Callback<UserCard>() {
        };
        UserCardManager2.getUserCard(42, callback, true, false);
        assertEquals(42, asked.get(0));
        assertSame(callback, asked.get(1));

        // this test runs on the worker process: every call asks the other process
        String[] reply = {"false"};
        List<String> requests = new ArrayList<>();
        PpcpRequestProxy.setDelegate((name, params) -> {
            requests.add(name);
            return reply[0];
        });
        assertFalse(MasterManager.isUserOnline());
        reply[0] = "";
        assertTrue(MasterManager.isUserOnline());
        reply[0] = "TRUE";
        assertTrue(MasterManager.isUserOnline());
        reply[0] = "yes";
        assertFalse(MasterManager.isUserOnline());
        assertEquals(4, requests.size());
        assertEquals(MasterManager.CONST_FUNC_USER_ONLINE, requests.get(0));
        PpcpRequestProxy.setDelegate(null);
        UserCardManager2.setDelegate(null);
    }
}
