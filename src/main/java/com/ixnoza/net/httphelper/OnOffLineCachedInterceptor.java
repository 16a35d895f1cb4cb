package com.ixnoza.net.httphelper;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 离线缓存：没有网络时只从缓存读取，有网络时给响应加上max-age以便存入缓存
 * （既作为应用拦截器改请求，也作为网络拦截器改响应）
 */
public class OnOffLineCachedInterceptor implements Interceptor {

    /**
     * 有网络时缓存的有效时间（秒）：0表示每次都重新请求，缓存只留给离线时使用
     */
    private static final int MAX_AGE_ONLINE = 0;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!HttpNetUtil.isConnected()) {
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
            // With FORCE_CACHE and nothing cached, OkHttp answers 504 rather than going to the
            // network.
            return chain.proceed(request);
        }
        Response response = chain.proceed(request);
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=" + MAX_AGE_ONLINE)
                .build();
    }
}
