package com.ixnoza.net.httphelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class OnOffLineCachedInterceptorTest {

    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();

    private HttpServer mServer;
    private final AtomicInteger mHits = new AtomicInteger();
    private volatile String mUserAgent;

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    @Test
    public void onlineAlwaysAsksTheServerOfflineAnswersFromTheCache() throws Exception {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            mUserAgent = exchange.getRequestHeaders().getFirst("User-Agent");
            byte[] body = ("reply" + mHits.incrementAndGet()).getBytes("UTF-8");
            exchange.getResponseHeaders().add("Cache-Control", "no-cache");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        mServer.start();
        // 拦截器的顺序与OkHttpFactory相同
        OkHttpClient client = new OkHttpClient.Builder()
                .proxy(Proxy.NO_PROXY)
                .addInterceptor(new UserAgentInterceptor("POS-UA"))
                .cache(new Cache(mTmp.newFolder(), 1024 * 1024))
                .addInterceptor(new OnOffLineCachedInterceptor())
                .addNetworkInterceptor(new OnOffLineCachedInterceptor())
                .build();
        String url = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/tools/post.ashx?act=getAmount";

        assertEquals("reply1", get(client, url));
        assertEquals("reply2", get(client, url));
        assertEquals("POS-UA", mUserAgent);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        assertEquals("reply2", get(client, url));
        assertEquals(2, mHits.get());
    }

    private static String get(OkHttpClient client, String url) throws Exception {
        try (okhttp3.Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }
}
