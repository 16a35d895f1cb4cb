/*
 * Forwards user-card lookups to one static delegate installed by setDelegate. With no delegate,
 * the synchronous lookup returns null and the callback lookup does nothing, so the callback is
 * never invoked.
 */
package cn.velmeria.common.yuwan.base.manager;

import cn.velmeria.common.yuwan.base.model.Callback;
import cn.velmeria.common.yuwan.base.model.UserCard;

public class UserCardManager {

    private static IUserCardDelegate sDelegate;

    public static void setDelegate(IUserCardDelegate delegate) {
        UserCardManager.sDelegate = delegate;
    }

    public static UserCard getUserCard(int userId) {
        return sDelegate != null ? sDelegate.getUserCard(userId) : null;
    }

    public static void getUserCard(int userId, Callback<UserCard> callback, boolean isLocal, boolean isForceRefresh) {
        if (sDelegate != null) {
            sDelegate.getUserCard(userId, callback, isLocal, isForceRefresh);
        }
    }

    /**
     * Dereferences the lookup result, so it needs a delegate that returns a card for this id.
     */
    public static String getUserName(int userId) {
        return getUserCard(userId).getUserName();
    }

    public interface IUserCardDelegate {
        UserCard getUserCard(int userId);

        void getUserCard(int userId, Callback<UserCard> callback, boolean isLocal, boolean isForceRefresh);
    }
}
