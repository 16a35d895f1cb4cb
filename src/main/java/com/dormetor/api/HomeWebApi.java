/*
 * Wraps the home-screen and account HTTP endpoints. Each public static method builds request
 * parameters, often from the logged-in user held by MasterManager, enqueues an asynchronous
 * Retrofit call, parses the string body with org.json and hands a RequestResult to
 * OnRequestListener.onComplete. Most endpoints go through ApiFactory's common web API, while the
 * order-list, print-result and single-order methods use MallApiFactory's mall API. Every call
 * creates its own RequestResult, which is captured and filled in by that call's callback. The
 * supply-and-demand list also accumulates pages in HomeManager's shared list, so its refresh flag
 * decides whether earlier pages are kept.
 */
package com.dormetor.api;

import cn.velmeria.lmkit.widget.picture_carousel.model.ADImageInfo;

import com.ixnoza.net.ApiFactory;
import com.ixnoza.net.MallApiFactory;
import com.ixnoza.utils.AppLogger;
import com.dormetor.common.constans.Constants;
import com.dormetor.common.interfaces.OnRequestListener;
import com.dormetor.common.model.MasterManager;
import com.dormetor.common.model.RequestResult;
import com.dormetor.home.manager.HomeManager;
import com.dormetor.home.model.ADContentMsg;
import com.dormetor.home.model.BazaarInfo;
import com.dormetor.home.model.NewOrderDetailInfo;
import com.dormetor.home.model.NewOrderInfo;
import com.dormetor.home.model.OrderStatus;
import com.dormetor.home.model.VIPMessage;
import com.dormetor.home.model.orderDetailInfo;
import com.dormetor.home.model.orderInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no instance state, only the log tag; every endpoint is a static method that returns at
 * once and reports later through its listener.
 */
public class HomeWebApi {

    private final static String TAG="HomeWebApi";
    /**
     * 首页轮播图api
     * @param listener
     */
    public static void getMainBanner(OnRequestListener<RequestResult<List<ADImageInfo>>> listener ) {
        //首页首个广告API
        final Call<String> call = ApiFactory.INSTANCE.getCommonWebApi().getMainBanner("slide","1","token");
        // One result object per call, shared by onResponse and onFailure below; it is never reused
        // across calls.
        final RequestResult<List<ADImageInfo>> result = new RequestResult<>();// 实例化公共工具类，结果集实例

        AppLogger.i(TAG,"ysy1");
        // Both callback branches end in listener.onComplete, so the caller hears back on a parsed
        // response, on a parse error and on a transport failure.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // A null body, which Retrofit gives for a non-2xx response, makes this
                    // constructor throw, and the catch below turns that into a failed result.
                    JSONObject jsonObjRoot = new JSONObject(response.body());
                    // Unlike the other endpoints here, the status flag is read from inside the
                    // data object rather than from the root; a missing data object makes
                    // getJSONObject throw into the catch.
                    JSONObject jsonObjData = jsonObjRoot.getJSONObject("data");
                    int status = jsonObjData.optInt("status");
                    if (status == Constants.RET_SUCCESS) {
                        // getJSONArray throws JSONException when values is absent or not an array,
                        // so that case also ends in the catch as a failure.
                        JSONArray jsonArray = jsonObjData.getJSONArray("values");
                        if(jsonArray!=null){
                            //解析JSON得到data值
                            List<ADImageInfo> bannerList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jo = jsonArray.getJSONObject(i);
                                // optString returns an empty string for a missing key, so an entry
                                // without imgurl still yields a banner, just with an empty URL.
                                String title = jo.optString("title");
                                String imgUrl = jo.optString("imgurl");
                                String linkUrl = jo.optString("linkurl");
                                ADImageInfo banner = new ADImageInfo();
                                banner.setUrl(imgUrl);
                                banner.setImageName(title);
                                banner.setlinkUrl(linkUrl);
                                bannerList.add(banner);
                            }

                            // Success is set only after every entry has been parsed; an empty
                            // values array gives success with an empty list.
                            result.setSuccess(true);
                            result.setData(bannerList);
                        }else{
                            result.setSuccess(false);
                        }


                    } else {
                        result.setSuccess(false);
                    }

                    listener.onComplete(result);
                } catch (Exception e) {
                    // Any parse error, even on the last array entry, discards the partly built
                    // list and reports failure.
                    e.printStackTrace();
                    result.setSuccess(false);
                    listener.onComplete(result);
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Transport failures carry no message, only success false.
                result.setSuccess(false);
                listener.onComplete(result);
            }
        });
    }
    /**
     * Same request and parsing as getMainBanner, except that "2" rather than "1" is passed as the
     * second argument, so this fetches the second banner group.
     */
    public static void getMainBanner2(OnRequestListener<RequestResult<List<ADImageInfo>>> listener ) {
        //首页第二个广告API
        final Call<String> call = ApiFactory.INSTANCE.getCommonWebApi().getMainBanner("slide","2","token");
        final RequestResult<List<ADImageInfo>> result = new RequestResult<>();// 实例化公共工具类，结果集实例

        AppLogger.i(TAG,"ysy1");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    JSONObject jsonObjRoot = new JSONObject(response.body());
                    JSONObject jsonObjData = jsonObjRoot.getJSONObject("data");
                    int status = jsonObjData.optInt("status");
                    if (status == Constants.RET_SUCCESS) {
                        // As in getMainBanner, a missing values array throws here and is reported
                        // through the catch, not through the else branch.
                        JSONArray jsonArray = jsonObjData.getJSONArray("values");
                        if(jsonArray!=null){
                            //解析JSON得到data值
                            List<ADImageInfo> bannerList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jo = jsonArray.getJSONObject(i);
                                String title = jo.optString("title");
                                String imgUrl = jo.optString("imgurl");
                                String linkUrl = jo.optString("linkurl");
                                ADImageInfo banner = new ADImageInfo();
                                banner.setUrl(imgUrl);
                                banner.setImageName(title);
                                banner.setlinkUrl(linkUrl);
                                bannerList.add(banner);
                            }

                            // An empty values array still counts as success with an empty list.
                            result.setSuccess(true);
                            result.setData(bannerList);
                        }else{
                            result.setSuccess(false);
                        }


                    } else {
                        result.setSuccess(false);
                    }

                    listener.onComplete(result);
                } catch (Exception e) {
                    // Any exception while parsing, including a bad entry, gives a failed result
                    // with no data.
                    e.printStackTrace();
                    result.setSuccess(false);
                    listener.onComplete(result);
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                result.setSuccess(false);
                listener.onComplete(result);
            }
        });
    }
    /**
     * Fetches three order counters for the current master id and packs them into an OrderStatus in
     * the order status1, status2, status3.
     */
    public static void getMeOrderStatusWebApi(OnRequestListener<RequestResult<OrderStatus>> listener) {
        final Call<String> call = ApiFactory.INSTANCE.getCommonWebApi().getMeOrderStatus("ordercount",
                MasterManager.getMasterId());
        final RequestResult<OrderStatus> result = new RequestResult<>();//实例化公共工具类，结果集实例

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // A null body throws here, before parsing, and lands in the catch as a
                    // failure.
                    AppLogger.i(TAG,"getMeOrderStatusWebApi  request success :" + response.body().toString());

                    JSONObject jsonObjRoot = new JSONObject(response.body());
                    // Here the status flag comes from the root object, not from data.
                    int status = jsonObjRoot.optInt("status");
                    if (status == Constants.RET_SUCCESS) {
                        // optJSONObject returns null when data is missing; the next line then
                        // throws NullPointerException, which the catch reports as failure.
                        JSONObject jsonobj=jsonObjRoot.optJSONObject("data");
                        // optInt yields 0 for an absent counter, so a data object of only
                        // {"status1":2} produces OrderStatus(2,0,0).
                        int s1=jsonobj.optInt("status1");
                        int s2=jsonobj.optInt("status2");
                        int s3=jsonobj.optInt("status3");
                        result.setSuccess(true);
                        result.setData(new OrderStatus(s1,s2,s3));
                    } else {
                        result.setSuccess(false);
                    }
                    listener.onComplete(result);
                } catch (Exception e) {
                    // The listener is notified before the stack trace is printed.
                    result.setSuccess(false);
                    listener.onComplete(result);
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                result.setSuccess(false);
                listener.onComplete(result);
            }
        });
    }
    /**
     * 供求信息列表
     */

    public static void getBazaarList(boolean isRefresh,String index,String key,OnRequestListener<RequestResult> listener) {
        // index and key are forwarded unchanged as pageindex and key; the village id of the
        // logged-in user goes out as dempid.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("act", "demandsupply");
        params.put("dempid", MasterManager.getMasterVillageId());
        params.put("token", "token");
        params.put("pageindex", index);
        params.put("key", key);

        final RequestResult result = new RequestResult();// 实例化公共工具类，结果集实例
        // Posted as a generic form request; the act parameter selects the server action.
        Call<String> call = ApiFactory.INSTANCE.getCommonWebApi().postAsync(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    AppLogger.i(TAG,"获取供求信息列表  request success :" + response.body().toString());

                    JSONObject jsonObjRoot = new JSONObject(response.body());
                    int status = jsonObjRoot.optInt("status");
                    // Success is taken from status, but parsing still goes on when it is false, so
                    // a failed status can still carry a list.
                    result.setSuccess(status == Constants.RET_SUCCESS);
                    // The server message is read from the rsg key.
                    result.setMsg(jsonObjRoot.optString("rsg"));
                    // optJSONArray gives null when data is missing or not an array, which the next
                    // check treats like an empty page.
                    JSONArray jsonArray = jsonObjRoot.optJSONArray("data");
                    // For a missing or empty page nothing is cleared or added, even when isRefresh
                    // is true, and the result data is not set, so HomeManager keeps the pages
                    // loaded before.
                    if(jsonArray!=null && jsonArray.length() > 0){
                        List<BazaarInfo> temp = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            BazaarInfo bazaarInfo = new BazaarInfo();
                            bazaarInfo.setTitle(jsonObject.optString("title"));
                            bazaarInfo.setContent(jsonObject.optString("text"));
                            bazaarInfo.setAddTime(jsonObject.optString("addtime"));
                            bazaarInfo.setUserName(jsonObject.optString("postman"));//发布人昵称
                            bazaarInfo.setLinkUrl(jsonObject.optString("openurl"));//详情链接
                            bazaarInfo.setUserAvatar(jsonObject.optString("headimgurl"));//发布人头像
                            bazaarInfo.setUserLocation(jsonObject.optString("address"));//用户定位
                            // img is a comma-separated list of URLs; "a.jpg,b.jpg" becomes a
                            // two-element list, while an empty string leaves the images unset.
                            String temp_img=jsonObject.optString("img");
                            if(!"".equals(temp_img))
                                if(temp_img.split(",").length>0){
                                    // The inner length check matters for strings made only of
                                    // commas: "," splits into zero elements, so no image list is
                                    // set.
                                    bazaarInfo.setImg(Arrays.asList(temp_img.split(",")));
                                }
                            temp.add(bazaarInfo);
                        }

                        // Clearing happens only after the whole page parsed, so a parse error
                        // never empties the list; without refresh, two pages of 10 rows give a
                        // list of 20.
                        if (isRefresh) {
                            HomeManager.clearBazaarInfoList();
                        }
                        HomeManager.addBazaarInfoList(temp);
                        // The result carries the accumulated list from HomeManager, not just the
                        // rows of this page.
                        result.setData(HomeManager.getBazaarInfoList());
                    }
                    listener.onComplete(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    result.setSuccess(false);
                    listener.onComplete(result);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    result.setSuccess(false);
                    listener.onComplete(result);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Logs the failure cause before reporting a failed result.
                AppLogger.i(TAG,"getBazaarList   request faild    " + t.toString());

                result.setSuccess(false);
                listener.onComplete(result);
            }
        });
    }

    /**
     * 小区基金金额
    */
    public static void getCommunityMoney(OnRequestListener<RequestResult> listener) {
        // Asks the server for the fund amount of the logged-in user's village.
        final RequestResult result = new RequestResult();// 实例化公共工具类，结果集实例
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("act", "fundamount");
        params.put("village", MasterManager.getMasterVillage());

        Call<String> call = ApiFactory.INSTANCE.getCommonWebApi().postAsync(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    AppLogger.i(TAG,"getCommunityMoney  request success :" + response.body().toString());

                    JSONObject jsonObjRoot = new JSONObject(response.body());
                    int status = jsonObjRoot.optInt("status");
                    result.setSuccess(status == Constants.RET_SUCCESS);
                    result.setMsg(jsonObjRoot.optString("rsg"));
                    // data is read only when the status says success; otherwise the result carries
                    // just the message.
                    if(result.isSuccess()){
                        JSONObject jsonObject = jsonObjRoot.optJSONObject("data");
                        // optDouble yields NaN when fund is missing or not numeric; a missing data
                        // object instead throws NullPointerException here and is reported as
                        // failure.
                        double fund = jsonObject.optDouble("fund");
                        // The amount is stored boxed as a Double, so the caller has to cast the
                        // untyped result data.
                        result.setData(fund);
                    }
                    listener.onComplete(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    result.setSuccess(false);
                    listener.onComplete(result);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    result.setSuccess(false);
                    listener.onComplete(result);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                AppLogger.i(TAG,"getCommunityMoney   request faild    " + t.toString());
                result.setSuccess(false);
                listener.onComplete(result);
            }
        });
    }

    /**
     * 上传用户头像
     */
    public static void uploadAvatar(final String filePath, OnRequestListener<RequestResult> listener) {
        // The result starts as failed, so every early return below and the transport-failure
        // branch, which never sets it, report failure.
        final RequestResult result = new RequestResult();// 实例化公共工具类，结果集实例
        result.setSuccess(false);
        final File localFile = new File(filePath);
        // A missing file is reported at once on the calling thread, with a message asking the user
        // to pick again, and no request is sent.
        if(!localFile.exists()){
            result.setMsg("文件不存在，请重新选择");
            listener.onComplete(result);
            return;
        }
        long fileSize=0;
        // The stream is closed by try-with-resources; available() on a freshly opened
        // FileInputStream gives the bytes left, that is, the file length. If opening fails,
        // fileSize stays 0 and the size check below passes.
        try (FileInputStream in = new FileInputStream(localFile)) {
            //获取文件大小
            fileSize = in.available();

        } catch (IOException e) {
            e.printStackTrace();
        }
        AppLogger.i(TAG,"uploadAvatar  request onFailure :" + fileSize);

        // 512000 is 500 × 1024, matching the 500KB message; a file of exactly 512000 bytes is
        // allowed and one of 512001 bytes is rejected, again without a request.
        if(fileSize>512000){//图片大小超过512000字节则返回
            result.setMsg("图片大小不能超过500KB");
            listener.onComplete(result);
            return;
        }

        Map<String, RequestBody> maps = new HashMap<>();
        // The text fields travel as text/plain parts: the action, the master id as account and an
        // empty stream value.
        maps.put("act", convertToRequestBody("uploadfile"));
        maps.put("account", convertToRequestBody(MasterManager.getMasterId()));
        maps.put("stream", convertToRequestBody(""));
        //根据文件格式转换完了之后的RequestBody
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), localFile);
        //第一个参数是服务器用于接收图片的键，第二个参数是上传的图片名，第三个参数是文件的RequestBody
        MultipartBody.Part part = MultipartBody.Part.createFormData("imgfile", localFile.getName(), requestBody);

        // Sends the text parts together with the file part named imgfile, which carries the local
        // file name.
        Call<String> call = ApiFactory.INSTANCE.getCommonWebApi().uploadUserAvatar(maps,part);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // A null body throws here and is caught by the NullPointerException clause
                    // below.
                    AppLogger.i(TAG,"uploadAvatar  request success :" + response.body().toString());

                    // An empty body leaves success false, as preset, and sets an upload-failed
                    // message.
                    if(!"".equals(response.body())){
                        JSONObject jsonObjRoot = new JSONObject(response.body());
                        int status = jsonObjRoot.optInt("status");
                        result.setSuccess(status == Constants.RET_SUCCESS);
                        result.setMsg(jsonObjRoot.optString("rsg"));
                        // Only on success is the stream value inside data returned as the result
                        // data, a String.
                        if(result.isSuccess()){
                            JSONObject jsonObject = jsonObjRoot.optJSONObject("data");
                            String img = jsonObject.optString("stream");
                            result.setData(img);
                        }
                    }else{
                        result.setMsg("图片上传失败了");
                    }
                    listener.onComplete(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // JSON errors can only come from the constructor above, before success is set,
                    // so success stays false and the message gets the parser's detail appended.
                    result.setMsg("您的图片上传失败" +e.getMessage());
                    listener.onComplete(result);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    result.setSuccess(false);
                    listener.onComplete(result);
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                AppLogger.i(TAG,"uploadAvatar  request onFailure :" + t.getMessage());
                // Relies on the preset false success; only the failure reason is logged.
                listener.onComplete(result);
            }
        });


    }
    /**
     * Wraps a plain string as a text/plain form part; used for every non-file field of the avatar
     * upload.
     */
    private static RequestBody convertToRequestBody(String param) {
        return RequestBody.create(MediaType.parse("text/plain"), param);//	表单类型
    }

    /**
     * 内容模块
     */
    public static void getContentMs(OnRequestListener<RequestResult> listener) {
        // Loads the content entries, title and link pairs, for the logged-in user's estate.
        final RequestResult result = new RequestResult();// 实例化公共工具类，结果集实例
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("act", "ContentMS");
        params.put("estateid", MasterManager.getMasterVillageId());

        Call<String> call = ApiFactory.INSTANCE.getCommonWebApi().postAsync(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    AppLogger.i(TAG,"getContentMs   request success    " + response.body().toString());

                    JSONObject jsonObjRoot = new JSONObject(response.body());
                    int status = jsonObjRoot.optInt("status");
                    // Success follows status, but the list below is built and returned either way.
                    result.setSuccess(status == Constants.RET_SUCCESS);
                    result.setMsg(jsonObjRoot.optString("rsg"));
                    JSONObject jsonObject = jsonObjRoot.optJSONObject("data");
                    // The list is always created and set, so a missing data or values entry gives
                    // an empty list rather than no data.
                    List<ADContentMsg> adContentMsgs = new ArrayList<>();
                    if(jsonObject != null){
                        JSONArray jsonArray = jsonObject.optJSONArray("values");
                        if(jsonArray!=null && jsonArray.length() > 0){
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // optJSONObject returns null for an element that is not an object,
                                // and the constructor call then throws NullPointerException, which
                                // fails the whole request.
                                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                ADContentMsg adContentMsg = new ADContentMsg(jsonObject1.optString("title"),jsonObject1.optString("linkurl"));
                                adContentMsgs.add(adContentMsg);
                            }
                        }
                    }
                    result.setData(adContentMsgs);
                    listener.onComplete(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    result.setSuccess(false);
                    listener.onComplete(result);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    result.setSuccess(false);
                    listener.onComplete(result);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                AppLogger.i(TAG,"getContentMs   request faild    " + t.toString());
                result.setSuccess(false);
                listener.onComplete(result);
            }
        });
    }

    /**
     * Fetches the unread message count for the current master id.
     */
    public static void getMeCenterMessage(OnRequestListener<RequestResult> listener) {
        final RequestResult<Object> result = new RequestResult<>();// 实例化公共工具类，结果集实例

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("act", "unread");
        params.put("account", MasterManager.getMasterId());
        params.put("token", "token");
        Call<String> call = ApiFactory.INSTANCE.getCommonWebApi().postAsync(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    JSONObject jsonObjRoot = new JSONObject(response.body());
                    int status = jsonObjRoot.optInt("status");
                    // Success follows status; a missing data object makes the optInt call below
                    // throw, and the general catch reports failure.
                    result.setSuccess(status == Constants.RET_SUCCESS);
                    result.setMsg(jsonObjRoot.optString("rsg"));
                    JSONObject jsonObject = jsonObjRoot.optJSONObject("data");
                    // optInt yields 0 when unread is absent or not numeric, so the result data is
                    // an Integer count, 0 in that case.
                    int unread = jsonObject.optInt("unread");
                    if(unread + ""==null && ("" + unread).equals("")){
                        result.setData(0);
                    }else{
                        result.setData(unread);
                    }
                    listener.onComplete(result);
                }catch (Exception e){
                    e.printStackTrace();
                    result.setSuccess(false);
                    listener.onComplete(result);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Logs the failure and reports a failed result with no data.
                AppLogger.i(TAG,"getMeMessage   request faild    " + t.toString());
                result.setSuccess(false);
                listener.onComplete(result);
            }
        });
    }

    /**
     * Loads the logged-in user's orders from the mall API, sending type getmyorder with the master
     * id as kh.
     */
    public static void getMyOrder(OnRequestListener<RequestResult> listener) {
        AppLogger.i(TAG,"getMyOrder   request success    ");
        final RequestResult<Object> result = new RequestResult<>();// 实例化公共工具类，结果集实例
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", "getmyorder");
        params.put("kh", MasterManager.getMasterId());
        Call<String> call = MallApiFactory.INSTANCE.getMallWebApi().getMyOrder(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    AppLogger.i(TAG,"getMyOrder   request success    " + response.body().toString());
                    JSONObject jsonObjRoot = new JSONObject(response.body());
                    int status = jsonObjRoot.optInt("status");

                    result.setSuccess(status == Constants.RET_SUCCESS);
                    // This API puts its message under msg, not rsg.
                    result.setMsg(jsonObjRoot.optString("msg"));
                    JSONArray jsonArray = jsonObjRoot.optJSONArray("data");
                    // data2 holds delivery details; only its first element is read, and it is
                    // applied to every order.
                    JSONArray deliveryArray=jsonObjRoot.optJSONArray("data2");
                    // A missing or empty data array leaves the result data unset while success
                    // still follows status.
                    if(jsonArray!=null && jsonArray.length() > 0){
                        List<orderInfo> temp = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            orderInfo orderinfo=new orderInfo();
                            orderinfo.setZbid(jsonObject.optString("zbid"));
                            orderinfo.setSubtime(jsonObject.optString("subtime"));
                            orderinfo.setuName(jsonObject.optString("uName"));
                            orderinfo.setPhone(jsonObject.optString("Phone"));
                            orderinfo.setZjdh(jsonObject.optString("zjdh"));
                            orderinfo.setUsernum(jsonObject.optString("usernum"));
                            orderinfo.setAddress(jsonObject.optString("Address"));
                            // BigDecimal parses the amount string exactly, so "12.50" keeps two
                            // decimal places; a missing amount gives an empty string, which throws
                            // NumberFormatException and fails the whole request.
                            orderinfo.setZongjine(new BigDecimal(jsonObject.optString("zongjine")));
                            // A missing data2 array makes this line throw NullPointerException,
                            // caught below, so no order is returned.
                            orderinfo.setDelivertype(deliveryArray.getJSONObject(0).optString("delivertype"));
                            orderinfo.setKdy(deliveryArray.getJSONObject(0).optString("kdy"));
                            orderinfo.setKdyname(deliveryArray.getJSONObject(0).optString("kdyname"));
                            orderinfo.setYfyufei(deliveryArray.getJSONObject(0).optString("yfyufei"));
                            // Every order must have a details array; without one the loop below
                            // throws NullPointerException.
                            JSONArray mdetails=jsonObject.optJSONArray("details");
                            List<orderDetailInfo> orderdetailinfo=new ArrayList<orderDetailInfo>();
                            for(int j=0;j<mdetails.length();j++)
                            {
                                JSONObject details=mdetails.getJSONObject(j);
                                orderDetailInfo mdetailinfo=new orderDetailInfo();
                                mdetailinfo.setCbid(details.optString("cbid"));
                                mdetailinfo.setShopname(details.optString("shopname"));
                                // shopcount must be an integer string and the price is read from
                                // the key shopsprice; a missing or malformed value throws
                                // NumberFormatException and discards all orders.
                                mdetailinfo.setShopcount(Integer.parseInt(details.optString("shopcount")));
                                mdetailinfo.setShopsize(details.optString("shopsize"));
                                mdetailinfo.setShopprice(Double.parseDouble(details.optString("shopsprice")));
                                orderdetailinfo.add(mdetailinfo);
                            }

                            orderinfo.setDetailInfos(orderdetailinfo);
                            temp.add(orderinfo);
                        }
                        // The result data is a List of orderInfo, one entry per element of data.
                        result.setData(temp);
                    }
                    listener.onComplete(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    result.setSuccess(false);
                    listener.onComplete(result);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                AppLogger.i(TAG,"getMyOrder   request faild    " + t.toString());
                result.setSuccess(false);
                listener.onComplete(result);
            }
        });

    }

    /**
     * Sends a print-result notice for the order zbid: type printback with the integer status 1,
     * posted through the mall order endpoint.
     */
    public static void CallPrintResult(String zbid,OnRequestListener<RequestResult> listener) {
        AppLogger.i(TAG,"CallPrintResult   request success    ");
        final RequestResult<Object> result = new RequestResult<>();// 实例化公共工具类，结果集实例
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", "printback");
        params.put("status",1);
        params.put("zbid", zbid);
        Call<String> call = MallApiFactory.INSTANCE.getMallWebApi().getMyOrder(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                    // A received response is only logged here.
                    AppLogger.i(TAG,"getMyOrder   request success    " + response.body().toString());


            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                AppLogger.i(TAG,"getMyOrder   request faild    " + t.toString());
                // On transport failure the listener gets a failed result with no message.
                result.setSuccess(false);
                listener.onComplete(result);
            }
        });

    }

    /**
     * Fetches a single order by zbid through the mall API's getOneOrder with type getOneorder; the
     * result data is still a List of orderInfo, holding however many orders the server returns.
     */
    public static void getOneOrder(String zbid,OnRequestListener<RequestResult> listener)
    {
        AppLogger.i(TAG,"getMyOrder   request success    "+zbid);
        final RequestResult<Object> result=new RequestResult<>();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", "getOneorder");
        params.put("zbid", zbid);
        Call<String> call = MallApiFactory.INSTANCE.getMallWebApi().getOneOrder(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    AppLogger.i(TAG,"getMyOrder   request success    " + response.body().toString());

                    JSONObject jsonObjRoot = new JSONObject(response.body());
                    int status = jsonObjRoot.optInt("status");

                    result.setSuccess(status == Constants.RET_SUCCESS);
                    // Like the order list, the message comes from msg.
                    result.setMsg(jsonObjRoot.optString("msg"));
                    JSONArray jsonArray = jsonObjRoot.optJSONArray("data");
                    JSONArray deliveryArray=jsonObjRoot.optJSONArray("data2");
                    if(jsonArray!=null && jsonArray.length() > 0){
                        List<orderInfo> temp = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            orderInfo orderinfo=new orderInfo();
                            orderinfo.setZbid(jsonObject.optString("zbid"));
                            orderinfo.setSubtime(jsonObject.optString("subtime"));
                            orderinfo.setuName(jsonObject.optString("uName"));
                            orderinfo.setPhone(jsonObject.optString("Phone"));
                            orderinfo.setZjdh(jsonObject.optString("zjdh"));
                            orderinfo.setUsernum(jsonObject.optString("usernum"));
                            orderinfo.setAddress(jsonObject.optString("Address"));
                            // The same parse rules as getMyOrder apply: an empty or non-numeric
                            // amount throws and fails the whole request.
                            orderinfo.setZongjine(new BigDecimal(jsonObject.optString("zongjine")));
                            // Delivery fields come from the first element of data2 for every
                            // order, and a missing data2 throws NullPointerException into the
                            // catch.
                            orderinfo.setDelivertype(deliveryArray.getJSONObject(0).optString("delivertype"));
                            orderinfo.setKdy(deliveryArray.getJSONObject(0).optString("kdy"));
                            orderinfo.setKdyname(deliveryArray.getJSONObject(0).optString("kdyname"));
                            orderinfo.setYfyufei(deliveryArray.getJSONObject(0).optString("yfyufei"));
                            JSONArray mdetails=jsonObject.optJSONArray("details");
                            List<orderDetailInfo> orderdetailinfo=new ArrayList<orderDetailInfo>();
                            // A missing details array throws here; an empty one gives an order
                            // with no detail lines.
                            for(int j=0;j<mdetails.length();j++)
                            {
                                JSONObject details=mdetails.getJSONObject(j);
                                orderDetailInfo mdetailinfo=new orderDetailInfo();
                                mdetailinfo.setCbid(details.optString("cbid"));
                                mdetailinfo.setShopname(details.optString("shopname"));
                                mdetailinfo.setShopcount(Integer.parseInt(details.optString("shopcount")));
                                mdetailinfo.setShopsize(details.optString("shopsize"));
                                mdetailinfo.setShopprice(Double.parseDouble(details.optString("shopsprice")));
                                orderdetailinfo.add(mdetailinfo);
                            }

                            orderinfo.setDetailInfos(orderdetailinfo);
                            temp.add(orderinfo);
                        }
                        // Set only when data held at least one order.
                        result.setData(temp);
                    }
                    listener.onComplete(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    result.setSuccess(false);
                    listener.onComplete(result);
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                AppLogger.i(TAG,"getMyOrder   request faild    " + t.toString());
                result.setSuccess(false);
                listener.onComplete(result);
            }
        });
    }
    /**
     * Looks up member-card records for an account, card type and card number, together with the
     * logged-in user's site number.
     */
    public static void getVIPMsg(String account, String cardType, String cardNum,
                                 OnRequestListener<RequestResult<List<VIPMessage>>> listener) {
        final RequestResult<List<VIPMessage>> result = new RequestResult<>();// 实例化公共工具类，结果集实例

        // The action is user_info; the arguments are passed in the order the common API method
        // declares.
        Call<String> call = ApiFactory.INSTANCE.getCommonWebApi().getVIPMsg("user_info", account
                , "YOUR_API_TOKEN", cardType
                , MasterManager.getMaster().getSiteNum(), cardNum);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    AppLogger.i(TAG,"getVIPMsg   request success    " + response.body().toString());

                    JSONObject jsonObjRoot = new JSONObject(response.body());
                    int status = jsonObjRoot.optInt("status");
                    result.setSuccess(status == Constants.RET_SUCCESS);
                    // The server message is read from msg and is overwritten by fixed texts if
                    // parsing or the transport fails.
                    result.setMsg(jsonObjRoot.optString("msg"));

                    // Records are parsed only when the status says success.
                    if (result.isSuccess()) {
                        // A missing data object makes the next line throw NullPointerException,
                        // which the catch turns into a failed result with the data-load-failed
                        // message.
                        JSONObject jsonData = jsonObjRoot.optJSONObject("data");
                        //解析JSON得到data值
                        JSONArray jsonArray = jsonData.optJSONArray("values");
                        List<VIPMessage> messageList = new ArrayList<>();
                        // A missing values array still yields success with an empty list.
                        if(jsonArray!=null){
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jo = jsonArray.getJSONObject(i);
                                VIPMessage message = new VIPMessage();
                                // optInt gives 0 for a missing or non-numeric ID.
                                message.setId(jo.optInt("ID"));
                                message.setAccount(jo.optString("account"));
                                message.setCardType(jo.optString("cardType"));
                                message.setTel(jo.optString("tel"));
                                message.setMoney(jo.optString("money"));
                                message.setIntegral(jo.optString("integral"));
                                message.setUserName(jo.optString("userName"));
                                messageList.add(message);
                            }
                        }
                        result.setData(messageList);
                    }

                    listener.onComplete(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    result.setSuccess(false);
                    // Replaces any server message with a fixed data-load-failed text.
                    result.setMsg("数据加载失败");
                    listener.onComplete(result);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                AppLogger.i(TAG,"getVIPMsg   request faild    " + t.toString());
                result.setSuccess(false);
                // Transport failures carry a fixed message saying the member card information
                // could not be fetched.
                result.setMsg("获取会员卡信息失败！");
                listener.onComplete(result);
            }
        });

    }

    public static void getOrderMsg(int page, String cardType, String payType, String mBegin, String mEnd, String userPhone,
                                   OnRequestListener<RequestResult<NewOrderInfo>> listener) {


        final RequestResult<NewOrderInfo> result = new RequestResult<>();// 实例化公共工具类，结果集实例

        // Site number and shop id come from the logged-in user; page, the filters and the date
        // range are passed through as given, along with a fixed 100 after page.
        Call<String> call = ApiFactory.INSTANCE.getCommonWebApi().geOrderMsg("getorder_details"
                , MasterManager.getMaster().getSiteNum(), page, 100, cardType
                , payType, mBegin, mEnd, userPhone
                , MasterManager.getMaster().getShopid());

        // Logs the filters so a query can be matched with its response.
        AppLogger.i(TAG,"mBegin:"+mBegin+" mEnd:"+mEnd+" payType:"+payType+"cardType:"+cardType);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    AppLogger.i(TAG,"getOrderMsg   request success    " + response.body().toString());

                    JSONObject jsonObjRoot = new JSONObject(response.body());
                    int status = jsonObjRoot.optInt("status");
                    // Success follows status, but totals and rows are still parsed and returned
                    // when it is false.
                    result.setSuccess(status == Constants.RET_SUCCESS);
                    result.setMsg(jsonObjRoot.optString("msg"));
                    //解析JSON得到data值

                    NewOrderInfo orderInfo = new NewOrderInfo();
                    // Totals come from the root: cs is the order count, dje the order amount and
                    // je the amount actually paid; optDouble gives NaN for a missing amount.
                    orderInfo.setOrderNum(jsonObjRoot.optInt("cs"));
                    orderInfo.setOrderMoney(jsonObjRoot.optDouble("dje"));
                    orderInfo.setRealPayment(jsonObjRoot.optDouble("je"));
                    // getJSONArray throws JSONException when data1 is missing, and the first catch
                    // turns that into a failed result.
                    JSONArray jsonArray = jsonObjRoot.getJSONArray("data1");
                    List<NewOrderDetailInfo> orderDetailInfoList = new ArrayList<>();
                    if (jsonArray != null && jsonArray.length()>0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            // A row is kept only when the root count is non-zero and the row's djh
                            // is not empty; with count 3 and rows whose djh are "A1" and "", one
                            // detail results, and with count 0 every row is dropped.
                            NewOrderDetailInfo orderDetailInfo = new NewOrderDetailInfo();//接收数据的bean类
                            //当总数不为0且childbean有数据赋值
                            if (jsonObjRoot.optInt("count") != 0 && !"".equals(jsonObject.optString("djh"))) {

                                // The keys map across names: lx comes from yyy, dje from ddje,
                                // yhje from ssje, and both vipGrade and klx come from klx.
                                orderDetailInfo.setId(jsonObject.optInt("id"));
                                orderDetailInfo.setRows(jsonObject.optInt("rows"));
                                orderDetailInfo.setLx(jsonObject.optString("yyy"));
                                orderDetailInfo.setPayType(jsonObject.optString("paytype"));
                                orderDetailInfo.setJe(jsonObject.optString("je"));
                                orderDetailInfo.setXfje(jsonObject.optString("xfje"));
                                orderDetailInfo.setDje(jsonObject.optString("ddje"));
                                orderDetailInfo.setYhje(jsonObject.optString("ssje"));
                                orderDetailInfo.setDate(jsonObject.optString("date"));
                                orderDetailInfo.setVipGrade(jsonObject.optString("klx"));
                                orderDetailInfo.setDjh(jsonObject.optString("djh"));
                                orderDetailInfo.setKlx(jsonObject.optString("klx"));
                                orderDetailInfo.setmKh(jsonObject.optString("kh"));
                                orderDetailInfo.setmXm(jsonObject.optString("xm"));

                                orderDetailInfoList.add(orderDetailInfo);
                            }
                        }
                    }
                    // The detail list is attached even when empty, so the result always carries a
                    // NewOrderInfo with totals once parsing succeeds.
                    orderInfo.setOrderDetailList(orderDetailInfoList);
                    result.setData(orderInfo);


                    listener.onComplete(result);

                } catch (JSONException e) {
                    // Parse errors discard totals and rows alike and report failure without data.
                    e.printStackTrace();
                    result.setSuccess(false);
                    listener.onComplete(result);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    result.setSuccess(false);
                    listener.onComplete(result);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The listener is notified before the failure is logged.
                result.setSuccess(false);
                listener.onComplete(result);
                AppLogger.i(TAG,"getOrderMsg   request faild    " + t.toString());
            }
        });
    }

}
