/*
 * Holds the app-wide singleton. onCreate sets up the image, map, crash-report, share and
 * photo-picker libraries once per process. After that, the instance serves as an in-memory store
 * that screens reach through the static instance field. Screens register themselves in the
 * activity list and exchange user info, bike types, system settings, the pay action, the unlock
 * time and two bitmaps through the getters and setters. Nothing in this class writes that state to
 * storage, so it lasts only as long as the process.
 */
package com.welteza.qihuan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.welteza.qihuan.model.ModelBikeType;
import com.welteza.qihuan.model.ModelUserInfo;
import com.welteza.qihuan.model.SystemConfigModel;
import com.welteza.qihuan.photo.loader.FrescoImageLoader;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.Date;
import java.util.LinkedList;

public class MyApplication extends Application {

    /**
     * Set at the start of onCreate, so reading it before the Application has been created yields
     * null.
     */
    public static MyApplication instance;

    private LinkedList<Activity> mActivitys;
    private LinkedList<ModelBikeType> mBikeTypeList;
    private Context mContext;
    private ModelUserInfo mModelUserInfo;
    private String mActionPay;
    private SystemConfigModel mSystemConfigModel;//系统参数
    private String mUnlockTime;//开锁时间
    private Bitmap mBitmapBase;
    private Bitmap mBitmapRed;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        //初始化Fresco
        Fresco.initialize(this);
        //初始化百度地图SDK
        SDKInitializer.initialize(this);
        //初始化腾讯bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        //初始化友盟分享
        UMShareAPI.get(this);
        PlatformConfig.setAlipay("YOUR_ALIPAY_APP_ID");//支付宝开放平台
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");//微信开放平台
        //初始化照片选择器
        ThemeConfig theme = ThemeConfig.DARK;
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableEdit(true)
                .setEnableCrop(true)
                .setEnableRotate(true)
                .setCropSquare(true)
                .setEnablePreview(true)
                .build();
        // Fresco.initialize runs earlier in onCreate, before this config hands GalleryFinal a
        // FrescoImageLoader.
        CoreConfig coreConfig = new CoreConfig.Builder(this, new FrescoImageLoader(this), theme)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(null)
                .setNoAnimcation(true)
                .build();
        GalleryFinal.init(coreConfig);
    }

    public Context getContext() {
        if (mContext == null) mContext = getApplicationContext();
        return mContext;
    }

    /**
     * Created lazily on first call, so callers never receive null here.
     */
    public LinkedList<Activity> getActivitys() {
        if (mActivitys == null) mActivitys = new LinkedList<>();
        return mActivitys;
    }

    public void addActivity(Activity activity) {
        getActivitys().add(activity);
    }

    public LinkedList<ModelBikeType> getBikeTypeList() {
        return mBikeTypeList;
    }

    public void setBikeTypeList(LinkedList<ModelBikeType> mBikeTypeList) {
        this.mBikeTypeList = mBikeTypeList;
    }

    public ModelUserInfo getModelUserInfo() {
        return mModelUserInfo;
    }

    public void setModelUserInfo(ModelUserInfo mModelUserInfo) {
        this.mModelUserInfo = mModelUserInfo;
    }

    /**
     * Returns an empty string instead of null, so callers can compare or concatenate without a
     * null check.
     */
    public String getmActionPay() {
        return mActionPay == null ? "" : mActionPay;
    }

    public void setmActionPay(String mActionPay) {
        this.mActionPay = mActionPay;
    }

    public SystemConfigModel getmSystemConfigModel() {
        return mSystemConfigModel;
    }

    public void setmSystemConfigModel(SystemConfigModel mSystemConfigModel) {
        this.mSystemConfigModel = mSystemConfigModel;
    }

    /**
     * Lazily stamps the unlock time in whole epoch seconds by keeping the first 10 digits of the
     * current millisecond count; for example, a 13-digit 1234567890123 becomes 1234567890. The
     * value is cached and returned unchanged until setmUnlockTime replaces it, and setting null or
     * an empty string makes the next call stamp a fresh time.
     */
    public String getmUnlockTime() {
        if (mUnlockTime == null || TextUtils.isEmpty(mUnlockTime)) {
            String unlockTime = "" + new Date().getTime();
            if (unlockTime.length() > 10) unlockTime = unlockTime.substring(0, 10);
            mUnlockTime = unlockTime;
        }
        return mUnlockTime;
    }

    public void setmUnlockTime(String mUnlockTime) {
        this.mUnlockTime = mUnlockTime;
    }

    public Bitmap getmBitmapBase() {
        return mBitmapBase;
    }

    public void setmBitmapBase(Bitmap mBitmapBase) {
        this.mBitmapBase = mBitmapBase;
    }

    public Bitmap getmBitmapRed() {
        return mBitmapRed;
    }

    public void setmBitmapRed(Bitmap mBitmapRed) {
        this.mBitmapRed = mBitmapRed;
    }
}
