/*
 * Turns server reply strings into model objects and posts them to a screen's Handler as Messages.
 * Each parser first keeps only a reply whose top-level status is 1, through toJson and
 * successJson. It then reads the data member as an object, an array or a string, builds one model
 * or a LinkedList of models, and posts one message with what = success; any other reply makes the
 * parser return without posting. Error replies become fail messages only in parserCheckResult, and
 * getDefaultFailMessage fills a message for a request that got no reply. The single instance has
 * no fields, so calls share no state.
 */
package com.welteza.qihuan.okhttp;

import android.os.Handler;
import android.os.Message;

import com.welteza.qihuan.R;
import com.welteza.qihuan.model.EncryptModel;
import com.welteza.qihuan.model.ModelActivityInfo;
import com.welteza.qihuan.model.ModelBalanceDetail;
import com.welteza.qihuan.model.ModelBikeInfo;
import com.welteza.qihuan.model.ModelBikeType;
import com.welteza.qihuan.model.ModelBillingOrder;
import com.welteza.qihuan.model.ModelBluetoothInfo;
import com.welteza.qihuan.model.ModelCreditScore;
import com.welteza.qihuan.model.ModelLatLng;
import com.welteza.qihuan.model.ModelLockInfo;
import com.welteza.qihuan.model.ModelMyTravel;
import com.welteza.qihuan.model.ModelMyWallet;
import com.welteza.qihuan.model.ModelUnlock;
import com.welteza.qihuan.model.ModelUserCreditScore;
import com.welteza.qihuan.model.ModelUserInfo;
import com.welteza.qihuan.model.ModelVersionUpdate;
import com.welteza.qihuan.model.ModelWXPay;
import com.welteza.qihuan.model.PayFavorableModel;
import com.welteza.qihuan.model.RideCardInfoModel;
import com.welteza.qihuan.model.SystemConfigModel;
import com.welteza.qihuan.utils.JsonUtil;
import com.welteza.qihuan.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * 服务器返回数据解析类
 * <p>
 * Every reply has one shape:
 * success: {"status":1,"msg":"...","data": object | array | string | null}
 * error:   {"status":0,"code":int,"msg":"message shown to the user"}
 * Keys inside data are the model field names; lists come as an array in data.
 * <p>
 * parserCheckResult sends the fail message (what = fail, arg1 = code, obj = msg) for an error
 * reply; each parser below sends what = success with the parsed data for a success reply and
 * nothing otherwise, so every reply gives one message.
 */
public class ResponseParserUtil {
    /**
     * Created on first use by getInstance; with no instance fields, the one object only gives
     * access to the parser methods.
     */
    private static ResponseParserUtil mInstance;
    /**
     * An empty array used only as the lock object while the instance is created.
     */
    private static final byte[] LOCKER = new byte[0];

    /**
     * Checks once without the lock and again inside it, so later calls skip locking and two
     * threads on the first call don't each build an object.
     */
    public static ResponseParserUtil getInstance() {
        if (mInstance == null) {
            synchronized (LOCKER) {
                if (mInstance == null) {
                    mInstance = new ResponseParserUtil();
                }
            }
        }
        return mInstance;
    }

    //------------------------公共方法------------------------

    //解析返回内容，不是JSON时为null
    private JSONObject toJson(String response) {
        // A reply that isn't a JSON object, such as an empty body, an HTML page or a JSON array,
        // makes the constructor throw and gives null.
        try {
            return new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    //成功的返回内容，失败时为null
    private JSONObject successJson(String response) {
        // Only a status of exactly 1 counts; an error reply and a reply that isn't JSON both give
        // null, so every parser treats them the same way.
        JSONObject json = toJson(response);
        if (json != null && JsonUtil.getInt(json, "status") == 1) return json;
        return null;
    }

    /**
     * obtainMessage takes a Message from the system pool with its target set to mHandler, so it is
     * handled on that Handler's Looper thread, not on the thread calling the parser.
     */
    private void sendMessage(Handler mHandler, int what, int arg1, Object obj) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    /**
     * Reads one point object's latitude and longitude and passes them to ModelLatLng in that
     * order.
     */
    private ModelLatLng getLatLng(JSONObject obj) {
        return new ModelLatLng(JsonUtil.getDouble(obj, "latitude"), JsonUtil.getDouble(obj, "longitude"));
    }

    //obj 中 key 数组的各项，没有数组时为空列表
    private LinkedList<JSONObject> getObjectList(JSONObject obj, String key) {
        // A new list is made on each call, so the caller owns it.
        LinkedList<JSONObject> list = new LinkedList<>();
        // A null obj, or a key that is absent or not an array, gives an empty list, never null.
        JSONArray array = obj == null ? null : obj.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject gives null for an element that isn't an object, so such an element
                // is added as null rather than skipped, and the list keeps the array's length and
                // order.
                list.add(array.optJSONObject(i));
            }
        }
        return list;
    }

    private LinkedList<ModelLatLng> getLatLngList(JSONObject obj, String key) {
        LinkedList<ModelLatLng> list = new LinkedList<>();
        // Each point becomes one ModelLatLng in the array's order.
        for (JSONObject item : getObjectList(obj, key)) {
            list.add(getLatLng(item));
        }
        return list;
    }

    private PayFavorableModel getPayFavorable(JSONObject obj) {
        // id, money and presented are all read as strings.
        return new PayFavorableModel(JsonUtil.getString(obj, "id"), JsonUtil.getString(obj, "money"),
                JsonUtil.getString(obj, "presented"));
    }

    private LinkedList<PayFavorableModel> getPayFavorableList(JSONObject obj, String key) {
        LinkedList<PayFavorableModel> list = new LinkedList<>();
        for (JSONObject item : getObjectList(obj, key)) {
            list.add(getPayFavorable(item));
        }
        return list;
    }

    private RideCardInfoModel getRideCard(JSONObject obj) {
        // Shared by parserRideCard for each list item and by parserMyWallet for the wallet's one
        // card; hasValidCard and isSellOut are ints, the other fields strings.
        return new RideCardInfoModel(JsonUtil.getString(obj, "id"), JsonUtil.getString(obj, "name"),
                JsonUtil.getString(obj, "money"), JsonUtil.getString(obj, "imgurl"),
                JsonUtil.getString(obj, "imgurlthumbnail"), JsonUtil.getString(obj, "day"),
                JsonUtil.getString(obj, "frequency"), JsonUtil.getString(obj, "userfrequency"),
                JsonUtil.getString(obj, "endtime"), JsonUtil.getString(obj, "isLimitTime"),
                JsonUtil.getInt(obj, "hasValidCard"), JsonUtil.getInt(obj, "isSellOut"));
    }

    private ModelUserInfo getUserInfo(JSONObject obj) {
        // Shared by parserLogin and, through it, parserUserInfo; sex, isCertificate, isDeposit and
        // allowNoDeposit are ints, the rest strings.
        return new ModelUserInfo(JsonUtil.getString(obj, "sid"), JsonUtil.getString(obj, "phone"),
                JsonUtil.getString(obj, "nickname"), JsonUtil.getString(obj, "avatar"),
                JsonUtil.getInt(obj, "sex"), JsonUtil.getString(obj, "birthday"),
                JsonUtil.getInt(obj, "isCertificate"), JsonUtil.getInt(obj, "isDeposit"),
                JsonUtil.getInt(obj, "allowNoDeposit"), JsonUtil.getString(obj, "creditPoint"),
                JsonUtil.getString(obj, "totalDistance"), JsonUtil.getString(obj, "totalTime"));
    }

    //data 中一个字段的接口：obj 为该字段的字符串
    private void parserDataString(String response, Handler mHandler, int success, String key) {
        JSONObject json = successJson(response);
        if (json == null) return;
        // When data is missing or not an object, optJSONObject gives null, and JsonUtil.getString
        // receives that null. Example: {"status":1,"data":{"sid":"abc"}} with key sid posts what =
        // success, arg1 = 0, obj = "abc".
        sendMessage(mHandler, success, 0, JsonUtil.getString(json.optJSONObject("data"), key));
    }

    /**
     * 请求结果公共判断：失败时发送失败消息（what = fail, arg1 = code, obj = msg），成功时不发送
     */
    public void parserCheckResult(String response, Handler mHandler, int success, int fail) {
        // Success is left to the matching parser, so this posts nothing for it.
        JSONObject json = toJson(response);
        if (json != null && JsonUtil.getInt(json, "status") == 1) return;
        // A fail code equal to the success code can't be told apart from a success by the screen,
        // which reads a model, so no message is sent for it.
        if (fail == success) return;
        // A reply that isn't JSON gets the network error text from resources, and a JSON error
        // reply gets the server's own msg. Example: {"status":0,"code":3,"msg":"x"} posts what =
        // fail, arg1 = 3, obj = "x".
        String msg = json == null ? StringUtil.getString(R.string.text_network_connected_error)
                : JsonUtil.getString(json, "msg");
        sendMessage(mHandler, fail, JsonUtil.getInt(json, "code"), msg);
    }

    /**
     * 网络请求失败时的消息
     */
    public Message getDefaultFailMessage(Message msg, int fail) {
        // Fills and returns the same Message it was given rather than a new one; arg1 is 0 because
        // there is no reply to take a code from.
        msg.what = fail;
        msg.arg1 = 0;
        msg.obj = StringUtil.getString(R.string.text_network_connected_error);
        return msg;
    }

    /**
     * 只需判断成功的接口：obj 为返回的 msg
     */
    public void parserCommon(String response, Handler mHandler, int success, int fail) {
        // obj is the top-level msg, not anything in data, so this suits replies whose data is
        // empty or not needed.
        JSONObject json = successJson(response);
        if (json == null) return;
        sendMessage(mHandler, success, 0, JsonUtil.getString(json, "msg"));
    }

    //------------------------各接口解析------------------------

    /**
     * 登录：ModelUserInfo
     */
    public void parserLogin(String response, Handler mHandler, int success, int fail) {
        JSONObject json = successJson(response);
        if (json == null) return;
        // getUserInfo maps the whole data object; arg1 is 0 here and in every parser except
        // parserPayParams.
        sendMessage(mHandler, success, 0, getUserInfo(json.optJSONObject("data")));
    }

    /**
     * 注册：sid
     */
    public void parserRegister(String response, Handler mHandler, int success, int fail) {
        // data.sid is posted as a string.
        parserDataString(response, mHandler, success, "sid");
    }

    /**
     * 获取验证码：msg
     */
    public void parserGetSMS(String response, Handler mHandler, int success, int fail) {
        // Only the reply's msg is posted; no field of data is read.
        parserCommon(response, mHandler, success, fail);
    }

    /**
     * 开锁：ModelUnlock
     */
    public void parserUnlock(String response, Handler mHandler, int success, int fail) {
        JSONObject json = successJson(response);
        if (json == null) return;
        // A missing data gives null here, and every JsonUtil getter below then receives that null.
        JSONObject data = json.optJSONObject("data");
        ModelUnlock model = new ModelUnlock(JsonUtil.getString(data, "id"), JsonUtil.getString(data, "lockPassword"),
                JsonUtil.getString(data, "useBluetooth"), JsonUtil.getString(data, "bluetoothMac"),
                JsonUtil.getString(data, "protocol"), JsonUtil.getString(data, "lockNumber"));
        sendMessage(mHandler, success, 0, model);
    }

    /**
     * 车辆类型：LinkedList<ModelBikeType>
     */
    public void parserBikeType(String response, Handler mHandler, int success, int fail) {
        JSONObject json = successJson(response);
        if (json == null) return;
        LinkedList<ModelBikeType> list = new LinkedList<>();
        // Here data itself is the array, so the list is read from the top-level reply with the key
        // data; an absent data posts an empty list as success.
        for (JSONObject obj : getObjectList(json, "data")) {
            list.add(new ModelBikeType(JsonUtil.getString(obj, "id"), JsonUtil.getString(obj, "title_zh"),
                    JsonUtil.getString(obj, "title_en")));
        }
        sendMessage(mHandler, success, 0, list);
    }

    /**
     * 车辆列表：LinkedList<ModelBikeInfo>，marker 由地图界面设置
     */
    public void parserBikeList(String response, Handler mHandler, int success, int fail) {
        JSONObject json = successJson(response);
        if (json == null) return;
        LinkedList<ModelBikeInfo> list = new LinkedList<>();
        for (JSONObject obj : getObjectList(json, "data")) {
            // The constructor's last argument is left null for every bike.
            ModelBikeInfo model = new ModelBikeInfo(JsonUtil.getString(obj, "id"), JsonUtil.getString(obj, "type"),
                    JsonUtil.getString(obj, "number"), JsonUtil.getString(obj, "lockNumber"),
                    JsonUtil.getString(obj, "text"), JsonUtil.getDouble(obj, "latitude"),
                    JsonUtil.getDouble(obj, "longitude"), JsonUtil.getString(obj, "lockStyle"),
                    JsonUtil.getString(obj, "lockPassword"), JsonUtil.getString(obj, "billingRule"),
                    JsonUtil.getString(obj, "hasBluetooth"), JsonUtil.getString(obj, "hasGPRS"),
                    JsonUtil.getString(obj, "isRedEnvelope"), JsonUtil.getString(obj, "leastTime"),
                    JsonUtil.getString(obj, "leastDistance"), null);
            // billingMoney and billingTime are set after construction because the constructor
            // takes no arguments for them.
            model.setBillingMoney(JsonUtil.getString(obj, "billingMoney"));
            model.setBillingTime(JsonUtil.getString(obj, "billingTime"));
            list.add(model);
        }
        sendMessage(mHandler, success, 0, list);
    }

    /**
     * 用户基本信息：ModelUserInfo
     */
    public void parserUserInfo(String response, Handler mHandler, int success, int fail) {
        // Login and user info replies share one shape, so this runs parserLogin with the same
        // codes.
        parserLogin(response, mHandler, success, fail);
    }

    /**
     * 活动信息：LinkedList<ModelActivityInfo>
     */
    public void parserActivityInfo(String response, Handler mHandler, int success, int fail) {
        JSONObject json = successJson(response);
        if (json == null) return;
        LinkedList<ModelActivityInfo> list = new LinkedList<>();
        for (JSONObject obj : getObjectList(json, "data")) {
            // activityType is an int; each activity's mList array becomes its PayFavorableModel
            // list, which is empty when the activity has none.
            list.add(new ModelActivityInfo(JsonUtil.getInt(obj, "activityType"), JsonUtil.getString(obj, "title"),
                    JsonUtil.getString(obj, "content"), JsonUtil.getString(obj, "alertImage"),
                    JsonUtil.getString(obj, "startTime"), JsonUtil.getString(obj, "endTime"),
                    getPayFavorableList(obj, "mList")));
        }
        sendMessage(mHandler, success, 0, list);
    }

    /**
     * 锁车 / 未支付订单：ModelLockInfo
     */
    public void parserBikeLock(String response, Handler mHandler, int success, int fail) {
        JSONObject json = successJson(response);
        if (json == null) return;
        JSONObject data = json.optJSONObject("data");
        // The route comes from the mRouteList array inside data; keys are read exactly as written,
        // including the capitalised RedEnvelope.
        ModelLockInfo model = new ModelLockInfo(JsonUtil.getString(data, "id"), JsonUtil.getString(data, "carNumber"),
                JsonUtil.getString(data, "carStyleId"), JsonUtil.getString(data, "billingRule"),
                JsonUtil.getString(data, "routeDate"), JsonUtil.getString(data, "routeTime"),
                JsonUtil.getString(data, "consume"), JsonUtil.getString(data, "standardBilling"),
                JsonUtil.getString(data, "privilege"), JsonUtil.getString(data, "isFirstTime"),
                JsonUtil.getString(data, "isFree"), JsonUtil.getString(data, "others"),
                JsonUtil.getString(data, "RedEnvelope"), JsonUtil.getString(data, "payStatus"),
                getLatLngList(data, "mRouteList"), JsonUtil.getString(data, "iscard"),
                JsonUtil.getString(data, "cardprivilege"), JsonUtil.getString(data, "cardtitle"),
                JsonUtil.getString(data, "cardid"));
        sendMessage(mHandler, success, 0, model);
    }

    /**
     * 行程记录：LinkedList<ModelMyTravel>
     */
    public void parserMyTravel(String response, Handler mHandler, int success, int fail) {
        JSONObject json = successJson(response);
        if (json == null) return;
        LinkedList<ModelMyTravel> list = new LinkedList<>();
        for (JSONObject obj : getObjectList(json, "data")) {
            // Each trip's mLatLngList array becomes its point list through getLatLngList.
            list.add(new ModelMyTravel(JsonUtil.getString(obj, "number"), JsonUtil.getString(obj, "money"),
                    JsonUtil.getString(obj, "routeDate"), JsonUtil.getString(obj, "routeTime"),
                    getLatLngList(obj, "mLatLngList")));
        }
        sendMessage(mHandler, success, 0, list);
    }

    /**
     * 保存头像、昵称：头像地址（没有上传头像时为空）
     */
    public void parserSaveUserInfo(String response, Handler mHandler, int success, int fail) {
        // data.avatar is posted as a string.
        parserDataString(response, mHandler, success, "avatar");
    }

    /**
     * 提交定位点：计费状态，"1" 计费中
     */
    public void parserSubmitLocation(String response, Handler mHandler, int success, int fail) {
        // data.billingStatus is posted as a string and is not parsed to a number.
        parserDataString(response, mHandler, success, "billingStatus");
    }

    /**
     * 骑行中订单：ModelBillingOrder
     */
    public void parserBillingInfo(String response, Handler mHandler, int success, int fail) {
        JSONObject json = successJson(response);
        if (json == null) return;
        JSONObject data = json.optJSONObject("data");
        // useBluetooth, time and distance are read as ints, while parserUnlock reads useBluetooth
        // as a string; the track comes from data.latLngs.
        ModelBillingOrder model = new ModelBillingOrder(JsonUtil.getString(data, "carId"),
                JsonUtil.getString(data, "carNumber"), JsonUtil.getString(data, "lockNumber"),
                JsonUtil.getString(data, "lockPassword"), JsonUtil.getInt(data, "useBluetooth"),
                JsonUtil.getInt(data, "time"), JsonUtil.getInt(data, "distance"),
                getLatLngList(data, "latLngs"));
        sendMessage(mHandler, success, 0, model);
    }

    /**
     * 余额支付：msg
     */
    public void parserBalancePayment(String response, Handler mHandler, int success, int fail) {
        // Posts only the reply's msg, through parserCommon.
        parserCommon(response, mHandler, success, fail);
    }

    /**
     * 版本查询：ModelVersionUpdate
     */
    public void parserVersion(String response, Handler mHandler, int success, int fail) {
        JSONObject json = successJson(response);
        if (json == null) return;
        JSONObject data = json.optJSONObject("data");
        // no and isforce are ints, while version and forceNo stay strings.
        ModelVersionUpdate model = new ModelVersionUpdate(JsonUtil.getInt(data, "no"), JsonUtil.getString(data, "version"),
                JsonUtil.getInt(data, "isforce"), JsonUtil.getString(data, "forceNo"), JsonUtil.getString(data, "url"));
        sendMessage(mHandler, success, 0, model);
    }

    /**
     * 系统配置：SystemConfigModel
     */
    public void parserSystemConfig(String response, Handler mHandler, int success, int fail) {
        JSONObject json = successJson(response);
        if (json == null) return;
        JSONObject data = json.optJSONObject("data");
        // Only logStatus is read as an int; payTypes is passed on as raw text.
        SystemConfigModel model = new SystemConfigModel(JsonUtil.getString(data, "payTypes"),
                JsonUtil.getString(data, "deposit"), JsonUtil.getString(data, "allowNoDepositToRechange"),
                JsonUtil.getString(data, "hotline"), JsonUtil.getInt(data, "logStatus"));
        sendMessage(mHandler, success, 0, model);
    }

    /**
     * 用户信用分：ModelUserCreditScore
     */
    public void parserUserCreditScore(String response, Handler mHandler, int success, int fail) {
        JSONObject json = successJson(response);
        if (json == null) return;
        JSONObject data = json.optJSONObject("data");
        // Both scores are read as ints and posted together in one ModelUserCreditScore.
        sendMessage(mHandler, success, 0, new ModelUserCreditScore(JsonUtil.getInt(data, "creditPoint"),
                JsonUtil.getInt(data, "lastCreditPoint")));
    }

    /**
     * 信用分明细：LinkedList<ModelCreditScore>
     */
    public void parserCreditScoreList(String response, Handler mHandler, int success, int fail) {
        JSONObject json = successJson(response);
        if (json == null) return;
        LinkedList<ModelCreditScore> list = new LinkedList<>();
        // data is the array of entries; dateTime, type_zh, type_en and addPoint are all read as
        // strings.
        for (JSONObject obj : getObjectList(json, "data")) {
            list.add(new ModelCreditScore(JsonUtil.getString(obj, "dateTime"), JsonUtil.getString(obj, "type_zh"),
                    JsonUtil.getString(obj, "type_en"), JsonUtil.getString(obj, "addPoint")));
        }
        sendMessage(mHandler, success, 0, list);
    }

    /**
     * 我的钱包：ModelMyWallet，model 不为空（用户没有骑行卡时各项为空）
     */
    public void parserMyWallet(String response, Handler mHandler, int success, int fail) {
        JSONObject json = successJson(response);
        if (json == null) return;
        JSONObject data = json.optJSONObject("data");
        // id, money, allowNoDeposit and isDeposit come from data; the top-up options and the card
        // are set after construction.
        ModelMyWallet model = new ModelMyWallet(JsonUtil.getString(data, "id"), JsonUtil.getString(data, "money"),
                JsonUtil.getInt(data, "allowNoDeposit"), JsonUtil.getInt(data, "isDeposit"));
        // getObjectList checks for a null data itself, so a reply without data gives an empty
        // default list.
        model.setDefaultList(getPayFavorableList(data, "defaultList"));
        // The null check is needed because calling optJSONObject on a null data would throw;
        // without a card object, getRideCard still constructs a RideCardInfoModel from null.
        model.setModel(getRideCard(data == null ? null : data.optJSONObject("model")));
        sendMessage(mHandler, success, 0, model);
    }

    /**
     * 余额明细：LinkedList<ModelBalanceDetail>
     */
    public void parserBalanceDetail(String response, Handler mHandler, int success, int fail) {
        JSONObject json = successJson(response);
        if (json == null) return;
        LinkedList<ModelBalanceDetail> list = new LinkedList<>();
        // Same shape as the credit score list, except that the last field is money.
        for (JSONObject obj : getObjectList(json, "data")) {
            list.add(new ModelBalanceDetail(JsonUtil.getString(obj, "dateTime"), JsonUtil.getString(obj, "type_zh"),
                    JsonUtil.getString(obj, "type_en"), JsonUtil.getString(obj, "money")));
        }
        sendMessage(mHandler, success, 0, list);
    }

    /**
     * 蓝牙锁加密信息：EncryptModel
     */
    public void parserBleLockInfo(String response, Handler mHandler, int success, int fail) {
        JSONObject json = successJson(response);
        if (json == null) return;
        JSONObject data = json.optJSONObject("data");
        // id, aes and index are all passed on as strings.
        sendMessage(mHandler, success, 0, new EncryptModel(JsonUtil.getString(data, "id"),
                JsonUtil.getString(data, "aes"), JsonUtil.getString(data, "index")));
    }

    /**
     * 车辆蓝牙信息：ModelBluetoothInfo
     */
    public void parserBikeBluetooth(String response, Handler mHandler, int success, int fail) {
        JSONObject json = successJson(response);
        if (json == null) return;
        JSONObject data = json.optJSONObject("data");
        // The lock number is read from the key lockNunber exactly as written; a different spelling
        // here would read a different key.
        ModelBluetoothInfo model = new ModelBluetoothInfo(JsonUtil.getString(data, "id"),
                JsonUtil.getString(data, "hasBluetooth"), JsonUtil.getString(data, "lockNunber"),
                JsonUtil.getString(data, "protocol"), JsonUtil.getString(data, "bluetoothMac"),
                JsonUtil.getString(data, "bikeNumber"), JsonUtil.getString(data, "bluetoothPassWord"),
                JsonUtil.getString(data, "bluetoothOpenPwd"), JsonUtil.getString(data, "startTime"));
        sendMessage(mHandler, success, 0, model);
    }

    /**
     * 支付参数：object 为支付方式；微信时 arg1 = 1、obj = ModelWXPay，其他（支付宝）arg1 = 2、obj = 订单串
     */
    public void parserPayParams(Object object, String response, Handler mHandler, int success, int fail) {
        // object is the pay method the caller chose; it alone decides how data is read.
        JSONObject json = successJson(response);
        if (json == null) return;
        // Calling equals on the literal means a null object takes the else branch, like any other
        // method.
        if ("WeChat".equals(object)) {
            JSONObject data = json.optJSONObject("data");
            ModelWXPay model = new ModelWXPay(JsonUtil.getString(data, "appid"), JsonUtil.getString(data, "partnerid"),
                    JsonUtil.getString(data, "prepayid"), JsonUtil.getString(data, "package"),
                    JsonUtil.getString(data, "noncestr"), JsonUtil.getString(data, "timestamp"),
                    JsonUtil.getString(data, "sign"));
            // The seven WeChat fields are all read as strings from the data object.
            sendMessage(mHandler, success, 1, model);
        } else {
            // Here data is read as a plain string from the top-level reply, not as an object.
            sendMessage(mHandler, success, 2, JsonUtil.getString(json, "data"));
        }
    }

    /**
     * 骑行卡购买记录：LinkedList<RideCardInfoModel>
     */
    public void parserCardBuyRecord(String response, Handler mHandler, int success, int fail) {
        // Purchase records have the same item shape as the card list, so this reuses
        // parserRideCard.
        parserRideCard(response, mHandler, success, fail);
    }

    /**
     * GPRS锁执行结果："1" 已执行
     */
    public void parserGprsLockStatus(String response, Handler mHandler, int success, int fail) {
        // data.lockStatus is posted as a string.
        parserDataString(response, mHandler, success, "lockStatus");
    }

    /**
     * GPRS锁指令：commandId
     */
    public void parserGprsLockInfo(String response, Handler mHandler, int success, int fail) {
        // data.commandId is posted as a string.
        parserDataString(response, mHandler, success, "commandId");
    }

    /**
     * 骑行卡列表：LinkedList<RideCardInfoModel>
     */
    public void parserRideCard(String response, Handler mHandler, int success, int fail) {
        JSONObject json = successJson(response);
        if (json == null) return;
        LinkedList<RideCardInfoModel> list = new LinkedList<>();
        // Each item goes through getRideCard, the same mapping parserMyWallet uses for the
        // wallet's card.
        for (JSONObject obj : getObjectList(json, "data")) {
            list.add(getRideCard(obj));
        }
        sendMessage(mHandler, success, 0, list);
    }
}
