/*
 * Supplies a user-agent string; getUserAgent always returns the same fixed constant.
 */
package com.ixnoza.net.httphelper;

public class HttpHelper {

    public static String getUserAgent() {
        return "UA";
    }
}
