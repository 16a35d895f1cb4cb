/*
 * Forwards named requests with their parameters to a delegate set at runtime and returns its
 * string reply, or null while no delegate is set.
 */
package cn.velmeria.common.yuwan.utils;

import java.util.Map;

public class PpcpRequestProxy {
    public interface IPpcpRequestDelegate {
        String request(String requestName, Map<String, ?> params);
    }

    private static IPpcpRequestDelegate sDelegate;

    public static void setDelegate(IPpcpRequestDelegate delegate) {
        sDelegate = delegate;
    }

    public static String request(String requestName, Map<String, ?> params) {
        return sDelegate != null ? sDelegate.request(requestName, params) : null;
    }
}
