/*
 * Server address tables chosen by one shared server index: a URL entry becomes the Retrofit base
 * URL and a PAGE_URL entry keys the stored cookies, so the arrays keep the same six entries in the
 * same order.
 */
package com.ixnoza.net;

public interface ApiConstants {
    /**
     * Each entry ends with a slash, which Retrofit requires of a base URL; the entry used is
     * picked by UserSetting.getServcerIndex().
     */
    String[] URL = {
            "https://mall.shop.example/tools/",
            "http://mall.shop-bj.example/tools/",
            "http://mall-test.shop-bj.example/tools/",
            "https://south.shop-bj.example/tools/",
            "https://app01.partner.example/tools/",
            "http://dev.tunnel.example/tools/"
    };
    String CALL_URL = "http://p.qiao.baidu.com/cps/chat?siteId=YOUR_SITE_ID&userId=YOUR_USER_ID&siteToken=YOUR_SITE_TOKEN";
    String[] IMG_URL = {
            "https://mall.shop.example/",
            "http://mall.shop-bj.example",
            "http://mall-test.shop-bj.example/",
            "https://south.shop-bj.example",
            "https://app01.partner.example",
            "http://dev.tunnel.example/tools/"
    };
    String[] PAGE_URL = {
            "https://mall.shop.example/",
            "http://mall.shop-bj.example",
            "http://mall-test.shop-bj.example/",
            "https://south.shop-bj.example",
            "https://app01.partner.example",
            "http://dev.tunnel.example/tools/"
    };
}
