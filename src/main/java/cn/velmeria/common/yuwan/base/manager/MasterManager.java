/*
 * Keeps the signed-in account as one static Master and answers identity questions from its user
 * id, resolving the display name through UserCardManager. Online status is a cached static flag.
 * On the worker process each isUserOnline call refreshes it with a PpcpRequestProxy request. On
 * the pusher process setUserOnline writes it and broadcasts the change.
 */
package cn.velmeria.common.yuwan.base.manager;

import android.content.Intent;
import android.text.TextUtils;

import cn.velmeria.common.yuwan.base.model.Master;
import cn.velmeria.common.yuwan.utils.AppUtils;
import cn.velmeria.common.yuwan.utils.PpcpRequestProxy;
import cn.velmeria.lmkit.device.PackageHelper;

import java.util.HashMap;

public class MasterManager {

    public static final String CONST_FUNC_USER_ONLINE = "isUserOnline";
    public static final String CONST_EXTRA_APP_PACKAGE_NAME = "from_app_package";

    private static Master sMaster = new Master();

    private static boolean sIsOnline;

    public static Master getMaster() {
        return sMaster;
    }

    public static int getMasterId() {
        return sMaster.getUserId();
    }

    public static String getMasterName() {
        return UserCardManager.getUserCard(sMaster.getUserId()).getUserName();
    }

    /**
     * A fresh or reset Master has user id 0, so this stays false until a positive id is set.
     */
    public static boolean isNormal() {
        return sMaster.getUserId() > 0;
    }

    public static boolean isMaster(int userId) {
        return userId == sMaster.getUserId();
    }

    public static String getSessionId() {
        return sMaster.getSessionId();
    }

    public static void resetMaster() {
        sMaster = new Master();
    }

    public static void saveMaster() {
    }

    public static boolean isUserOnline() {
        if (AppUtils.isOnWorkerProcess()) {
            // Only the worker process asks remotely on each call. Every other process returns the
            // last cached value, which starts as false.
            sIsOnline = isUserOnlineEx();
        }
        return sIsOnline;
    }

    private static boolean isUserOnlineEx() {
        String result = PpcpRequestProxy.request(CONST_FUNC_USER_ONLINE, new HashMap<String, String>());
        // A null or empty reply counts as online. Otherwise only a case-insensitive "true" gives
        // true, so a reply of "1" gives false.
        if (!TextUtils.isEmpty(result)) {
            return Boolean.valueOf(result);
        }
        return true;
    }

    public static void setUserOnline(boolean isOnline) {
        // Outside the pusher process the call changes nothing and sends no broadcast.
        if (AppUtils.isOnPusherProcess()) {
            MasterManager.sIsOnline = isOnline;
            Intent intent = new Intent("ACTION_USER_ONLINE_CHANGED");
            intent.putExtra(CONST_EXTRA_APP_PACKAGE_NAME, PackageHelper.getPackageName(AppUtils.getContext()));
            AppUtils.getContext().sendBroadcast(intent);
        }
    }

    /*
     * 禁止外部new MasterManager
     */
    private MasterManager() {

    }

}
