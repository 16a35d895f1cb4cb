/*
 * Checks that MasterManager and UserCardManager route through the delegates a test installs. The
 * master's name comes from the synchronous card lookup, and the asynchronous lookup hands the
 * caller's callback on unchanged. The online flag is read from whatever PpcpRequestProxy replies
 * for CONST_FUNC_USER_ONLINE.
 */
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

@RunWith(RobolectricTestRunner.class)
public class MasterManagerTest {

    @Test
    public void nameCardAndOnlineFlagComeThroughTheDelegatesTheCallersSet() {
        UserCard card = new UserCard(42);
        card.setUserName("王强");
        Object[] asked = new Object[1];
        UserCardManager.setDelegate(new UserCardManager.IUserCardDelegate() {
            @Override
            public UserCard getUserCard(int userId) {
                // Only user 42 resolves to a card; any other id gets null.
                return userId == 42 ? card : null;
            }

            @Override
            public void getUserCard(int userId, Callback<UserCard> callback, boolean isLocal, boolean isForceRefresh) {
                asked[0] = callback;
            }
        });
        // Calls resetMaster before setting user 42, so getMasterName looks up this test's card.
        MasterManager.resetMaster();
        MasterManager.getMaster().setUserId(42);
        assertEquals("王强", MasterManager.getMasterName());
        Callback<UserCard> callback = new Callback<UserCard>() {
        };
        UserCardManager.getUserCard(42, callback, true, false);
        assertSame(callback, asked[0]);

        // this test runs on the worker process: every call asks the other process
        String[] reply = {"false"};
        PpcpRequestProxy.setDelegate((name, params) -> MasterManager.CONST_FUNC_USER_ONLINE.equals(name) ? reply[0] : null);
        assertFalse(MasterManager.isUserOnline());
        reply[0] = "";
        // The same proxy now gives a different reply and the result changes, so isUserOnline asks
        // the proxy on each call rather than keeping the first answer.
        assertTrue(MasterManager.isUserOnline());
        PpcpRequestProxy.setDelegate(null);
        UserCardManager.setDelegate(null);
    }
}
