/*
 * One Retrofit over the shared OkHttp client, returning response bodies as plain Strings, for the
 * mall order calls.
 */
package com.ixnoza.net;

import com.ixnoza.utils.UserSetting;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public enum MallRetrofitClient implements ApiConstants {
    INSTANCE;
    private final Retrofit retrofit;

    MallRetrofitClient() {
        retrofit = new Retrofit.Builder()
                .client(OkHttpFactory.INSTANCE.getOkHttpClient())
                .baseUrl(URL[UserSetting.getServcerIndex()])
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
