/*
 * Builds the single OkHttpClient that both Retrofit clients share, with logging, Stetho,
 * user-agent and cache interceptors, a 10 MiB disk cache and a cookie jar. The jar keeps cookies
 * in CookieUtil's map under the PAGE_URL entry for the current server index, so requests to any
 * host share one cookie list per selected server.
 */
package com.ixnoza.net;

import cn.velmeria.common.yuwan.utils.AppUtils;

import com.ixnoza.net.httphelper.HttpHelper;
import com.ixnoza.net.httphelper.LoggingInterceptor;
import com.ixnoza.net.httphelper.OnOffLineCachedInterceptor;
import com.ixnoza.net.httphelper.UserAgentInterceptor;
import com.ixnoza.utils.AppLogger;
import com.ixnoza.utils.UserSetting;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public enum  OkHttpFactory {
    INSTANCE;
    private final OkHttpClient mOkHttpClient;
    OkHttpFactory(){
        // The request URL is ignored on both save and load; only the server index decides which
        // stored list is used.
        CookieJar cookieJar = new CookieJar() {
            private final Map<String, List<Cookie>> cookiesMap = new HashMap<String, List<Cookie>>();

            @Override
            public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                // Cookies are kept per selected server and added to those already stored; a cookie set
                // again (same name, domain and path) replaces the stored one, and expired ones are dropped
                List<Cookie> storedCookies = CookieUtil.getInstance().getCookieMap().get(ApiConstants.PAGE_URL[UserSetting.getServcerIndex()]);
                if (storedCookies != null) {
                    List<Cookie> mergedCookies = new ArrayList<>();
                    for (Cookie old : storedCookies) {
                        boolean replaced = false;
                        for (Cookie cookie : cookies) {
                            // A stored cookie is dropped when any incoming cookie matches its
                            // name, domain and path; for example, stored a and b with incoming b
                            // yields a followed by the new b.
                            replaced |= cookie.name().equals(old.name()) && cookie.domain().equals(old.domain()) && cookie.path().equals(old.path());
                        }
                        if (!replaced) {
                            mergedCookies.add(old);
                        }
                    }
                    mergedCookies.addAll(cookies);
                    // Walking backwards keeps the indices of entries not yet checked valid while
                    // items are removed.
                    for (int i = mergedCookies.size() - 1; i >= 0; i--) {
                        if (mergedCookies.get(i).expiresAt() < System.currentTimeMillis()) {
                            mergedCookies.remove(i);
                        }
                    }
                    CookieUtil.getInstance().getCookieMap().put(ApiConstants.PAGE_URL[UserSetting.getServcerIndex()],mergedCookies);
                } else {
                    // The first save for a server stores the given list directly, without the
                    // expiry filter.
                    CookieUtil.getInstance().getCookieMap().put(ApiConstants.PAGE_URL[UserSetting.getServcerIndex()],cookies);
                }
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                // Loading does not lock the jar and relies on the synchronized map for this
                // lookup.
                List<Cookie> cookies = CookieUtil.getInstance().getCookieMap().get(ApiConstants.PAGE_URL[UserSetting.getServcerIndex()]);
                if (cookies!=null)
                    AppLogger.i("cookie 接口cookie",cookies.size()+" server："+ UserSetting.getServcerIndex());
                // An empty list is returned instead of null when nothing is stored for the current
                // server.
                return cookies != null ? cookies : new ArrayList<Cookie>();
            }
        };
        // Both timeouts are in seconds, applied below through TimeUnit.SECONDS.
        int timeoutRead = 25;
        int timeoutConnection = 25;
        int cacheSize = 10 * 1024 * 1024; // 10 MiB
        Cache cache = new Cache(AppUtils.getContext().getCacheDir(), cacheSize);
        // Application interceptors run in the order added (logging, user agent, cache), network
        // interceptors run only when the request actually goes to the network, and
        // OnOffLineCachedInterceptor is registered in both roles.
        mOkHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new LoggingInterceptor())
                .addNetworkInterceptor(new StethoInterceptor())
                .addInterceptor(new UserAgentInterceptor(HttpHelper.getUserAgent()))
                .cache(cache)
                .addInterceptor(new OnOffLineCachedInterceptor())
                .addNetworkInterceptor(new OnOffLineCachedInterceptor())
                .retryOnConnectionFailure(true)
                .readTimeout(timeoutRead, TimeUnit.SECONDS)
                .connectTimeout(timeoutConnection, TimeUnit.SECONDS)
                .cookieJar(cookieJar)
                .build();

    }
    public OkHttpClient getOkHttpClient(){
        return mOkHttpClient;
    }
}
