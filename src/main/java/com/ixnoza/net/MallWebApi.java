/*
 * Form posts to dingdanpost.aspx for order data, with every field taken from the caller's map and
 * the reply returned as a raw String.
 */
package com.ixnoza.net;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MallWebApi {
    String REQUEST_URL ="dingdanpost.aspx";
    @FormUrlEncoded
    @POST("dingdanpost.aspx")
    Call<String> getMyOrder(@FieldMap Map<String, Object> map);
    @FormUrlEncoded
    @POST("dingdanpost.aspx")
    Call<String> getOneOrder(@FieldMap Map<String, Object> map);
}
