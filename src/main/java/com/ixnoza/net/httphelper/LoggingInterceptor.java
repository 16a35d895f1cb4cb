/*
 * OkHttp interceptor that logs each request's URL, connection, headers and body before passing it
 * down the chain. It then logs the response URL, elapsed time, headers, status code and body, and
 * returns the response from proceed().
 */
package com.ixnoza.net.httphelper;

import com.squareup.okhttp.internal.Internal;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * okhttp intercept
 */
public class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // nanoTime is read before and after proceed(), and the difference divided by 1e6 gives
        // milliseconds, e.g. 2,500,000 ns prints as 2.5ms.
        long t1 = System.nanoTime();
        Internal.logger.info(String.format("Sending request %s on %s%n%s%n%s%nheader  %s",
                request.url(), chain.connection(), request.headers(), request.body(), request.headers()));

        Response response = chain.proceed(request);
        response.header("Content-Type:text/json;charset=UTF-8");
        long t2 = System.nanoTime();
        // An exception while formatting or writing the response log is printed and dropped, so the
        // response is still returned.
        try {
            Internal.logger.info(String.format("Received response for %s in %.1fms%n%s%nstatus = %d%n%s",
                    response.request().url(), (t2 - t1) / 1e6d, response.headers(), response.code(),
                    response.body()));

        } catch (Exception e){
            e.printStackTrace();
        }
        return response;
    }

}
