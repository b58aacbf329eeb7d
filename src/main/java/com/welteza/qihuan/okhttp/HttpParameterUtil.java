/*
 * Builds HTTP requests for a backend, one method per endpoint, and hands each one to OkHttpUtil
 * through a single shared instance. Each method fills a header map, which is always left empty
 * here, and a body map of string fields. Most bodies start with the session id read from
 * PreferenceUtil under "key_app_sid". Both maps then go to postResponseExecute or
 * uploadFileExecute, together with the caller's Handler and a success/error code pair. Methods
 * return nothing, and the Handler and codes are the only link back to the caller. Apart from the
 * singleton no state is kept, so calls can come in any order, but some methods check the network,
 * location or a log switch first and may send nothing at all.
 */
package com.welteza.qihuan.okhttp;

import android.os.Handler;
import android.text.TextUtils;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.utils.BaiduMapUtil;
import com.welteza.qihuan.utils.CommonUtils;
import com.welteza.qihuan.utils.LogUtil;
import com.welteza.qihuan.utils.PreferenceUtil;
import com.welteza.qihuan.utils.StringUtil;
import com.welteza.qihuan.utils.SystemUtil;
import com.welteza.qihuan.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each method with fixed codes uses its own success code and its negation as the error code, for
 * example 144 and -144 for the log upload. No two methods share a pair, so a Handler serving
 * several requests can tell them apart. The paged list methods instead take both codes from the
 * caller.
 */
public class HttpParameterUtil {
    /**
     * Created lazily on the first getInstance call and never replaced or cleared by this class.
     */
    private static HttpParameterUtil mInstance;
    /**
     * A zero-length array used only as the monitor for the creation lock below.
     */
    private static final byte[] LOCKER = new byte[0];

    public static HttpParameterUtil getInstance() {
        // Double-checked creation: the outer test skips locking once the instance exists. The
        // inner test stops two threads that both passed the outer test from creating two
        // instances.
        if (mInstance == null) {
            synchronized (LOCKER) {
                if (mInstance == null) {
                    mInstance = new HttpParameterUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 上传系统日志
     */
    public void requestUploadSystemLog(int type, int logStatus, Handler mHandler) {
        // Nothing is built or sent unless MyApplication already holds a system config with a
        // non-zero log status. If the config is null, or its status is 0, the call returns without
        // touching the Handler.
        if (MyApplication.instance.getmSystemConfigModel() != null && MyApplication.instance.getmSystemConfigModel().getLogStatus() != 0) {
            Map<String, String> mapHeader = new HashMap<String, String>();
            Map<String, String> mapBody = new HashMap<String, String>();
            String url = "http://203.0.113.10/app.php/car/routeLog";
            // When no session is stored the sid falls back to an empty string, and the request is
            // still sent with that empty sid. The other methods read sid the same way.
            mapBody.put("sid", PreferenceUtil.getString("key_app_sid", ""));
            // The logStatus argument is sent under "code" and the type as "type", both as decimal
            // strings. It is a separate value from the config's log status tested above.
            mapBody.put("code", String.valueOf(logStatus));
            mapBody.put("type", String.valueOf(type));
            LogUtil.showRequestParams(mapBody);
            int CONN_SUCCESS = 144;
            int CONN_ERROR = -144;
            // Posts with an empty tag string, as most methods here do; only the payment and login
            // calls pass a real value in that slot.
            OkHttpUtil.getInstance().postResponseExecute(url, mapHeader, mapBody, "", mHandler, CONN_SUCCESS, CONN_ERROR);
        }
    }

    /**
     * 请求- 获取骑行卡
     */
    public void requestRideCard(Handler mHandler) {
        Map<String, String> mapBody = new HashMap<String, String>();
        Map<String, String> mapHeader = new HashMap<String, String>();
        String url = "http://203.0.113.10/app.php/user/getActivityCard";
        // The ride-card request sends only the sid, so its result depends entirely on the stored
        // session.
        mapBody.put("sid", PreferenceUtil.getString("key_app_sid", ""));
        int CONN_SUCCESS = 147;
        int CONN_ERROR = -147;
        OkHttpUtil.getInstance().postResponseExecute(url, mapHeader, mapBody, "", mHandler, CONN_SUCCESS, CONN_ERROR);
    }

    /**
     * 请求-获取骑行卡购买记录
     */
    public void requestCardBuyRecord(Handler mHandler) {
        Map<String, String> mapBody = new HashMap<String, String>();
        Map<String, String> mapHeader = new HashMap<String, String>();
        String url = "http://203.0.113.10/app.php/user/getUserCard";
        // Like the ride-card call this body has only the sid; the distinct 143/-143 pair is what
        // separates the two responses.
        mapBody.put("sid", PreferenceUtil.getString("key_app_sid", ""));
        int CONN_SUCCESS = 143;
        int CONN_ERROR = -143;
        OkHttpUtil.getInstance().postResponseExecute(url, mapHeader, mapBody, "", mHandler, CONN_SUCCESS, CONN_ERROR);
    }

    /**
     * 请求-发起GPRS锁车指令
     */
    public void requestGprsLockInfo(String carNumber, Handler mHandler) {
        String reqUrl = "http://203.0.113.10/app.php/car/gprslock";
        Map<String, String> mapBody = new HashMap<String, String>();
        Map<String, String> mapHeader = new HashMap<String, String>();
        mapBody.put("sid", PreferenceUtil.getString("key_app_sid", ""));
        mapBody.put("carNumber", carNumber);
        // The lock field is always "0" from this method; no parameter can change it.
        mapBody.put("lock", "0");
        int CONN_SUCCESS = 146;
        int CONN_ERROR = -146;
        LogUtil.showRequestParams(mapBody);
        OkHttpUtil.getInstance().postResponseExecute(reqUrl, mapHeader, mapBody, "", mHandler, CONN_SUCCESS, CONN_ERROR);
    }

    /**
     * 请求-获取GPRS锁车结果
     */
    public void requestGprsLockStatus(String commandId, Handler mHandler) {
        String reqUrl = "http://203.0.113.10/app.php/car/lockResult";
        Map<String, String> mapBody = new HashMap<String, String>();
        Map<String, String> mapHeader = new HashMap<String, String>();
        mapBody.put("sid", PreferenceUtil.getString("key_app_sid", ""));
        // The commandId is sent as given. No method in this class produces it, so the caller has
        // to supply it.
        mapBody.put("commandId", commandId);
        int CONN_SUCCESS = 145;
        int CONN_ERROR = -145;
        LogUtil.showRequestParams(mapBody);
        OkHttpUtil.getInstance().postResponseExecute(reqUrl, mapHeader, mapBody, "", mHandler, CONN_SUCCESS, CONN_ERROR);
    }

    /**
     * 请求-锁车交易记录
     * lockNumber	锁芯编号
     * closeLockTime	锁车时限
     * phone	用户手机号
     */
    public void requestLockTradingRecord(String lockNumber, String closeLockTime, String phone, Handler mHandler) {
        String reqUrl = "http://203.0.113.10/app.php/car/appBusiness";
        Map<String, String> mapBody = new HashMap<String, String>();
        Map<String, String> mapHeader = new HashMap<String, String>();
        mapBody.put("sid", PreferenceUtil.getString("key_app_sid", ""));
        // All three fields are put as given, even when null or empty; there is no optional
        // handling here, unlike requestBikeBluetooth.
        mapBody.put("lockNumber", lockNumber);
        mapBody.put("closeLockTime", closeLockTime);
        mapBody.put("phone", phone);
        int CONN_SUCCESS = 142;
        int CONN_ERROR = -142;
        LogUtil.showRequestParams(mapBody);
        OkHttpUtil.getInstance().postResponseExecute(reqUrl, mapHeader, mapBody, "", mHandler, CONN_SUCCESS, CONN_ERROR);
    }


    /**
     * 请求-开锁失败
     * lockNumber	锁芯编号
     * Unlockfailinfo	开锁失败信息
     */
    public void requestUnlockFial(String lockNumber, String Unlockfailinfo, Handler mHandler) {
        String reqUrl = "http://203.0.113.10/app.php/car/unlockFailInfo";
        Map<String, String> mapBody = new HashMap<String, String>();
        Map<String, String> mapHeader = new HashMap<String, String>();
        mapBody.put("sid", PreferenceUtil.getString("key_app_sid", ""));
        mapBody.put("lockNumber", lockNumber);
        // The failure text goes under the key "Unlockfailinfo", spelled exactly like the
        // parameter, next to the lock number.
        mapBody.put("Unlockfailinfo", Unlockfailinfo);
        int CONN_SUCCESS = 141;
        int CONN_ERROR = -141;
        LogUtil.showRequestParams(mapBody);
        OkHttpUtil.getInstance().postResponseExecute(reqUrl, mapHeader, mapBody, "", mHandler, CONN_SUCCESS, CONN_ERROR);
    }

    /**
     * 请求-获取蓝牙 锁车密码
     * lockNumber	锁芯编号
     * randomNumber	随机数
     */
    public void requestBleLockInfo(String lockNumber, String randomNumber, Handler mHandler) {
        String reqUrl = "http://203.0.113.10/app.php/common/encrypt";
        Map<String, String> mapBody = new HashMap<String, String>();
        Map<String, String> mapHeader = new HashMap<String, String>();
        // This body has no sid, only the lock number and random number, so the request does not
        // depend on a stored session.
        mapBody.put("lockNumber", lockNumber);
        mapBody.put("randomNumber", randomNumber);
        int CONN_SUCCESS = 138;
        int CONN_ERROR = -138;
        LogUtil.showRequestParams(mapBody);
        OkHttpUtil.getInstance().postResponseExecute(reqUrl, mapHeader, mapBody, "", mHandler, CONN_SUCCESS, CONN_ERROR);
    }

    /**
     * 请求-预约单车
     */
    public void requestAppointmentBike(String bikeId, Handler mHandler) {
        Map<String, String> mapBody = new HashMap<String, String>();
        Map<String, String> mapHeader = new HashMap<String, String>();
        String url = "http://203.0.113.10/app.php/car/appointmentCar";
        mapBody.put("sid", PreferenceUtil.getString("key_app_sid", ""));
        // The bike id is sent under the key "carId", the same key the cancel, location-upload and
        // lock requests use.
        mapBody.put("carId", bikeId);
        int CONN_SUCCESS = 136;
        int CONN_ERROR = -136;
        OkHttpUtil.getInstance().postResponseExecute(url, mapHeader, mapBody, "", mHandler, CONN_SUCCESS, CONN_ERROR);
    }

    /**
     * 请求-取消预约单车
     */
    public void requestCancelAppointmentBike(String bikeId, Handler mHandler) {
        Map<String, String> mapBody = new HashMap<String, String>();
        Map<String, String> mapHeader = new HashMap<String, String>();
        String url = "http://203.0.113.10/app.php/car/cancelAppointment";
        mapBody.put("sid", PreferenceUtil.getString("key_app_sid", ""));
        // Uses the same body shape as requestAppointmentBike; only the endpoint and the 137/-137
        // pair differ.
        mapBody.put("carId", bikeId);
        int CONN_SUCCESS = 137;
        int CONN_ERROR = -137;
        OkHttpUtil.getInstance().postResponseExecute(url, mapHeader, mapBody, "", mHandler, CONN_SUCCESS, CONN_ERROR);
    }

    /**
     * 请求-单车故障反馈
     */
    public void requestSubmitFailureReport(String type, String carNumber, String note, List<PhotoInfo> imgs, Handler mHandler) {
        Map<String, String> mapBody = new HashMap<String, String>();
        Map<String, String> mapHeader = new HashMap<String, String>();
        String url = "http://203.0.113.10/app.php/user/feedback";
        mapBody.put("sid", PreferenceUtil.getString("key_app_sid", ""));
        mapBody.put("type", type);
        mapBody.put("carNumber", carNumber);
        mapBody.put("note", note);
        Map<String, String> imgMap = new HashMap<String, String>();
        // Keys are numbered by list position, so three photos give img0, img1 and img2, each
        // mapped to that photo's path. An empty list adds no files, but the upload path is still
        // used. A null list throws NullPointerException before any request is made.
        for (int i = 0; i < imgs.size(); i++) {
            imgMap.put("img" + i, imgs.get(i).getPhotoPath());
        }
        int CONN_SUCCESS = 135;
        int CONN_ERROR = -135;
        // Text fields and image paths travel in separate maps, so the image entries never mix with
        // the body fields.
        OkHttpUtil.getInstance().uploadFileExecute(url, mapHeader, mapBody, imgMap, "", mHandler, CONN_SUCCESS, CONN_ERROR);
    }

    /**
     * 请求-余额明细
     */
    public void requestBalanceDetail(int page, Handler mHandler, int success, int fail) {
        Map<String, String> mapBody = new HashMap<String, String>();
        Map<String, String> mapHeader = new HashMap<String, String>();
        String url = "http://203.0.113.10/app.php/user/walletLog";
        mapBody.put("sid", PreferenceUtil.getString("key_app_sid", ""));
        // Page and limit are sent as decimal strings with the limit fixed at 10. For example, page
        // 3 sends "3" and "10". The caller chooses the Handler codes, so the same endpoint can
        // report under different pairs.
        mapBody.put("page", "" + page);
        mapBody.put("limit", "" + 10);
        OkHttpUtil.getInstance().postResponseExecute(url, mapHeader, mapBody, "", mHandler, success, fail);
    }

    /**
     * 请求-退还押金
     */
    public void requestDepositRefund(Handler mHandler) {
        Map<String, String> mapBody = new HashMap<String, String>();
        Map<String, String> mapHeader = new HashMap<String, String>();
        String url = "http://203.0.113.10/app.php/user/retreatDeposit";
        // Sends only the sid; which deposit is refunded is left to the server's view of that
        // session.
        mapBody.put("sid", PreferenceUtil.getString("key_app_sid", ""));
        int CONN_SUCCESS = 132;
        int CONN_ERROR = -132;
        OkHttpUtil.getInstance().postResponseExecute(url, mapHeader, mapBody, "", mHandler, CONN_SUCCESS, CONN_ERROR);
    }

    /**
     * 请求-我的钱包
     */
    public void requestMyWallet(Handler mHandler) {
        Map<String, String> mapBody = new HashMap<String, String>();
        Map<String, String> mapHeader = new HashMap<String, String>();
        String url = "http://203.0.113.10/app.php/user/myWallet";
        // Sends only the sid, like requestUserCreditScore and requestBillingInfo. Their code pairs
        // are what tell the responses apart.
        mapBody.put("sid", PreferenceUtil.getString("key_app_sid", ""));
        int CONN_SUCCESS = 131;
        int CONN_ERROR = -131;
        OkHttpUtil.getInstance().postResponseExecute(url, mapHeader, mapBody, "", mHandler, CONN_SUCCESS, CONN_ERROR);
    }

    /**
     * 请求-用户信用分
     */
    public void requestUserCreditScore(Handler mHandler) {
        Map<String, String> mapBody = new HashMap<String, String>();
        Map<String, String> mapHeader = new HashMap<String, String>();
        String url = "http://203.0.113.10/app.php/user/getIntegral";
        mapBody.put("sid", PreferenceUtil.getString("key_app_sid", ""));
        int CONN_SUCCESS = 127;
        int CONN_ERROR = -127;
        OkHttpUtil.getInstance().postResponseExecute(url, mapHeader, mapBody, "", mHandler, CONN_SUCCESS, CONN_ERROR);
    }

    /**
     * 请求-查询骑行中订单
     */
    public void requestBillingInfo(Handler mHandler) {
        Map<String, String> mapBody = new HashMap<String, String>();
        Map<String, String> mapHeader = new HashMap<String, String>();
        // The body holds only the sid; the 121/-121 pair separates this answer from the
        // unpaid-order query just below.
        String url = "http://203.0.113.10/app.php/car/isChargingOrder";
        mapBody.put("sid", PreferenceUtil.getString("key_app_sid", ""));
        int CONN_SUCCESS = 121;
        int CONN_ERROR = -121;
        OkHttpUtil.getInstance().postResponseExecute(url, mapHeader, mapBody, "", mHandler, CONN_SUCCESS, CONN_ERROR);
    }

    /**
     * 请求-未支付订单
     */
    public void requestNotPayOrder(Handler mHandler) {
        Map<String, String> mapBody = new HashMap<String, String>();
        Map<String, String> mapHeader = new HashMap<String, String>();
        String url = "http://203.0.113.10/app.php/car/notPaymentOrder";
        // Differs from requestBillingInfo only in the endpoint and the 122/-122 pair.
        mapBody.put("sid", PreferenceUtil.getString("key_app_sid", ""));
        int CONN_SUCCESS = 122;
        int CONN_ERROR = -122;
        OkHttpUtil.getInstance().postResponseExecute(url, mapHeader, mapBody, "", mHandler, CONN_SUCCESS, CONN_ERROR);
    }

    /**
     * 请求-变更手机号码之验证当前手机号码
     */
    public void requestVerifyAndChangePhone(String phone, String authcode, String type, Handler mHandler) {
        Map<String, String> mapBody = new HashMap<String, String>();
        Map<String, String> mapHeader = new HashMap<String, String>();
        String url = "http://203.0.113.10/app.php/user/checkPhone";
        mapBody.put("sid", PreferenceUtil.getString("key_app_sid", ""));
        mapBody.put("phone", phone);
        mapBody.put("authcode", authcode);
        // The phone, authcode and type strings are passed through untouched, with no empty or null
        // checks.
        mapBody.put("type", type);
        int CONN_SUCCESS = 120;
        int CONN_ERROR = -120;
        OkHttpUtil.getInstance().postResponseExecute(url, mapHeader, mapBody, "", mHandler, CONN_SUCCESS, CONN_ERROR);
    }

    /**
     * 请求-上传GPS
     */
    public void requestSubmitLocation(String bikeId, String distance, Handler mHandler) {
        // Latitude and longitude come from preferences and default to empty strings when nothing
        // has been stored.
        String lat = PreferenceUtil.getString("key_app_latitude", "");
        String lng = PreferenceUtil.getString("key_app_longitude", "");
        // Only the latitude is checked with BaiduMapUtil.isEffectiveLocation. If it fails, nothing
        // is built or sent, and the longitude is never checked on its own.
        if (BaiduMapUtil.isEffectiveLocation(lat)) {
            Map<String, String> mapBody = new HashMap<String, String>();
            Map<String, String> mapHeader = new HashMap<String, String>();
            String url = "http://203.0.113.10/app.php/car/uploadLatLng";
            mapBody.put("sid", PreferenceUtil.getString("key_app_sid", ""));
            mapBody.put("carId", bikeId);
            mapBody.put("lat", lat);
            mapBody.put("lng", lng);
            // The distance string is forwarded as given alongside the location and the bike id
            // under "carId".
            mapBody.put("distance", distance);
            int CONN_SUCCESS = 119;
            int CONN_ERROR = -119;
            if (BaiduMapUtil.isEffectiveLocation(lat)) {
                OkHttpUtil.getInstance().postResponseExecute(url, mapHeader, mapBody, "", mHandler, CONN_SUCCESS, CONN_ERROR);
            }
        }
    }

    /**
     * 请求-实名认证
     */
    public void requestRealnameAuthentication(String name, String id, Handler mHandler) {
        Map<String, String> mapBody = new HashMap<String, String>();
        Map<String, String> mapHeader = new HashMap<String, String>();
        String url = "http://203.0.113.10/app.php/user/realName";
        mapBody.put("sid", PreferenceUtil.getString("key_app_sid", ""));
        mapBody.put("name", name);
        // The id argument goes under the upper-case key "ID", while the name goes under lower-case
        // "name".
        mapBody.put("ID", id);
        int CONN_SUCCESS = 118;
        int CONN_ERROR = -118;
        OkHttpUtil.getInstance().postResponseExecute(url, mapHeader, mapBody, "", mHandler, CONN_SUCCESS, CONN_ERROR);
    }

    /**
     * 请求-保存用户头像或信息
     */
    public void requestSaveUserInfo(String img, String nickname, String sex, String birthday, Handler mHandler) {
        Map<String, String> mapBody = new HashMap<String, String>();
        Map<String, String> mapHeader = new HashMap<String, String>();
        String url = "http://203.0.113.10/app.php/user/saveUser";
        mapBody.put("sid", PreferenceUtil.getString("key_app_sid", ""));
        // Nickname, sex and birthday are each added only when non-empty, so blank fields are left
        // out of the body. All four string arguments, img included, must be non-null, because
        // isEmpty is called on them directly.
        if (!nickname.isEmpty()) mapBody.put("nickname", nickname);
        if (!sex.isEmpty()) mapBody.put("sex", sex);
        if (!birthday.isEmpty()) mapBody.put("birthday", birthday);
        int CONN_SUCCESS = 117;
        int CONN_ERROR = -117;
        // A non-empty img path switches to uploadFileExecute, with the path under "img". Otherwise
        // the text fields are posted alone. Both branches use 117/-117, so the Handler sees the
        // same codes either way.
        if (!img.isEmpty()) {
            Map<String, String> imgMap = new HashMap<String, String>();
            imgMap.put("img", img);
            OkHttpUtil.getInstance().uploadFileExecute(url, mapHeader, mapBody, imgMap, "", mHandler, CONN_SUCCESS, CONN_ERROR);
        } else {
            OkHttpUtil.getInstance().postResponseExecute(url, mapHeader, mapBody, "", mHandler, CONN_SUCCESS, CONN_ERROR);
        }
    }

    /**
     * 请求-我的行程 请求
     */
    public void requestMyTravel(int page, Handler mHandler, int success, int fail) {
        Map<String, String> mapBody = new HashMap<String, String>();
        Map<String, String> mapHeader = new HashMap<String, String>();
        String url = "http://203.0.113.10/app.php/user/getMyRoute";
        mapBody.put("sid", PreferenceUtil.getString("key_app_sid", ""));
        // Paging works as in requestBalanceDetail: the page is a decimal string, the limit is
        // fixed at "10", and the codes come from the caller.
        mapBody.put("page", "" + page);
        mapBody.put("limit", "" + 10);
        OkHttpUtil.getInstance().postResponseExecute(url, mapHeader, mapBody, "", mHandler, success, fail);
    }

    /**
     * 请求-获取活动
     */
    public void requestActivityInfo(String isNew, Handler mHandler) {
        Map<String, String> mapBody = new HashMap<String, String>();
        Map<String, String> mapHeader = new HashMap<String, String>();
        String url = "http://203.0.113.10/app.php/common/activity";
        // No sid is sent, only the isNew flag as given, so the call needs no stored session.
        mapBody.put("isNew", isNew);
        int CONN_SUCCESS = 113;
        int CONN_ERROR = -113;
        OkHttpUtil.getInstance().postResponseExecute(url, mapHeader, mapBody, "", mHandler, CONN_SUCCESS, CONN_ERROR);
    }

    /**
     * 请求-获取活动（用于提示）
     */
    public void requestActivityInfoHint(String isNew, Handler mHandler) {
        Map<String, String> mapBody = new HashMap<String, String>();
        Map<String, String> mapHeader = new HashMap<String, String>();
        String url = "http://203.0.113.10/app.php/common/activity";
        // Same endpoint and body as requestActivityInfo. Only the codes differ, 148 here against
        // 113 there, which keeps the two responses apart.
        mapBody.put("isNew", isNew);
        int CONN_SUCCESS = 148;
        int CONN_ERROR = -148;
        OkHttpUtil.getInstance().postResponseExecute(url, mapHeader, mapBody, "", mHandler, CONN_SUCCESS, CONN_ERROR);
    }

    /**
     * 请求-用户信息
     */
    public void requestUserInfo(Handler mHandler) {
        Map<String, String> mapBody = new HashMap<String, String>();
        Map<String, String> mapHeader = new HashMap<String, String>();
        String url = "http://203.0.113.10/app.php/user/userInfo";
        // Sends only the sid under the 112/-112 pair.
        mapBody.put("sid", PreferenceUtil.getString("key_app_sid", ""));
        int CONN_SUCCESS = 112;
        int CONN_ERROR = -112;
        OkHttpUtil.getInstance().postResponseExecute(url, mapHeader, mapBody, "", mHandler, CONN_SUCCESS, CONN_ERROR);
    }

    /**
     * 请求-附近单车
     *
     * @param carStyle 车型，为空时不筛选
     */
    public void requestBikeList(String carStyle, String lat, String lng, Handler mHandler) {
        Map<String, String> mapBody = new HashMap<String, String>();
        Map<String, String> mapHeader = new HashMap<String, String>();
        String url = "http://203.0.113.10/app.php/car/car";
        mapBody.put("sid", PreferenceUtil.getString("key_app_sid", ""));
        // styleId is included only for a non-empty carStyle, so an empty string lists all styles.
        // carStyle must be non-null because isEmpty is called on it.
        if (!carStyle.isEmpty()) mapBody.put("styleId", carStyle);
        // Coordinates are the caller's arguments rather than the stored preference values, and
        // they are sent without any validity check.
        mapBody.put("lat", lat);
        mapBody.put("lng", lng);
        LogUtil.showRequestParams(mapBody);
        int CONN_SUCCESS = 111;
        int CONN_ERROR = -111;
        OkHttpUtil.getInstance().postResponseExecute(url, mapHeader, mapBody, "", mHandler, CONN_SUCCESS, CONN_ERROR);
    }


    /**
     * 请求-单车分类列表
     */
    public void requestBikeType(Handler mHandler) {
        Map<String, String> mapBody = new HashMap<String, String>();
        Map<String, String> mapHeader = new HashMap<String, String>();
        String url = "http://203.0.113.10/app.php/common/getCarType";
        // The body holds only the sid, and it is passed to LogUtil before sending, as with the
        // bike list.
        mapBody.put("sid", PreferenceUtil.getString("key_app_sid", ""));

        LogUtil.showRequestParams(mapBody);
        int CONN_SUCCESS = 110;
        int CONN_ERROR = -110;
        OkHttpUtil.getInstance().postResponseExecute(url, mapHeader, mapBody, "", mHandler, CONN_SUCCESS, CONN_ERROR);
    }

    public void requestPay(String money, String paytype, String business, Handler mHandler) {
    }



    /**
     * 支付的请求接口
     *
     * @param money    支付金额
     * @param paytype  支付方式
     * @param business 业务类型
     */
    public void requestPayParams(String money, String givemoney, String cardid, String paytype, String business, Handler mHandler) {
        String sid = PreferenceUtil.getString("key_app_sid", "");
        // The sid is read once into a local variable and put first, before the payment fields.
        String url = "http://203.0.113.10/app.php/user/pay";
        Map<String, String> mapHeader = new HashMap<String, String>();
        Map<String, String> mapBody = new HashMap<String, String>();
        mapBody.put("sid", sid);
        mapBody.put("money", money);
        mapBody.put("paytype", paytype);
        mapBody.put("business", business);
        // givemoney and cardid are optional: a null or empty value leaves the key out. For
        // example, cardid "" with givemoney "5" sends givemoney but no cardid.
        if (givemoney != null && !TextUtils.isEmpty(givemoney)) {
            mapBody.put("givemoney", givemoney);
        }
        if (cardid != null && !TextUtils.isEmpty(cardid)) {
            mapBody.put("cardid", cardid);
        }
        LogUtil.showRequestParams(mapBody);
        int CONN_SUCCESS = 140;
        int CONN_ERROR = -140;
        // paytype is passed in the tag slot, where most methods pass "", so the payment method
        // goes along with the request as well as in the body.
        OkHttpUtil.getInstance().postResponseExecute(url, mapHeader, mapBody, paytype, mHandler, CONN_SUCCESS, CONN_ERROR);
    }

    /**
     * 余额支付
     */
    public void requestBalancePayMent(String money, String cardid, Handler mHandler) {
        String sid = PreferenceUtil.getString("key_app_sid", "");
        String url = "http://203.0.113.10/app.php/user/balancePayMent";
        Map<String, String> mapHeader = new HashMap<String, String>();
        Map<String, String> mapBody = new HashMap<String, String>();
        mapBody.put("sid", sid);
        mapBody.put("money", money);
        // cardid is optional as in requestPayParams; money is always sent as given.
        if (cardid != null && !TextUtils.isEmpty(cardid)) {
            mapBody.put("cardid", cardid);
        }
        LogUtil.showRequestParams(mapBody);
        int CONN_SUCCESS = 123;
        int CONN_ERROR = -123;
        OkHttpUtil.getInstance().postResponseExecute(url, mapHeader, mapBody, "", mHandler, CONN_SUCCESS, CONN_ERROR);
    }

    /**
     * 请求-获取蓝牙密码
     *
     * @param carNumber    车辆编号
     * @param lockNumber   锁芯编号
     * @param bluetoothMac 蓝牙号
     */
    public void requestBikeBluetooth(String carNumber, String lockNumber, String bluetoothMac, Handler mHandler) {
        Map<String, String> mapBody = new HashMap<String, String>();
        Map<String, String> mapHeader = new HashMap<String, String>();
        String url = "http://203.0.113.10/app.php/car/getBluetooth";
        mapBody.put("sid", PreferenceUtil.getString("key_app_sid", ""));
        // Each identifier is added only when non-null and non-empty, so any subset can be sent.
        // For example, with only bluetoothMac given, the body holds just sid and bluetoothMac.
        if (!TextUtils.isEmpty(carNumber)) mapBody.put("carNumber", carNumber);
        if (!TextUtils.isEmpty(lockNumber)) mapBody.put("lockNumber", lockNumber);
        if (!TextUtils.isEmpty(bluetoothMac)) mapBody.put("bluetoothMac", bluetoothMac);
        int CONN_SUCCESS = 139;
        int CONN_ERROR = -139;
        OkHttpUtil.getInstance().postResponseExecute(url, mapHeader, mapBody, "", mHandler, CONN_SUCCESS, CONN_ERROR);
    }

    /**
     * 请求开锁
     *
     * @param carNumber 车辆编号
     * @param type      开锁方式
     */
    public void requestBikeUnlock(String carNumber, String type, Handler mHandler) {
        // Delegates with an empty voltageCell, which the overload then leaves out of the body;
        // both overloads share the 108/-108 pair.
        requestBikeUnlock(carNumber, type, "", mHandler);
    }

    /**
     * 请求开锁  带电压
     *
     * @param carNumber   车辆编号
     * @param type        开锁方式
     * @param voltageCell 电压，为空时不上传
     */
    public void requestBikeUnlock(String carNumber, String type, String voltageCell, Handler mHandler) {
        Map<String, String> mapBody = new HashMap<String, String>();
        Map<String, String> mapHeader = new HashMap<String, String>();
        String url = "http://203.0.113.10/app.php/car/unLock";
        mapBody.put("sid", PreferenceUtil.getString("key_app_sid", ""));
        mapBody.put("carNumber", carNumber);
        mapBody.put("type", type);
        // The location falls back to "0" when none is stored, so an unlock always carries lat and
        // lng. requestSubmitLocation, by contrast, sends nothing without a valid latitude.
        mapBody.put("lat", PreferenceUtil.getString("key_app_latitude", "0"));
        mapBody.put("lng", PreferenceUtil.getString("key_app_longitude", "0"));
        // voltageCell is added only when non-null and non-empty.
        if (!TextUtils.isEmpty(voltageCell)) {
            mapBody.put("voltageCell", voltageCell);
        }

        int CONN_SUCCESS = 108;
        int CONN_ERROR = -108;
        OkHttpUtil.getInstance().postResponseExecute(url, mapHeader, mapBody, "", mHandler, CONN_SUCCESS, CONN_ERROR);
    }

    /**
     * 请求-上锁请求
     * distance	骑行路径
     * routeStartTime	骑行开始时间
     * routeEndTime	骑行结束时间
     */
    public void requestBikeLock(String carId, String distance, String routeStartTime, String routeEndTime, Handler mHandler) {
        Map<String, String> mapBody = new HashMap<String, String>();
        Map<String, String> mapHeader = new HashMap<String, String>();
        String url = "http://203.0.113.10/app.php/car/closeLock";
        mapBody.put("sid", PreferenceUtil.getString("key_app_sid", ""));
        // All four ride fields are sent as given strings, with no empty or null checks.
        mapBody.put("carId", carId);
        mapBody.put("distance", distance);
        mapBody.put("routeStartTime", routeStartTime);
        mapBody.put("routeEndTime", routeEndTime);
        int CONN_SUCCESS = 114;
        int CONN_ERROR = -114;
        OkHttpUtil.getInstance().postResponseExecute(url, mapHeader, mapBody, "", mHandler, CONN_SUCCESS, CONN_ERROR);
    }

    /**
     * 请求-用户信用分明细记录
     */
    public void requestCreditScoreList(int page, Handler mHandler, int success, int fail) {
        Map<String, String> mapBody = new HashMap<String, String>();
        Map<String, String> mapHeader = new HashMap<String, String>();
        String url = "http://203.0.113.10/app.php/user/integralList";
        mapBody.put("sid", PreferenceUtil.getString("key_app_sid", ""));
        // Paging works as in requestBalanceDetail, with a fixed limit of "10" and caller-chosen
        // codes.
        mapBody.put("page", "" + page);
        mapBody.put("limit", "" + 10);
        OkHttpUtil.getInstance().postResponseExecute(url, mapHeader, mapBody, "", mHandler, success, fail);
    }

    /**
     * 请求-免押金使用单车申请
     */
    public void requestFreeDepositUseBike(Handler mHandler) {
        Map<String, String> mapHeader = new HashMap<>();
        Map<String, String> mapBody = new HashMap<>();
        String url = "http://203.0.113.10/app.php/user/Apply";
        // Sends only the sid under 128/-128.
        mapBody.put("sid", PreferenceUtil.getString("key_app_sid", ""));
        int CONN_SUCCESS = 128;
        int CONN_ERROR = -128;
        OkHttpUtil.getInstance().postResponseExecute(url, mapHeader, mapBody, "", mHandler, CONN_SUCCESS, CONN_ERROR);
    }

    /**
     * 请求-系统配置
     */
    public void requestSystemConfig(Handler mHandler) {
        Map<String, String> mapHeader = new HashMap<>();
        Map<String, String> mapBody = new HashMap<>();
        String url = "http://203.0.113.10/app.php/common/systemconfig";
        // The body is empty and carries no sid, so this request needs no stored session.
        int CONN_SUCCESS = 126;
        int CONN_ERROR = -126;
        OkHttpUtil.getInstance().postResponseExecute(url, mapHeader, mapBody, "", mHandler, CONN_SUCCESS, CONN_ERROR);
    }

    /**
     * 请求-程序更新最新版本
     */
    public void requestVersionUpdate(String type, Handler mHandler) {
        Map<String, String> mapHeader = new HashMap<>();
        Map<String, String> mapBody = new HashMap<>();
        String url = "http://203.0.113.10/app.php/common/version";
        // The type string is the only field, and no sid is sent.
        mapBody.put("type", type);
        int CONN_SUCCESS = 125;
        int CONN_ERROR = -125;
        OkHttpUtil.getInstance().postResponseExecute(url, mapHeader, mapBody, "", mHandler, CONN_SUCCESS, CONN_ERROR);
    }

    /**
     * 请求-获取验证码
     */
    public void requestValidationCode(String phone, Handler mHandler) {
        Map<String, String> mapHeader = new HashMap<>();
        Map<String, String> mapBody = new HashMap<>();
        String url = "http://203.0.113.10/app.php/common/getcode";
        // Only the phone is sent, with no sid, so a code can be requested before any session
        // exists.
        mapBody.put("phone", phone);
        int CONN_SUCCESS = 105;
        int CONN_ERROR = -105;
        OkHttpUtil.getInstance().postResponseExecute(url, mapHeader, mapBody, "", mHandler, CONN_SUCCESS, CONN_ERROR);
    }

    /**
     * 请求-发起注册
     */
    public void requestRegister(String phone, String authcode, String friendPhone, Handler mHandler) {
        Map<String, String> mapHeader = new HashMap<>();
        Map<String, String> mapBody = new HashMap<>();
        String url = "http://203.0.113.10/app.php/common/register";
        mapBody.put("phone", phone);
        mapBody.put("authcode", authcode);
        // phoneType is fixed at "1" here and in requestLogin.
        mapBody.put("phoneType", "1");
        // friendPhone is added only when non-empty; it must be non-null because isEmpty is called
        // on it.
        if (!friendPhone.isEmpty()) {
            mapBody.put("friendPhone", friendPhone);
        }
        int CONN_SUCCESS = 104;
        int CONN_ERROR = -104;
        OkHttpUtil.getInstance().postResponseExecute(url, mapHeader, mapBody, "", mHandler, CONN_SUCCESS, CONN_ERROR);
    }

    /**
     * 请求-发起登录
     */
    public void requestLogin(String Tag, String phone, String authcode, String sid, Handler mHandler) {
        // Without a network connection the call shows the tv_network_fault toast and sends
        // nothing. The Handler receives nothing from this call.
        if (!CommonUtils.isNetWorkConnected(MyApplication.instance.getContext())) {
            ToastUtil.showMsg(StringUtil.getString(R.string.tv_network_fault));
        } else {
            String reqUrl = "http://203.0.113.10/app.php/common/login";
            Map<String, String> mapBody = new HashMap<>();
            Map<String, String> mapHeader = new HashMap<>();
            // A non-empty sid means a session login: phone and authcode are not sent. An empty sid
            // sends phone and authcode instead. For example, sid "" sends phone, authcode,
            // phoneType and phoneMode. sid must be non-null because length() is called on it.
            if (sid.length() > 0) {
                mapBody.put("sid", sid);
            } else {
                mapBody.put("phone", phone);
                mapBody.put("authcode", authcode);
            }
            mapBody.put("phoneType", "1");
            // phoneMode is the device model reported by SystemUtil.getSystemModel.
            mapBody.put("phoneMode", SystemUtil.getSystemModel());
            int CONN_SUCCESS = 102;
            int CONN_ERROR = -102;
            // The caller's Tag goes in the tag slot, where most other methods pass "".
            OkHttpUtil.getInstance().postResponseExecute(reqUrl, mapHeader, mapBody, Tag, mHandler, CONN_SUCCESS, CONN_ERROR);
        }
    }
}
