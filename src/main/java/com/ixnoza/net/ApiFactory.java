/*
 * Creates one CommonWebApi proxy from RetrofitClient's Retrofit on first use of the enum and hands
 * that same proxy to every caller.
 */
package com.ixnoza.net;

public enum  ApiFactory {
    INSTANCE;
    private final CommonWebApi mCommonWebApi;
    ApiFactory(){
        mCommonWebApi = RetrofitClient.INSTANCE.getRetrofit().create(CommonWebApi.class);
    }
    public CommonWebApi getCommonWebApi() {
        return mCommonWebApi;
    }
}
