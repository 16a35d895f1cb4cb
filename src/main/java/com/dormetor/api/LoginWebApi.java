/*
 * Wraps the login-related endpoints of CommonWebApi as static helpers. Each helper builds a
 * Retrofit call, parses the JSON text body with org.json and reports the outcome through an
 * OnRequestListener. Every request method except loginSync enqueues its call and fills a fresh
 * RequestResult inside the Retrofit callback. Success is set from whether "status" equals
 * Constants.RET_SUCCESS. The handled paths (server reply, parse exception and transport failure)
 * each end by calling onComplete, so callers wait for that hook rather than a return value. The
 * three login methods share one block that maps the reply onto a Master and write auth type and
 * open id into UserSetting before sending; several other requests read the current user from
 * MasterManager, so one must be held there before they run.
 */
package com.dormetor.api;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.ixnoza.net.ApiConstants;
import com.ixnoza.net.ApiFactory;
import com.ixnoza.net.CommonWebApi;
import com.ixnoza.utils.AppLogger;
import com.ixnoza.utils.UserSetting;
import com.dormetor.common.constans.Constants;
import com.dormetor.common.interfaces.OnRequestListener;
import com.dormetor.common.model.CommonRequestModel;
import com.dormetor.common.model.Master;
import com.dormetor.common.model.MasterManager;
import com.dormetor.common.model.RequestResult;
import com.dormetor.home.model.Role;
import com.dormetor.login.model.LocationInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps no per-request state in fields: every entry point is static and each call builds its own
 * RequestResult, so concurrent requests never share a result object.
 */
public class LoginWebApi {
    private static final String TAG = "LoginWebApi";
    private static Context mContext;

    /**
     * 获取验证码
     */
    public static void getVerification(String tel, final OnRequestListener<RequestResult<CommonRequestModel>> onRequestListener) {
        // Fetches the service interface from the shared ApiFactory singleton on every call; each
        // request method below starts the same way.
        CommonWebApi commonWebApi = ApiFactory.INSTANCE.getCommonWebApi();
        // The first and last arguments are fixed literals; only the phone number varies between
        // calls.
        Call<String> call = commonWebApi.getVerification("yzm", tel, "2");
        // Declared final so the anonymous callback can fill it; it is the one object handed to the
        // listener on every path.
        final RequestResult<CommonRequestModel> requestResult = new RequestResult<>();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // A body that is not a JSON object makes the constructor throw, which sends
                    // control to the catch below with a generic failure model.
                    JSONObject result = new JSONObject(response.body());
                    int status = result.optInt("status");
                    // The message is read from the "rsg" key here, while registerUser, login,
                    // resetPwd, getToken and sendCode read "msg"; optString yields an empty string
                    // when the key is absent.
                    String msg = result.optString("rsg");
                    // getJSONObject, unlike the opt calls, throws when "data" is missing or not an
                    // object, so such a reply is reported as a failure even if its status was
                    // success.
                    String yzm = result.getJSONObject("data").optString("yzm");
                    //请求成功
                    if (status == Constants.RET_SUCCESS) {  //请求成功
                        requestResult.setSuccess(true);
                    } else { //请求失败
                        requestResult.setSuccess(false);
                    }
                    // Status and message travel in a CommonRequestModel while the code from
                    // "data.yzm" rides in extras, so callers read both from the one result.
                    requestResult.setData(new CommonRequestModel(status, msg));
                    requestResult.setExtras(yzm);
                    onRequestListener.onComplete(requestResult);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Status 0 and a fixed message are reported when the reply could not be
                    // parsed, so data is not null on this path.
                    requestResult.setData(new CommonRequestModel(0, "获取验证码失败"));
                    requestResult.setSuccess(false);
                    onRequestListener.onComplete(requestResult);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Transport failures, such as no connection or a timeout, get the same model as a
                // parse failure, so the listener cannot tell the two apart.
                requestResult.setData(new CommonRequestModel(0, "获取验证码失败"));
                requestResult.setSuccess(false);
                onRequestListener.onComplete(requestResult);
            }
        });
    }

    /**
     * //注册用户
     */
    public static void registerUser(String tel, String smsCode, String password, String comName, final OnRequestListener<RequestResult<CommonRequestModel<Master>>> onRequestListener) {
        CommonWebApi commonWebApi = ApiFactory.INSTANCE.getCommonWebApi();
        AppLogger.i("", "login_as verification");
        // The argument order differs from this method's parameters: password goes before smsCode,
        // and comName is followed by an empty string.
        Call<String> call = commonWebApi.registerUser(tel, password, smsCode, comName, "");
        final RequestResult<CommonRequestModel<Master>> requestResult = new RequestResult<>();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    JSONObject result = new JSONObject(response.body());
                    int status = result.optInt("status");
                    String msg = result.optString("msg");
                    if (status == Constants.RET_SUCCESS) {
                        requestResult.setSuccess(true);
                    } else {
                        requestResult.setSuccess(false);
                    }
                    // Only the flag and the server message are filled; despite the result's Master
                    // type parameter, no data object is set on any path here.
                    requestResult.setMsg(msg);
                    onRequestListener.onComplete(requestResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure sets no message, unlike the server-reply path above.
                    requestResult.setSuccess(false);
                    onRequestListener.onComplete(requestResult);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                AppLogger.i(TAG, "registerUser   request faild    " + t.toString());
                requestResult.setSuccess(false);
                onRequestListener.onComplete(requestResult);
            }
        });
    }

    /**
     * //登录
     */
    public static void login(String account, String pwd, String siteNum, String authType, String openId, final OnRequestListener<RequestResult<Master>> onRequestListener) {
        CommonWebApi commonWebApi = ApiFactory.INSTANCE.getCommonWebApi();
        AppLogger.i(TAG, "login_as account type openid sitenum " + account + "," + authType + "," + openId + "," + siteNum);

        // These three values are written to UserSetting before the request goes out, so they stay
        // stored even if the server rejects the login or the call fails.
        UserSetting.setUserPwd(pwd);
        UserSetting.setUserAuthType(authType);
        UserSetting.setUserOpenid(openId);
        // The third argument is always an empty string; siteNum is passed last although it comes
        // third in this method's parameters.
        Call<String> call = commonWebApi.loginSelect(account, pwd, "", authType, openId, siteNum);
        final RequestResult<Master> requestResult = new RequestResult<>();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                try {
                    JSONObject result = new JSONObject(response.body());
                    int status = result.optInt("status");
                    String msg = result.optString("msg");
                    AppLogger.i(TAG, "2====》login 成功 msg" + msg);
                    AppLogger.i(TAG, "2====》login 成功 " + response.body());
                    //请求成功
                    if (status == Constants.RET_SUCCESS) {  //请求成功
                        // On success the user fields sit at the top level of the reply, not under
                        // "data"; every read uses optString, so a missing key gives an empty
                        // string instead of an error.
                        String userId = result.optString("account");
                        String userName = result.optString("name");
                        String bussionName = result.optString("fdmc");
                        String bussionId = result.optString("fdbh");
                        String s_manager = result.optString("s_manager");    // 站点
                        String headImg = result.optString("headImg");
                        String pos = result.optString("pos");
                        String idpwd = result.optString("idpwd");
                        String roleName = result.optString("roleName");
                        String rolelist = result.optString("rolelist");
                        Master master = new Master();
                        master.setUserName(userName);
                        // The avatar is the image base picked by the stored server index joined to
                        // the relative headImg path: for index 1 and headImg "a/b.png" it becomes
                        // IMG_URL[1] + "a/b.png". A missing headImg leaves just the base, and an
                        // index outside IMG_URL throws into the catch.
                        master.setAvatar(ApiConstants.IMG_URL[UserSetting.getServcerIndex()] + headImg);
                        master.setUserId(userId);
                        master.setBussionId(bussionId);
                        master.setBussionName(bussionName);
                        master.setSiteNum(s_manager);
                        // Shop id and business id both come from the same "fdbh" field.
                        master.setShopid(bussionId);
                        master.setPos(pos);
                        master.setRoleName(roleName);
                        master.setIdpwd(idpwd);
                        // optString renders the rolelist value as JSON text; the literal "{}" (an
                        // empty object) maps to an empty list, and any other text, such as an
                        // array of role objects, is parsed by fastjson into Role instances.
                        if ("{}".equals(rolelist)) {
                            master.setRoleList(new ArrayList<Role>());
                        } else {
                            master.setRoleList(JSONArray.parseArray(rolelist, Role.class));
                        }
                        AppLogger.i(TAG, "4======》》login 成功 " + master.toString());
                        requestResult.setData(master);
                        requestResult.setSuccess(true);
                    } else { //请求失败
                        requestResult.setSuccess(false);
                        requestResult.setMsg(result.optString("msg"));
                    }
                    AppLogger.i(TAG, "4======》》login 成功  要发送消息" + msg);

                    // Runs for both outcomes, so the result's message ends up as the server's
                    // "msg" whether the login succeeded or not, empty when the key is absent.
                    requestResult.setMsg(msg);
                    onRequestListener.onComplete(requestResult);
                } catch (Exception e) {
                    // The exception text is appended to the busy message, so parse and mapping
                    // errors reach the listener with their cause.
                    requestResult.setMsg("系统繁忙" + e.getMessage());
                    requestResult.setSuccess(false);
                    onRequestListener.onComplete(requestResult);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                AppLogger.i(TAG, "registerUser   request faild    " + t.toString());
                requestResult.setSuccess(false);
                // Transport failures carry only the busy message, without the exception text.
                requestResult.setMsg("系统繁忙");
                onRequestListener.onComplete(requestResult);
            }
        });
    }

    /**
     * Blocking twin of login: call.execute runs the request on the caller's thread, so it must be
     * called off the Android main thread, and onComplete runs on that same thread before this
     * method returns.
     */
    public static void loginSync(String account, String pwd, String siteNum, String authType, String openId, final OnRequestListener<RequestResult<Master>> onRequestListener) {
        CommonWebApi commonWebApi = ApiFactory.INSTANCE.getCommonWebApi();
        AppLogger.i(TAG, "login_as account type openid sitenum " + account + "," + authType + "," + openId + "," + siteNum);

        UserSetting.setUserPwd(pwd);
        UserSetting.setUserAuthType(authType);
        UserSetting.setUserOpenid(openId);
        Call<String> call = commonWebApi.loginSelect(account, pwd, "", authType, openId, siteNum);
        final RequestResult<Master> requestResult = new RequestResult<>();
        // Records whether the listener has already been told; the finally block reads it so the
        // listener also hears about outcomes the catches do not name.
        boolean completed = false;
        try {
            Response<String> response = call.execute();
            // A null response body skips the whole block, leaving completed false so the finally
            // reports failure.
            if (response != null && response.body() != null) {
                JSONObject result = new JSONObject(response.body());
                int status = result.optInt("status");
                String msg = result.optString("msg");
                AppLogger.i(TAG, "3========》login 成功 " + response.body());
                //请求成功
                if (status == Constants.RET_SUCCESS) {  //请求成功
                    String userId = result.optString("account");
                    String userName = result.optString("name");
                    String bussionName = result.optString("fdmc");
                    String bussionId = result.optString("fdbh");
                    String s_manager = result.optString("s_manager");    // 站点
                    String headImg = result.optString("headImg");
                    String pos = result.optString("pos");
                    String idpwd = result.optString("idpwd");
                    String roleName = result.optString("roleName");
                    String rolelist = result.optString("rolelist");
                    Master master = new Master();
                    master.setUserName(userName);
                    master.setAvatar(ApiConstants.IMG_URL[UserSetting.getServcerIndex()] + headImg);
                    master.setUserId(userId);
                    master.setBussionId(bussionId);
                    master.setBussionName(bussionName);
                    master.setSiteNum(s_manager);
                    master.setShopid(bussionId);
                    master.setPos(pos);
                    master.setRoleName(roleName);
                    master.setIdpwd(idpwd);
                    if ("{}".equals(rolelist)) {
                        master.setRoleList(new ArrayList<Role>());
                    } else {
                        master.setRoleList(JSONArray.parseArray(rolelist, Role.class));
                    }
                    AppLogger.i(TAG, "5====》login 成功 " + master.toString());
                    requestResult.setData(master);
                    requestResult.setSuccess(true);
                } else { //请求失败
                    requestResult.setSuccess(false);
                    requestResult.setMsg(result.optString("msg"));
                }
                requestResult.setMsg(msg);
                onRequestListener.onComplete(requestResult);
                // Set only after onComplete returns; if the listener itself throws, completed
                // stays false and the finally calls it again with a failure result.
                completed = true;
            }
        } catch (IOException e) {
            // IOException covers network failures from execute; the failure result itself is sent
            // from the finally block.
            e.printStackTrace();// 异常
        } catch (JSONException e) {
            // 数据异常
            e.printStackTrace();
        } finally {
            // 未正常回调时通知失败
            if (!completed) {
                // Runs for null bodies, I/O and JSON errors, and also for unchecked exceptions
                // such as a bad rolelist or server index; those still propagate to the caller
                // after this failure callback.
                requestResult.setMsg("系统繁忙");
                requestResult.setSuccess(false);
                onRequestListener.onComplete(requestResult);
            }
        }
    }


    /**
     * //登录选择
     */
    public static void loginSelect(String account, String pwd, String authType, String openId, String siteNum, final OnRequestListener<RequestResult<Object>> onRequestListener) {
        // Unlike login, the parameters after pwd run authType, openId, siteNum, so callers
        // switching between the two must reorder their arguments.
        CommonWebApi commonWebApi = ApiFactory.INSTANCE.getCommonWebApi();
        AppLogger.i(TAG, "login_as account type openid sitenum " + account + "," + authType + "," + openId + "," + siteNum);

        // Only auth type and open id are written to UserSetting here; the password is not stored
        // by this method.
        UserSetting.setUserAuthType(authType);
        UserSetting.setUserOpenid(openId);
        Call<String> call = commonWebApi.loginSelect(account, pwd, "", authType, openId, siteNum);
        final RequestResult<Object> requestResult = new RequestResult<>();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                try {
                    JSONObject result = new JSONObject(response.body());
                    int status = result.optInt("status");
                    AppLogger.i(TAG, "1====》login 成功 " + response.body());
                    //请求成功
                    if (status == Constants.RET_SUCCESS) {  //请求成功
                        String userId = result.optString("account");
                        String userName = result.optString("name");
                        String bussionName = result.optString("fdmc");
                        String bussionId = result.optString("fdbh");
                        String s_manager = result.optString("s_manager");    // 站点
                        String headImg = result.optString("headImg");
                        String pos = result.optString("pos");
                        String idpwd = result.optString("idpwd");
                        String roleName = result.optString("roleName");
                        String rolelist = result.optString("rolelist");
                        Master master = new Master();
                        master.setUserName(userName);
                        master.setAvatar(ApiConstants.IMG_URL[UserSetting.getServcerIndex()] + headImg);
                        master.setUserId(userId);
                        master.setBussionId(bussionId);
                        master.setBussionName(bussionName);
                        master.setSiteNum(s_manager);
                        master.setShopid(bussionId);
                        master.setPos(pos);
                        master.setIdpwd(idpwd);
                        master.setRoleName(roleName);
                        AppLogger.i(TAG, "1====》login 成功 接口返回的消息" + result.optString("msg"));
                        // The message is set only in this branch and the failure branch; statuses
                        // 2 and 3 carry no message.
                        requestResult.setMsg(result.optString("msg"));
                        if ("{}".equals(rolelist)) {
                            master.setRoleList(new ArrayList<Role>());
                        } else {
                            master.setRoleList(JSONArray.parseArray(rolelist, Role.class));
                        }
                        requestResult.setData(master);
                        requestResult.setSuccess(true);
                        // status + "" turns the int into its decimal text, which is what setStatus
                        // stores.
                        requestResult.setStatus(status + "");
                    } else if(status == 2){
                        // Here data is the raw org.json JSONArray under "data", not a Master;
                        // optJSONArray returns null when the key is missing or not an array, so
                        // callers must allow a null list.
                        requestResult.setData(result.optJSONArray("data"));
                        requestResult.setSuccess(true);
                        requestResult.setStatus(status + "");
                    } else if (status == 3){
                        // Status 3 reports success with no data and no message, only the status
                        // text.
                        requestResult.setSuccess(true);
                        requestResult.setStatus(status + "");
                    } else { //请求失败
                        // The failure branch sets no status text, only the flag and the server
                        // message.
                        requestResult.setSuccess(false);
                        requestResult.setMsg(result.optString("msg"));
                    }
                    onRequestListener.onComplete(requestResult);
                } catch (Exception e) {
                    requestResult.setMsg("系统繁忙");
                    requestResult.setSuccess(false);
                    onRequestListener.onComplete(requestResult);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                AppLogger.i(TAG, "registerUser   request faild    " + t.toString());
                requestResult.setSuccess(false);
                requestResult.setMsg("系统繁忙");
                onRequestListener.onComplete(requestResult);
            }
        });
    }

    /**
     * 选择用户角色
     */
    public static void chooseUserType(int role, final OnRequestListener<RequestResult<CommonRequestModel>> onRequestListener) {
        CommonWebApi commonWebApi = ApiFactory.INSTANCE.getCommonWebApi();
        // Sends the fixed action "selectrole" with the id of the user held by MasterManager, so a
        // user must be stored there first.
        Call<String> call = commonWebApi.chooseRole("selectrole", MasterManager.getMasterId(), role);
        final RequestResult<CommonRequestModel> requestResult = new RequestResult<>();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    JSONObject result = new JSONObject(response.body());
                    int status = result.optInt("status");
                    String msg = result.optString("rsg");
                    // The model holding status and the "rsg" message is built before "data" is
                    // read, but it is attached to the result only after that read succeeds.
                    CommonRequestModel config = new CommonRequestModel();
                    config.setStatus(status);
                    config.setMsg(msg);
                    // getJSONObject throws if "data" is missing, so such a reply reaches the catch
                    // with no data model and no extras set.
                    JSONObject dataObject = result.getJSONObject("data");
                    String userType = dataObject.optString("usertype");

                    requestResult.setData(config);
                    // The user type from "data.usertype" rides in extras; optString gives an empty
                    // string when it is absent.
                    requestResult.setExtras(userType);
                    if (status == Constants.RET_SUCCESS) {  //请求成功
                        requestResult.setSuccess(true);
                    } else {
                        requestResult.setSuccess(false);
                    }
                    requestResult.setData(config);
                    onRequestListener.onComplete(requestResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    requestResult.setSuccess(false);
                    onRequestListener.onComplete(requestResult);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Transport failures carry neither a data model nor extras, only the false flag.
                requestResult.setSuccess(false);
                onRequestListener.onComplete(requestResult);
            }
        });
    }

    /**
     * 上传用户资料
     */
    public static void uploadUserDetail(Map<String, Object> params, final OnRequestListener<RequestResult<CommonRequestModel<Master>>> onRequestListener) {
        CommonWebApi commonWebApi = ApiFactory.INSTANCE.getCommonWebApi();
        // params is sent as the caller built it; this method adds no keys.
        Call<String> call = commonWebApi.uploadUserDetail(params);
        final RequestResult<CommonRequestModel<Master>> requestResult = new RequestResult<>();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // Calling toString on a null body throws here, before parsing, and is caught
                    // as a failure.
                    AppLogger.i(TAG, " dev-uploadUserDetail   request success    " + response.body().toString());
                    JSONObject result = new JSONObject(response.body());
                    int status = result.optInt("status");
                    String msg = result.optString("rsg");
                    CommonRequestModel config = new CommonRequestModel();
                    config.setStatus(status);
                    config.setMsg(msg);
                    // Requires a "data" object; a reply without one ends in the catch with no data
                    // set.
                    JSONObject dataObject = result.getJSONObject("data");
                    String userId = dataObject.optString("account");
                    String userName = dataObject.optString("username");
                    // Only userId and userName are filled, from "account" and "username" inside
                    // "data"; other Master fields are left unset.
                    Master master = new Master();
                    master.setUserId(userId);
                    master.setUserName(userName);
                    config.setData(master);
                    if (status == Constants.RET_SUCCESS) {  //请求成功

                        requestResult.setSuccess(true);
                    } else {
                        requestResult.setSuccess(false);
                    }
                    // The Master is nested inside the CommonRequestModel, so callers reach it
                    // through the model's data rather than the result's data directly.
                    requestResult.setData(config);
                    onRequestListener.onComplete(requestResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    requestResult.setSuccess(false);
                    onRequestListener.onComplete(requestResult);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                requestResult.setSuccess(false);
                onRequestListener.onComplete(requestResult);
            }
        });
    }

    /**
     * 选择用户位置
     */
    public static void chooseUserLocation(Map<String, Object> params, final OnRequestListener<RequestResult> onRequestListener) {
        CommonWebApi commonWebApi = ApiFactory.INSTANCE.getCommonWebApi();
        Call<String> call = commonWebApi.chooseUserLocation(params);
        // The raw RequestResult lets data hold a List of LocationInfo on success, while the
        // failure paths leave data unset.
        final RequestResult requestResult = new RequestResult();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                AppLogger.i(TAG, "dev 返回n了");
                // Retrofit gives a null body for non-2xx responses; that case is reported as
                // failure without parsing.
                if (response.body() == null) {
                    AppLogger.i(TAG, "dev hooseUserLocation 返回null");
                    requestResult.setSuccess(false);
                    onRequestListener.onComplete(requestResult);
                } else {
                    AppLogger.i(TAG, "chooseUserLocation  dev" + response.body());
                    try {
                        JSONObject result = new JSONObject(response.body());
                        int status = result.optInt("status");
                        // The "rsg" message is recorded before the status check, so failing
                        // replies also carry the server text.
                        requestResult.setMsg(result.optString("rsg"));
                        if (status == Constants.RET_SUCCESS) {  //请求成功
                            requestResult.setSuccess(true);
                            org.json.JSONArray addressJsonArray = result.optJSONArray("data");
                            List<LocationInfo> mLocationInfos = new ArrayList<>();
                            JSONObject address;
                            // A missing or empty "data" array yields an empty list rather than
                            // null, so success-path callers can iterate without a null check.
                            if (addressJsonArray != null && addressJsonArray.length() > 0) {
                                for (int i = 0; i < addressJsonArray.length(); i++) {
                                    // getJSONObject throws when an element is not an object, which
                                    // sends the whole reply into the catch instead of skipping
                                    // that entry.
                                    address = addressJsonArray.getJSONObject(i);
                                    if (address != null) {
                                        // Only the "village" field is kept per entry: for data
                                        // [{"village":"A"},{"village":"B"}] the list holds two
                                        // LocationInfo objects built from "A" and "B".
                                        mLocationInfos.add(new LocationInfo(address.optString("village")));
                                    }
                                }
                            }
                            requestResult.setData(mLocationInfos);
                        } else {
                            requestResult.setSuccess(false);
                        }
                        onRequestListener.onComplete(requestResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                        requestResult.setSuccess(false);
                        onRequestListener.onComplete(requestResult);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                requestResult.setSuccess(false);
                onRequestListener.onComplete(requestResult);
            }
        });
    }


    /**
     * 重置密码
     */
    public static void resetPwd(Map<String, Object> param, final OnRequestListener<RequestResult> onRequestListener) {
        CommonWebApi commonWebApi = ApiFactory.INSTANCE.getCommonWebApi();
        // The caller's map is sent unchanged to the password-reset endpoint.
        Call<String> call = commonWebApi.rechagePwd(param);
        final RequestResult requestResult = new RequestResult();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Both a null and an empty body count as a failed request and get the retry
                // message without parsing.
                if (response.body() != null && !"".equals(response.body())) {
                    try {
                        JSONObject result = new JSONObject(response.body());
                        int status = result.optInt("status");
                        String msg = result.optString("msg");
                        //请求成功
                        if (status == Constants.RET_SUCCESS) {  //请求成功
                            requestResult.setSuccess(true);
                        } else { //请求失败
                            requestResult.setSuccess(false);
                        }
                        // The server message is stored as the data itself rather than via setMsg,
                        // so callers of this method read the text from getData.
                        requestResult.setData(msg);
                        onRequestListener.onComplete(requestResult);
                    } catch (JSONException e) {
                        e.printStackTrace();//数据异常
                        requestResult.setData("请求失败，请稍后重试！");
                        requestResult.setSuccess(false);
                        onRequestListener.onComplete(requestResult);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        requestResult.setSuccess(false);
                        onRequestListener.onComplete(requestResult);
                    }

                } else {
                    requestResult.setData("请求失败，请稍后重试！");
                    requestResult.setSuccess(false);
                    onRequestListener.onComplete(requestResult);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                AppLogger.i(TAG, "resetPwd   request onFailure    " + t.toString());
                requestResult.setData("请求失败，请稍后重试！");
                requestResult.setSuccess(false);
                onRequestListener.onComplete(requestResult);
            }
        });
    }
    /**
     * 获取主界面统计信息
     */
    public static void getStaticalUIInfo(String startTime,String endTime, final OnRequestListener<RequestResult> onRequestListener) {
        // Builds the query from the current Master; getMaster() must return a user, or these
        // lookups throw before any request is sent.
        Map<String, Object> param = new HashMap();
        param.put("act", "getAmount");
        param.put("sitenum", MasterManager.getMaster().getSiteNum());
        // startTime and endTime go out unchanged as date1 and date2; no format is checked here.
        param.put("date1", startTime);
        param.put("date2", endTime);
        param.put("storenum", MasterManager.getMaster().getBussionId());
        AppLogger.i(TAG, "getStaticalUIInfo   request onSuccess    " + param);
        final RequestResult requestResult = new RequestResult();
        CommonWebApi commonWebApi = ApiFactory.INSTANCE.getCommonWebApi();
        // Unlike getUserType and getPayType, which use postAsync, this query goes through
        // getAsync.
        Call<String> call = commonWebApi.getAsync(param);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // toString on a null body throws here and is reported as the busy failure.
                    AppLogger.i(TAG, "getStaticalUIInfo   request onSuccess    " + response.body().toString());
                    JSONObject result = new JSONObject(response.body());
                    int status = result.optInt("status");
                    // On success the whole reply JSONObject becomes the data, leaving field
                    // extraction to the caller.
                    if (Constants.RET_SUCCESS == status) {  //请求成功
                        requestResult.setData(result);
                        requestResult.setSuccess(true);
                    }
                    // Reached for any parsed status; when status is not RET_SUCCESS, none of
                    // success, data or message is set, so the listener sees the result's initial
                    // values.
                    onRequestListener.onComplete(requestResult);
                } catch (Exception e) {
                    requestResult.setMsg("系统繁忙");
                    requestResult.setSuccess(false);
                    onRequestListener.onComplete(requestResult);

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                AppLogger.i(TAG, "getStaticalUIInfo   request onFailure    " + t.toString());
                requestResult.setMsg("系统繁忙");
                requestResult.setSuccess(false);
                onRequestListener.onComplete(requestResult);
            }
        });
    }

    /**
     * 获取用户类型
     */
    public static void getUserType(final OnRequestListener<RequestResult> onRequestListener) {
        Map<String, Object> param = new HashMap();
        // Uses the fixed action "getuser_groups" and the current Master's site number, so a Master
        // must be held first.
        param.put("act", "getuser_groups");
        param.put("sitenum", MasterManager.getMaster().getSiteNum());
        AppLogger.i(TAG, "getUsertype   request onSuccess    " + param);
        final RequestResult requestResult = new RequestResult();
        CommonWebApi commonWebApi = ApiFactory.INSTANCE.getCommonWebApi();
        Call<String> call = commonWebApi.postAsync(param);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    AppLogger.i(TAG, "getUserType   request onSuccess    " + response.body().toString());
                    JSONObject result = new JSONObject(response.body());
                    int status = result.optInt("status");
                    // Same shape as getStaticalUIInfo: success hands over the whole JSONObject,
                    // and other statuses call back with nothing set.
                    if (Constants.RET_SUCCESS == status) {  //请求成功
                        requestResult.setData(result);
                        requestResult.setSuccess(true);
                    }
                    onRequestListener.onComplete(requestResult);
                } catch (Exception e) {
                    requestResult.setMsg("系统繁忙");
                    requestResult.setSuccess(false);
                    onRequestListener.onComplete(requestResult);

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                AppLogger.i(TAG, "getUsertype   request onFailure    " + t.toString());
                requestResult.setMsg("系统繁忙");
                requestResult.setSuccess(false);
                onRequestListener.onComplete(requestResult);
            }
        });
    }


    /**
     * 获取支付方式
     */
    public static void getPayType(final OnRequestListener<RequestResult> onRequestListener) {
        Map<String, Object> param = new HashMap();
        // Only the action differs from getUserType; the site number again comes from the current
        // Master.
        param.put("act", "getpaytype");
        param.put("sitenum", MasterManager.getMaster().getSiteNum());
        AppLogger.i(TAG, "getPayType   request onSuccess    " + param);
        final RequestResult requestResult = new RequestResult();
        CommonWebApi commonWebApi = ApiFactory.INSTANCE.getCommonWebApi();
        Call<String> call = commonWebApi.postAsync(param);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    AppLogger.i(TAG, "getPayType   request onSuccess    " + response.body().toString());
                    JSONObject result = new JSONObject(response.body());
                    int status = result.optInt("status");
                    if (Constants.RET_SUCCESS == status) {  //请求成功
                        // The full reply object is the data on success, so callers pull the
                        // payment types from it themselves.
                        requestResult.setData(result);
                        requestResult.setSuccess(true);
                    }
                    onRequestListener.onComplete(requestResult);
                } catch (Exception e) {
                    requestResult.setMsg("系统繁忙");
                    requestResult.setSuccess(false);
                    onRequestListener.onComplete(requestResult);

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                AppLogger.i(TAG, "getPayType   request onFailure    " + t.toString());
                requestResult.setMsg("系统繁忙");
                requestResult.setSuccess(false);
                onRequestListener.onComplete(requestResult);
            }
        });
    }

    /**
     * 获取token
     */
    public static void getToken( final OnRequestListener<RequestResult<CommonRequestModel>> onRequestListener) {
        CommonWebApi commonWebApi = ApiFactory.INSTANCE.getCommonWebApi();
        // Takes no parameters; the token is read from the top-level "token" key of the reply.
        Call<String> call = commonWebApi.getCodeToken();
        final RequestResult<CommonRequestModel> requestResult = new RequestResult<>();

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    JSONObject result = new JSONObject(response.body());
                    int status = result.optInt("status");
                    String msg = result.optString("msg");
                    String token = result.optString("token");
                    //请求成功
                    if (status == Constants.RET_SUCCESS) {  //请求成功
                        requestResult.setSuccess(true);
                    } else { //请求失败
                        requestResult.setSuccess(false);
                    }
                    requestResult.setData(new CommonRequestModel(status, msg));
                    // The token rides in extras next to the status and message model; a missing
                    // key yields an empty string even when the status is success.
                    requestResult.setExtras(token);
                    onRequestListener.onComplete(requestResult);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures reuse status 0 and the same fixed message as getVerification and
                    // sendCode.
                    requestResult.setData(new CommonRequestModel(0, "获取验证码失败"));
                    requestResult.setSuccess(false);
                    onRequestListener.onComplete(requestResult);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                requestResult.setData(new CommonRequestModel(0, "获取验证码失败"));
                requestResult.setSuccess(false);
                onRequestListener.onComplete(requestResult);
            }
        });
    }

    /**
     * 发送验证码
     */
    public static void sendCode( String token, String mobile, final OnRequestListener<RequestResult<CommonRequestModel>> onRequestListener) {
        CommonWebApi commonWebApi = ApiFactory.INSTANCE.getCommonWebApi();
        // Sends the token with the mobile number; getToken is the method in this class that
        // delivers a token, in its result's extras.
        Call<String> call = commonWebApi.sendCode(token, mobile);
        final RequestResult<CommonRequestModel> requestResult = new RequestResult<>();

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // Logging runs before parsing, so a null body throws at toString and lands in
                    // the catch.
                    AppLogger.i(TAG, "getVerification注册的第一步   request success    " + response.body().toString());
                    JSONObject result = new JSONObject(response.body());
                    int status = result.optInt("status");
                    String msg = result.optString("msg");
                    //请求成功
                    if (status == Constants.RET_SUCCESS) {  //请求成功
                        requestResult.setSuccess(true);
                    } else { //请求失败
                        requestResult.setSuccess(false);
                    }
                    // Only status and "msg" are reported; no extras are set, unlike
                    // getVerification.
                    requestResult.setData(new CommonRequestModel(status, msg));
                    onRequestListener.onComplete(requestResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    requestResult.setData(new CommonRequestModel(0, "获取验证码失败"));
                    requestResult.setSuccess(false);
                    onRequestListener.onComplete(requestResult);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                requestResult.setData(new CommonRequestModel(0, "获取验证码失败"));
                requestResult.setSuccess(false);
                onRequestListener.onComplete(requestResult);
            }
        });
    }


    public static void uploadGeTuiClientID(String clientID) {
    }
}
