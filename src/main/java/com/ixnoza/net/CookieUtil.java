/*
 * Lazily created singleton holding a synchronized map of cookie lists, which the cookie jar in
 * OkHttpFactory keys by PAGE_URL entry.
 */
package com.ixnoza.net;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class CookieUtil {
    private static CookieUtil cookieUtil=null;
    private CookieUtil(){

    }
    public static synchronized CookieUtil getInstance(){
        if (cookieUtil==null){
            cookieUtil=new CookieUtil();
        }
       return cookieUtil;
    }

    /**
     * getCookieMap returns this live map, so every caller reads and changes one shared store.
     */
    private Map<String, List<Cookie>> cookieMap = Collections.synchronizedMap(new HashMap<>());

    public Map<String, List<Cookie>> getCookieMap() {
        return cookieMap;
    }

}
