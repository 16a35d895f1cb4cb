/*
 * Builds one MallWebApi proxy from MallRetrofitClient's Retrofit on first use of the enum and
 * shares it with all callers.
 */
package com.ixnoza.net;

public enum MallApiFactory {
    INSTANCE;
    private final MallWebApi mMallWebApi = MallRetrofitClient.INSTANCE.getRetrofit().create(MallWebApi.class);
    public MallWebApi getMallWebApi(){
        return mMallWebApi;
    }

}
