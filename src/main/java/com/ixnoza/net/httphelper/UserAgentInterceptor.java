/*
 * Rebuilds each request with the User-Agent given at construction, replacing any value already
 * set, and passes the new request down the chain.
 */
package com.ixnoza.net.httphelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求设置User-Agent
 */
public class UserAgentInterceptor implements Interceptor {

    private final String mUserAgent;

    public UserAgentInterceptor(String userAgent) {
        mUserAgent = userAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("User-Agent", mUserAgent)
                .build();
        return chain.proceed(request);
    }
}
