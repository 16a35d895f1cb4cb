/*
 * Retrofit declarations of the general server calls, resolved against RetrofitClient's base URL
 * and returned as raw String bodies. Most post to post.ashx with an act field naming the
 * operation, which the caller supplies, while others post to submit_ajax.ashx with the action
 * fixed in the query string.
 */
package com.ixnoza.net;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface CommonWebApi {
    /**
     * These paths are relative, so each is appended to the selected base URL; annotation values
     * must be compile-time constants such as these.
     */
    String REQUEST_URL ="post.ashx";
    String AJAx_URL = "submit_ajax.ashx";
    /**
     * Each map entry becomes a query parameter, while the same keys sent through postAsync travel
     * as form fields instead.
     */
    @GET("post.ashx")
    Call<String> getAsync(@QueryMap Map<String, Object> map);
    @POST("post.ashx")
    @FormUrlEncoded
    Call<String> postAsync(@FieldMap Map<String, Object> map);
    @FormUrlEncoded
    @POST("post.ashx")
    Call<String> getVerification(@Field("act") String act,@Field("tel") String tel, @Field("type") String type);

    @FormUrlEncoded
    @POST("post.ashx")
    Call<String> loginUser(@Field("act") String act,@Field("account") String account, @Field("userpwd") String userpwd, @Field("code") String code);

    @FormUrlEncoded
    @POST("post.ashx")
    Call<String> logout(@Field("act") String act,@Field("account") String account);
    @FormUrlEncoded
    @POST("post.ashx")
    Call<String> getMainBanner(@Field("act") String act,@Field("type") String type, @Field("token") String token);
    /**
     * Unlike the other calls this one targets the news path, with id sent as a query parameter.
     */
    @GET("news")
    Call<String> checkVersion(@Query("id") int id);
    @FormUrlEncoded
    @POST("post.ashx")
    Call<String> getVIPMsg(@Field("act") String act, @Field("orderby") String orderby, @Field("code") String code, @Field("cardtype") String cardtype,
                           @Field("sitenum") String sitenum,@Field("user") String user);
    @FormUrlEncoded
    @POST("post.ashx")
    Call<String> getMeOrderStatus(@Field("act") String act, @Field("account") String account);

    @FormUrlEncoded
    @POST("post.ashx")
    Call<String> uploadUserDetail(@FieldMap Map<String, Object> map);



    /**
     * The action sits in the query string while the credentials go in the form body.
     */
    @FormUrlEncoded
    @POST(AJAx_URL+ "?action=userchklogin")
    Call<String> loginSite(@Field("loginNm") String loginNm, @Field("password") String password,@Field("chkshop")  String chkshop);
    @FormUrlEncoded
    @POST(REQUEST_URL)
    Call<String> chooseUserLocation(@FieldMap Map<String, Object> map);
    /**
     * page and limit are sent as plain numbers; the date fields and other filters go through
     * exactly as the caller passes them.
     */
    @FormUrlEncoded
    @POST(REQUEST_URL)
    Call<String>  geOrderMsg(@Field("act") String act,@Field("sitenum") String sitenum,@Field("page") int page,
                              @Field("limit")int limit,@Field("cardtype") String cardtype,@Field("paytype") String paytype,
                              @Field("date1") String date1,@Field("date2")String date2,@Field("kh") String kh,@Field("shopid") String shopid);
    @FormUrlEncoded
    @POST(AJAx_URL+ "?action=user_verify_smscode")
    Call<String> sendCode(@Field("token") String token, @Field("mobile") String mobile); //验证码发送请求
    /**
     * A GET with no parameters; getAsync and checkVersion are the only other GET calls here.
     */
    @GET(AJAx_URL + "?action=user_verify_token")
    Call<String> getCodeToken(); //获取token
    @FormUrlEncoded
    @POST(AJAx_URL +"?action=manager_register")
    Call<String> registerUser(@Field("tel") String tel ,@Field("password") String password,@Field("smsCode") String smsCode,
                              @Field("comName") String comName,@Field("industry")  String industry);

    @POST(AJAx_URL+ "?action=userlogin")
    @FormUrlEncoded
    Call<String> loginSelect(@Field("loginNm") String loginNm ,@Field("password")String password,@Field("vcode") String vcode,
                             @Field("type") String type, @Field("openid") String openid, @Field("sitenum")  String sitenum);

    @FormUrlEncoded
    @POST("post.ashx")
    Call<String> chooseRole(@Field("act") String act,@Field("account") String account,@Field("usertype") int usertype);

    /**
     * Every field for this action comes from the map, so the caller decides all keys.
     */
    @FormUrlEncoded
    @POST(AJAx_URL +"?action=forget_passwordA")
    Call<String> rechagePwd(@FieldMap Map<String, Object> map);

    /**
     * Multipart form: each map entry becomes a named part, and image is added as a prebuilt part
     * that carries its own name and file name.
     */
    @Multipart
    @POST("post.ashx")
    Call<String> uploadUserAvatar(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part image);
}
