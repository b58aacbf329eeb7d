/*
 * Sends HTTP requests through one shared OkHttp client and reports each outcome to an Android
 * Handler as a Message. A lazily created singleton holds the client, and private helpers turn
 * String maps into headers, form bodies, multipart bodies or query strings. Each public method
 * builds a Request, rewrites the fixed server address through serverUrl, tags the request with the
 * caller's object and enqueues it. The callback runs on an OkHttp worker thread and hands its
 * result to the Handler. For POST and upload, the success code both names the Handler message and
 * chooses which ResponseParserUtil method reads the body, after a common result check.
 */
package com.welteza.qihuan.okhttp;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.utils.CommonUtils;
import com.welteza.qihuan.utils.LogUtil;
import com.welteza.qihuan.utils.PreferenceUtil;
import com.welteza.qihuan.utils.StringUtil;
import com.welteza.qihuan.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp访问网络类
 */
public class OkHttpUtil {
    /**
     * Built once in the private constructor and reused by the GET, POST and upload methods, so all
     * requests share the same timeouts.
     */
    private OkHttpClient mOkHttpClient;//OkHttpClient 对象
    /**
     * Stays null until the first getInstance call and is assigned only there.
     */
    private static OkHttpUtil mInstance;
    /**
     * Zero-length array used only as the monitor for the synchronized block in getInstance.
     */
    private static final byte[] LOCKER = new byte[0];

    private static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");//提交字符串直接当请求体
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");//提交JSON数据
    /**
     * Every file part built in getFileRequestBody gets this image type, whatever the file's actual
     * extension.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");//提交文件数据

    //构造方法
    private OkHttpUtil() {
        // creat default OKhttpClient
        OkHttpClient.Builder ClientBuilder = new OkHttpClient.Builder();
        // Each of the three limits is 10 seconds. A call that stalls past one of them ends in the
        // callback's onFailure with an IOException, not in onResponse.
        ClientBuilder.readTimeout(10, TimeUnit.SECONDS);
        ClientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        ClientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        mOkHttpClient = ClientBuilder.build();
    }

    //获取唯一OkHttpUtil 对象
    public static OkHttpUtil getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each building its own client.
        if (mInstance == null) {
            synchronized (LOCKER) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtil();
                }
            }
        }
        return mInstance;
    }

    //服务器地址：系统属性 qihuan.server 指向本机的服务器，代码中的固定地址不被访问
    private static String serverUrl(String reqUrl) {
        // Every occurrence of the fixed prefix is replaced, and a URL without it comes back
        // unchanged. When the system property is not set, the second argument of getProperty is
        // used as the base.
        return reqUrl.replace("http://203.0.113.10", System.getProperty("qihuan.server", "http://127.0.0.1:8080"));
    }

    //设置Headers 参数
    private Headers getHeaders(Map<String, String> headersParams) {
        // A null map gives empty Headers. Because the request methods call requestBuilder.headers
        // with this result, these entries replace any headers set earlier on the builder. OkHttp's
        // header checks reject a null value.
        Headers.Builder headersbuilder = new Headers.Builder();
        if (headersParams != null) {
            Iterator<String> iterator = headersParams.keySet().iterator();
            String key = "";
            while (iterator.hasNext()) {
                key = iterator.next();
                headersbuilder.add(key, headersParams.get(key));
                LogUtil.d("get http", "headers===" + key + "====" + headersParams.get(key));
            }
        }
        Headers headers = headersbuilder.build();
        return headers;
    }

    //Post 请求时，RequestBody参数获得
    private RequestBody getRequestBody(Map<String, String> BodyParams) {
        // FormBody URL-encodes each key and value. A null map still yields an empty form body, so
        // the POST always carries a body.
        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        if (BodyParams != null) {
            Iterator<String> iterator = BodyParams.keySet().iterator();
            String key = "";
            while (iterator.hasNext()) {
                key = iterator.next();
                formEncodingBuilder.add(key, BodyParams.get(key));
                LogUtil.d("post http", "post_Params===" + key + "====" + BodyParams.get(key));
            }
        }
        RequestBody body = formEncodingBuilder.build();
        return body;
    }

    //Post 请求时，请求体参数获得
    private String getJsonRequestBody(Map<String, String> BodyParams) {
        // Every value is written as a quoted JSON string, and each pair ends with a comma. The
        // last comma is then cut, so the map {a=1} becomes "{" then "{\"a\":\"1\"," then
        // {"a":"1"}. For an empty map no comma is present, nothing is cut, and the result is {}.
        String json = "{";
        if (BodyParams != null) {
            Iterator<String> iterator = BodyParams.keySet().iterator();
            String key = "";
            while (iterator.hasNext()) {
                key = iterator.next();
                json += "\"" + key + "\":\"" + BodyParams.get(key) + "\",";
                LogUtil.d("post http", "post_Params===" + key + "====" + BodyParams.get(key));
            }
            if (json.contains(",")) {
                json = json.substring(0, json.length() - 1);
            }
            json += "}";
        }
        return json;
    }

    //Get请求时，请求参数获得
    private String getUrlParams(Map<String, String> mapParams) {
        // Each pair is prefixed with "&", so the map {page=1} gives "&page=1", and a null or empty
        // map gives "". Pair order follows the map's iteration order.
        String strParams = "";
        if (mapParams != null) {
            Iterator<String> iterator = mapParams.keySet().iterator();
            String key = "";
            while (iterator.hasNext()) {
                key = iterator.next();
                strParams += "&" + key + "=" + mapParams.get(key);
            }
        }
        return strParams;
    }

    //请求头中固定参数
    private Map<String, String> getDefaultHeaderParams() {
        // A new map is built per call, so Custom-time holds the current epoch milliseconds. The
        // token and uid fall back to an empty string when nothing is stored under their preference
        // keys.
        Map<String, String> params = new HashMap<String, String>();
        params.put("Custom-AppKey", "YOUR_APP_KEY");
        params.put("Accept-Language", "zh");
        params.put("Custom-time", "" + new Date().getTime());
        params.put("Custom-token", PreferenceUtil.getString("key_app_token", ""));
        params.put("Custom-uid", PreferenceUtil.getString("key_app_id", ""));
        return params;
    }

    //Post 上传图片文件
    private RequestBody getFileRequestBody(Map<String, String> BodyParams, Map<String, String> fileParams) {
        // MultipartBody.FORM makes the body multipart/form-data. Plain fields become text parts
        // first, then the file entries are added.
        MultipartBody.Builder MultipartBodyBuilder = new MultipartBody.Builder();
        MultipartBodyBuilder.setType(MultipartBody.FORM);
        if (BodyParams != null) {
            Iterator<String> iterator = BodyParams.keySet().iterator();
            String key = "";
            while (iterator.hasNext()) {
                key = iterator.next();
                MultipartBodyBuilder.addFormDataPart(key, BodyParams.get(key));
                LogUtil.d("post http", "post_Params===" + key + "====" + BodyParams.get(key));
            }
        }
        if (fileParams != null) {
            Iterator<String> iterator = fileParams.keySet().iterator();
            String key = "";
            while (iterator.hasNext()) {
                key = iterator.next();
                // Each file key produces two parts with the same name. The first is a text part
                // holding the path string, and the second is the file itself under its bare file
                // name.
                MultipartBodyBuilder.addFormDataPart(key, fileParams.get(key));
                LogUtil.d("post http", "post_Params===" + key + "====" + fileParams.get(key));
                File file = new File(fileParams.get(key));
                // The file's contents are read when the request body is written during the call,
                // not here. A missing file therefore fails during sending rather than at this
                // line.
                RequestBody fileBody = RequestBody.create(MEDIA_TYPE_PNG, file);
                MultipartBodyBuilder.addFormDataPart(key, file.getName(), fileBody);
            }
        }
        RequestBody body = MultipartBodyBuilder.build();
        return body;
    }

    //----------okHttp Get方法----------------------

    /**
     * Get请求方法
     *
     * @param reqUrl        请求连接
     * @param headersParams Headers参数
     * @param params        Get请求参数
     * @param object        请求tag标识
     * @param mHandler      Handler 消息对象
     * @param success       Handler成功消息标识
     * @param fail          Handler失败消息标识
     */
    public void getResponseExecute(String reqUrl,
                                   Map<String, String> headersParams,
                                   Map<String, String> params,
                                   Object object,
                                   final Handler mHandler,
                                   final int success,
                                   final int fail) {
        Request.Builder requestBuilder = new Request.Builder();
        // The query string from getUrlParams starts with "&" and is appended directly. Any "?"
        // must already be in reqUrl, because nothing here adds one.
        requestBuilder.url(serverUrl(reqUrl) + getUrlParams(params));
        requestBuilder.headers(getHeaders(headersParams));
        requestBuilder.tag(object);
        Request request = requestBuilder.build();
        LogUtil.d("get http", "get_url===" + request.url());

        Call call = mOkHttpClient.newCall(request);
        // enqueue returns at once. Both callbacks run on an OkHttp thread and reach the caller
        // only through mHandler, which delivers on its own looper thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                LogUtil.d("get http", "get_onFailure===" + exception.toString());
                //OkHttp请求失败
                Message mess = mHandler.obtainMessage();
                // Any transport failure, timeouts included, is sent with what set to 404 and a
                // fixed text.
                mess.what = 404;
                mess.obj = "通讯错误-020";
                mHandler.sendMessage(mess);
            }

            @Override
            public void onResponse(Call call, Response httpResponse) throws IOException {
                LogUtil.d("get http", "get_code===" + httpResponse.code());
                Message mess = mHandler.obtainMessage();
                // Only status 200 counts as success. Any other code, other 2xx codes included,
                // becomes the message's what with the code in its text, so a 500 gives what 500
                // and obj "通讯异常-500".
                if (httpResponse.code() == 200) {
                    String Result = httpResponse.body().string();//获取返回response的内容
                    Log.d("get http", "get===" + Result);
                    mess.what = success;
                    mess.obj = Result;
                } else {
                    //通讯异常
                    mess.what = httpResponse.code();
                    mess.obj = "通讯异常-" + httpResponse.code();
                    // string() in the success branch reads and closes the body. This branch never
                    // reads it, so it closes the body itself to release the connection.
                    httpResponse.body().close();
                }
                mHandler.sendMessage(mess);
            }
        });
    }

    //----------okHttp Post方法----------------------

    /**
     * Post请求方法
     *
     * @param reqUrl        请求连接
     * @param headersParams Headers参数
     * @param params        Post请求FormBody参数
     * @param object        请求tag标识
     * @param mHandler      Handler 消息对象
     * @param success       Handler成功消息标识
     * @param fail          Handler失败消息标识
     */
    public void postResponseExecute(String reqUrl,
                                    Map<String, String> headersParams,
                                    Map<String, String> params,
                                    Object object,
                                    final Handler mHandler,
                                    final int success,
                                    final int fail) {
        //除登录、注册、获取验证码、重置密码外，没有session时不发请求
        if (PreferenceUtil.getString("key_app_sid", "").isEmpty()
                && success != 102 && success != 103 && success != 104 && success != 105) {
            // Without a stored session id, only requests whose success code is 102, 103, 104 or 105
            // are sent. Any other request returns here silently, and its handler never gets a message.
            return;
        }
        //判断网络是否联通
        if (!CommonUtils.isNetWorkConnected(MyApplication.instance.getContext())) {
            // With no network the caller gets only a toast and the method returns. No request is
            // made and mHandler receives no message.
            ToastUtil.showMsg(StringUtil.getString(R.string.text_network_connected_error));
            return;
        }
        // Logs the caller's parameters before lang is added below.
        LogUtil.showRequestParams(params);
        //提交定位点请求不用传lang
        if (success != 119) {
            // The stored language "zh", which is also the default, maps to "zh-Hans", and any
            // other stored value maps to "en". The put writes into the caller's own map, so params
            // must be non-null and modifiable here and at the loop below.
            String lanStr = PreferenceUtil.getString("key_app_language", "zh").equals("zh") ? "zh-Hans" : "en";
            params.put("lang", lanStr);
        }
        // This string is only logged. The request URL uses reqUrl alone and sends params in the
        // form body. With {a=1} it becomes "reqUrl?a=1&", and the final substring drops the
        // trailing "&". For an empty map it drops the "?" instead.
        String url = reqUrl + "?";
        for (String key : params.keySet()) {
            url += key + "=" + params.get(key) + "&";
        }
        url = url.substring(0, url.length() - 1);
        LogUtil.e("---拼接参数--", url);
        Request.Builder requestBuilder = new Request.Builder();
        // Unlike GET, no query string is appended here, because all parameters travel in the
        // FormBody built from the same map, lang included.
        requestBuilder.url(serverUrl(reqUrl));
        final Headers headers = getHeaders(headersParams);//Headers添加
        requestBuilder.headers(headers);
        RequestBody formBody = getRequestBody(params);
        requestBuilder.post(formBody);//FormBody添加到此方法中
        requestBuilder.tag(object);//表示tag标识，可以用于取消Call，也许所有与object相关的Call
        Request request = requestBuilder.build();//封装Request
        LogUtil.d("get http", "get_url===" + request.url());

        //构造Call对象
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                LogUtil.d("get http", "get_onFailure===" + exception.toString());
                call.cancel();
                // Every transport failure reaches the handler as its fail message.
                Message msg = mHandler.obtainMessage();
                msg = ResponseParserUtil.getInstance().getDefaultFailMessage(msg, fail);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response httpResponse) throws IOException {
                // parserCheckResult runs for every 200 response before the switch. A success code
                // with no case below gets only that common check.
                if (httpResponse.code() == 200) {
                    String response = httpResponse.body().string();//获取返回response的内容

                    //请求结果公共判断方法
                    ResponseParserUtil.getInstance().parserCheckResult(response, mHandler, success, fail);
                    LogUtil.e(success + "--response--", response);

                    // Several codes share a parser. 113 and 148 share the activity parser, 116 and
                    // 124 the travel parser, 129 and 130 the credit list, and 133 and 134 the
                    // balance detail. 114 and 122 both use the lock parser. Codes 103, 115, 118,
                    // 120, 128, 132, 136, 137, 141 and 142 go to parserCommon.
                    switch (success) {
                        case 102://登录
                            ResponseParserUtil.getInstance().parserLogin(response, mHandler, success, fail);
                            break;
                        case 104://注册
                            ResponseParserUtil.getInstance().parserRegister(response, mHandler, success, fail);
                            break;
                        case 105://获取验证码
                            ResponseParserUtil.getInstance().parserGetSMS(response, mHandler, success, fail);
                            break;
                        case 108://开锁
                            ResponseParserUtil.getInstance().parserUnlock(response, mHandler, success, fail);
                            break;
                        case 110://车辆类型
                            ResponseParserUtil.getInstance().parserBikeType(response, mHandler, success, fail);
                            break;
                        case 111://车辆列表
                            ResponseParserUtil.getInstance().parserBikeList(response, mHandler, success, fail);
                            break;
                        case 112://获取用户基本信息
                            ResponseParserUtil.getInstance().parserUserInfo(response, mHandler, success, fail);
                            break;
                        case 113://获取活动信息
                        case 148:
                            ResponseParserUtil.getInstance().parserActivityInfo(response, mHandler, success, fail);
                            break;
                        case 114://车锁信息
                            ResponseParserUtil.getInstance().parserBikeLock(response, mHandler, success, fail);
                            break;
                        case 103://重置密码
                        case 115:
                            ResponseParserUtil.getInstance().parserCommon(response, mHandler, success, fail);
                            break;
                        case 116://行程记录
                        case 124:
                            ResponseParserUtil.getInstance().parserMyTravel(response, mHandler, success, fail);
                            break;
                        case 117://保存头像、昵称
                            ResponseParserUtil.getInstance().parserSaveUserInfo(response, mHandler, success, fail);
                            break;
                        case 118:
                            ResponseParserUtil.getInstance().parserCommon(response, mHandler, success, fail);
                            break;
                        case 119://提交定位点
                            ResponseParserUtil.getInstance().parserSubmitLocation(response, mHandler, success, fail);
                            break;
                        case 120:
                            ResponseParserUtil.getInstance().parserCommon(response, mHandler, success, fail);
                            break;
                        case 121://计费规则查询
                            ResponseParserUtil.getInstance().parserBillingInfo(response, mHandler, success, fail);
                            break;
                        case 122://车锁信息
                            ResponseParserUtil.getInstance().parserBikeLock(response, mHandler, success, fail);
                            break;
                        case 123://结算计费接口
                            ResponseParserUtil.getInstance().parserBalancePayment(response, mHandler, success, fail);
                            break;
                        case 125://版本查询接口
                            ResponseParserUtil.getInstance().parserVersion(response, mHandler, success, fail);
                            break;
                        case 126://系统配置查询
                            ResponseParserUtil.getInstance().parserSystemConfig(response, mHandler, success, fail);
                            break;
                        case 127://获取用户信用分
                            ResponseParserUtil.getInstance().parserUserCreditScore(response, mHandler, success, fail);
                            break;
                        case 128:
                            ResponseParserUtil.getInstance().parserCommon(response, mHandler, success, fail);
                            break;
                        case 129://信用分列表
                        case 130:
                            ResponseParserUtil.getInstance().parserCreditScoreList(response, mHandler, success, fail);
                            break;
                        case 131://我的钱包
                            ResponseParserUtil.getInstance().parserMyWallet(response, mHandler, success, fail);
                            break;
                        case 132:
                            ResponseParserUtil.getInstance().parserCommon(response, mHandler, success, fail);
                            break;
                        case 133://余额明细
                        case 134:
                            ResponseParserUtil.getInstance().parserBalanceDetail(response, mHandler, success, fail);
                            break;
                        case 136:
                        case 137:
                            ResponseParserUtil.getInstance().parserCommon(response, mHandler, success, fail);
                            break;
                        case 138://蓝牙获取锁信息接口
                            ResponseParserUtil.getInstance().parserBleLockInfo(response, mHandler, success, fail);
                            break;
                        case 139://获取车辆蓝牙密码接口
                            ResponseParserUtil.getInstance().parserBikeBluetooth(response, mHandler, success, fail);
                            break;
                        case 140://支付参数
                            // Only this case also passes the request's tag object on to its
                            // parser.
                            ResponseParserUtil.getInstance().parserPayParams(object, response, mHandler, success, fail);
                            break;
                        case 141:
                            ResponseParserUtil.getInstance().parserCommon(response, mHandler, success, fail);
                            break;
                        case 142:
                            ResponseParserUtil.getInstance().parserCommon(response, mHandler, success, fail);
                            break;
                        case 143://骑行卡购买记录接口
                            ResponseParserUtil.getInstance().parserCardBuyRecord(response, mHandler, success, fail);
                            break;
                        case 145://移动锁获取锁状态接口
                            ResponseParserUtil.getInstance().parserGprsLockStatus(response, mHandler, success, fail);
                            break;
                        case 146://移动锁获取锁信息接口
                            ResponseParserUtil.getInstance().parserGprsLockInfo(response, mHandler, success, fail);
                            break;
                        case 147://骑行卡列表接口
                            ResponseParserUtil.getInstance().parserRideCard(response, mHandler, success, fail);
                            break;
                    }
                } else {
                    //异常
                    String response = httpResponse.body().string();//获取返回response的内容
                    LogUtil.e("异常", response);
                    Message msg = mHandler.obtainMessage();
                    msg = ResponseParserUtil.getInstance().getDefaultFailMessage(msg, fail);
                    mHandler.sendMessage(msg);
                }

            }
        });
    }

    //----------okHttp 上传文件的方法----------------------

    /**
     * 上传文件的方法
     *
     * @param reqUrl        请求连接
     * @param headersParams Headers参数
     * @param params        FormBody参数
     * @param fileParams    文件参数
     * @param object        请求tag标识
     * @param mHandler      Handler 消息对象
     * @param success       Handler成功消息标识
     * @param fail          Handler失败消息标识
     */
    public void uploadFileExecute(String reqUrl,
                                  Map<String, String> headersParams,
                                  Map<String, String> params,
                                  Map<String, String> fileParams,
                                  Object object,
                                  final Handler mHandler,
                                  final int success,
                                  final int fail) {

        // Unlike the POST method, lang is added for every code, and there is no session or network
        // check first. params must be non-null and modifiable, and it is passed on as the
        // multipart text fields.
        String lanStr = PreferenceUtil.getString("key_app_language", "zh").equals("zh") ? "zh-Hans" : "en";
        params.put("lang", lanStr);

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(serverUrl(reqUrl));
        requestBuilder.headers(getHeaders(headersParams));
        // The body mixes the text fields, including lang, with the file parts from
        // getFileRequestBody.
        requestBuilder.post(getFileRequestBody(params, fileParams));
        requestBuilder.tag(object);
        Request request = requestBuilder.build();//封装Request
        LogUtil.d("get http", "get_url===" + request.url());
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                LogUtil.d("get http", "get_onFailure===" + exception.toString());
                //OkHttp请求失败
                Message mess = mHandler.obtainMessage();
                // Transport failures here carry the caller's fail code, together with the same
                // fixed text that the GET path uses.
                mess.what = fail;
                mess.obj = "通讯错误-020";
                mHandler.sendMessage(mess);
            }

            @Override
            public void onResponse(Call call, Response httpResponse) throws IOException {
                LogUtil.d("get http", "get_code===" + httpResponse.code());
                Message mess = mHandler.obtainMessage();
                if (httpResponse.code() == 200) {
                    String response = httpResponse.body().string();//获取返回response的内容
                    Log.e("get http", "get===" + response);
                    // After the common check, only 117 and 135 get a specific parser. Any other
                    // success code is handled by parserCheckResult alone.
                    ResponseParserUtil.getInstance().parserCheckResult(response, mHandler, success, fail);
                    switch (success) {
                        case 117://保存头像、昵称
                            ResponseParserUtil.getInstance().parserSaveUserInfo(response, mHandler, success, fail);
                            break;
                        case 135:
                            ResponseParserUtil.getInstance().parserCommon(response, mHandler, success, fail);
                            break;
                    }
                } else {
                    //通讯异常
                    mess.what = fail;
                    // A non-200 status reports what as fail with the code in the text. The unread
                    // body is closed before the message is sent.
                    mess.obj = "通讯异常-" + httpResponse.code();
                    httpResponse.body().close();
                    mHandler.sendMessage(mess);
                }
            }
        });
    }

}
