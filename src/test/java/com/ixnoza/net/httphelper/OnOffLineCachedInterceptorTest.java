package com.ixnoza.net.httphelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dormetor.Backend;
import com.ixnoza.net.ApiConstants;
import com.ixnoza.net.OkHttpFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class OnOffLineCachedInterceptorTest {

    @Test
    public void onlineAlwaysAsksTheServerOfflineAnswersFromTheCache() throws Exception {
        Backend.start();
        String url = ApiConstants.URL[1] + "post.ashx?act=getpaytype&sitenum=8001";

        String reply = get(url);
        assertTrue(reply, reply.startsWith("server:") && reply.contains("现金"));
        assertEquals(reply, get(url));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(reply.replace("server:", "cache:"), get(url));
    }

    /** 经应用自己的OkHttpClient取url，标明回答来自服务器还是缓存 */
    private static String get(String url) throws Exception {
        Request request = new Request.Builder().url(url).build();
        try (Response response = OkHttpFactory.INSTANCE.getOkHttpClient().newCall(request).execute()) {
            String body = response.body().string();
            return (response.networkResponse() != null ? "server:" : "cache:") + body;
        }
    }
}
