/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, birthday, phone,
 * verification state and app version. Server replies and dialog choices both arrive as Messages on
 * a weakly held Handler and are dispatched by message code in disposeData; a successful profile
 * fetch stores the model and reruns initData to refill the views. Edits are sent with
 * requestSaveUserInfo, and a successful save triggers a fresh profile fetch, so the screen shows
 * the saved state. onResume refetches profile and version info on every return to the screen, and
 * onStart asks for storage permission whenever it is missing.
 */
package com.welteza.qihuan.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.appupdate.AppInnerDownLoder;
import com.welteza.qihuan.dialog.DialogLogoutActivity;
import com.welteza.qihuan.dialog.DialogVersionUpdateActivity;
import com.welteza.qihuan.dialog.SimpleDialog;
import com.welteza.qihuan.fresco.ViewFactory;
import com.welteza.qihuan.model.ModelUserInfo;
import com.welteza.qihuan.model.ModelVersionUpdate;
import com.welteza.qihuan.okhttp.HttpParameterUtil;
import com.welteza.qihuan.utils.CommonUtils;
import com.welteza.qihuan.utils.PreferenceUtil;
import com.welteza.qihuan.utils.StatusBarCompat;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Also receives the birthday picker's result through OnDateSetListener and the permission
 * callbacks through EasyPermissions.
 */
public class MyInfoActivity extends AppCompatActivity implements OnDateSetListener, EasyPermissions.PermissionCallbacks {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_nickname)
    TextView tvNickname;
    @Bind(R.id.tv_sex)
    TextView tvSex;
    @Bind(R.id.tv_birthday)
    TextView tvBirthday;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.tv_another_name)
    TextView tvAnotherName;
    @Bind(R.id.sdv_top_img)
    SimpleDraweeView sdvTopImg;
    @Bind(R.id.tv_version)
    TextView tvVersion;
    @Bind(R.id.iv_user)
    ImageView ivUser;
    @Bind(R.id.tv_new_version)
    TextView tvNewVersion;
    @Bind(R.id.sdv_avatar)
    SimpleDraweeView sdvAvatar;

    /**
     * Local message codes 1, 4 and 5 share mHandler with the server reply codes 112, 117, 125 and
     * their negatives, so new codes must not collide with either set.
     */
    private final int WHAT_HANDLER_SELECT_IMAGE = 1;            //选择头像弹框
    private final int REQUEST_CODE_CAMERA = 2;                  //相机选取的Code
    private final int REQUEST_CODE_GALLERY = 3;                 //相册选取的Code
    private final int WHAT_HANDLER_CHANGE_PHONE = 4;            //修改手机号码弹框
    private final int WHAT_HANDLER_SEX = 5;                     //弹框修改性别

    /**
     * Created with the activity, so it is ready before onResume sends the first requests that
     * reply through it.
     */
    private MyHandler mHandler = new MyHandler(this);
    private TimePickerDialog mDialogYearMonthDay;
    private String mImagePath;
    /**
     * Index 0 is woman and index 1 is man; the sex dialog's selected index arrives as arg1 and is
     * mapped to a server code in disposeData.
     */
    String[] mSexs;
    private ModelUserInfo mModelUserInfo;
    private ModelVersionUpdate mModelVersionUpdate;


    /**
     * initView must run before initData because initData writes to fields that ButterKnife.bind
     * fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    /**
     * Runs on every start, so a permission denied earlier is asked for again the next time the
     * screen comes to the front.
     */
    @Override
    protected void onStart() {
        super.onStart();
        requestPermissions();
    }

    /**
     * Refreshing here rather than in onCreate picks up changes made in the screens this one opens,
     * such as phone verification.
     */
    @Override
    protected void onResume() {
        super.onResume();
        HttpParameterUtil.getInstance().requestUserInfo(mHandler);
        HttpParameterUtil.getInstance().requestVersionUpdate("1", mHandler);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds views, applies the status bar styling and registers the activity with the application,
     * in that order after the layout is set.
     */
    private void initView() {
        setContentView(R.layout.activity_my_info);
        ButterKnife.bind(this);
        StatusBarCompat.compat(this);
        MyApplication.instance.addActivity(this);

    }

    /**
     * Runs once from onCreate with no user model yet, filling only the static parts, and again
     * after each successful profile fetch, when it also fills the user fields; each run rebuilds
     * the sex labels and the date picker.
     */
    private void initData() {
        mSexs = new String[]{getString(R.string.text_woman), getString(R.string.text_man)};

        tvTitle.setText(R.string.text_personal_info);
        tvVersion.setText(CommonUtils.getVersionName(this));
        // Default avatar used when no avatar has been stored yet or the stored one fails the
        // extension check below.
        String defaultUri = "res://2131099797/2130837594";
        String avatar = PreferenceUtil.getString("key_app_avatar", defaultUri);
        // 保存的头像地址末尾不含扩展名时使用默认头像
        if (avatar.length() > 10) {
            // Takes the last six characters: for a value ending in "/a/photo.jpg" they are
            // "to.jpg" and hold a dot, so it is kept; a value ending in "/a/123456" gives
            // "123456", no dot, so the default is used. Values of ten characters or fewer skip the
            // check and are used as they are.
            String substring = avatar.substring((avatar.length() - 6), avatar.length());
            boolean isImage = substring.contains(".");
            if (!isImage) {
                avatar = defaultUri;
            }
        }
        String defaultSdv = "res://2131099797/2130837721";
        ViewFactory.bind(sdvTopImg, defaultSdv);

        ViewFactory.bindCircle(sdvAvatar, avatar);

        // The picker spans from 80 years before now to 10 years after, using 365-day years, so
        // leap days are ignored: 80 years is 80 × 365 × 86,400,000 = 2,522,880,000,000 ms.
        mDialogYearMonthDay = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setMinMillseconds(System.currentTimeMillis() - 80L * 365 * 24 * 60 * 60 * 1000L)
                .setMaxMillseconds(System.currentTimeMillis() + 10L * 365 * 24 * 60 * 60 * 1000L)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.statusBarColor))
                .setCallBack(this)
                .setTitleStringId(getString(R.string.birthday_select))
                .setYearText("")
                .setMonthText("")
                .setDayText("")
                .setCancelStringId(getString(R.string.cancel))
                .setSureStringId(getString(R.string.btn_ok))
                .build();

        // Null on the first run from onCreate; set only when a profile fetch succeeds with code
        // 112.
        if (mModelUserInfo != null) {
            String nickname = "";
            if (mModelUserInfo.getNickname().isEmpty()) {
                nickname = getString(R.string.text_not_setting);
            } else {
                nickname = mModelUserInfo.getNickname();
            }
            String sex = getString(R.string.text_not_setting);
            // Server sex code 0 shows man and 1 shows woman; any other value keeps the "not set"
            // text, matching the reverse mapping used when saving.
            if (mModelUserInfo.getSex() == 0) {
                sex = getString(R.string.text_man);
            } else if (mModelUserInfo.getSex() == 1) {
                sex = getString(R.string.text_woman);
            }
            String birthday = getString(R.string.text_not_setting);
            if (!mModelUserInfo.getBirthday().isEmpty()) {
                birthday = mModelUserInfo.getBirthday();
            }
            String anotghername = "";
            if (mModelUserInfo.getIsCertificate() == 1) {
                anotghername = getString(R.string.text_authenticate_user);
            } else {
                anotghername = getString(R.string.text_not_authentication_hint);
            }


            // The user icon is hidden once verified and is never made visible again here.
            if (mModelUserInfo.getIsCertificate() == 1) {
                ivUser.setVisibility(View.GONE);
            }
            tvNickname.setText(nickname);
            // The header name uses a different fallback text than the nickname row, so nickname is
            // recomputed after tvNickname has been set.
            if (mModelUserInfo.getNickname().isEmpty()) {
                nickname = getString(R.string.text_smlmd);
            } else {
                nickname = mModelUserInfo.getNickname();
            }
            tvName.setText(nickname);
            tvSex.setText(sex);
            tvBirthday.setText(birthday);
            tvPhone.setText(mModelUserInfo.getPhone());
            tvAnotherName.setText(anotghername);

        }

    }

    //弹出框选择生日
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {

        // The picked date is shown at once and saved as yyyy-MM-dd in the fourth slot of
        // requestSaveUserInfo; the other slots are left empty.
        String text = getDateToString(millseconds);
        tvBirthday.setText(text);
        HttpParameterUtil.getInstance().requestSaveUserInfo("", "", "", text, mHandler);
    }

    //时间转换
    public String getDateToString(long time) {
        // Formats with the device's default time zone, so the shown day is the local calendar day
        // of the picked instant.
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(d);
    }

    /**
     * Runs on the main thread through MyHandler, so it may touch views directly.
     */
    @SuppressLint("SetTextI18n")
    private void disposeData(Message msg) {
        // Codes 1, 4 and 5 come from this screen's dialogs; 112, 117, 125 and their negatives come
        // from HttpParameterUtil requests given mHandler.
        switch (msg.what) {
            case WHAT_HANDLER_SELECT_IMAGE: {
                FunctionConfig functionConfig = new FunctionConfig.Builder()
                        .setEnableCamera(true)//是否开启拍照
                        .setEnableEdit(true)//是否开启编辑
                        .setEnableCrop(true)//是否开启裁剪
                        .setEnableRotate(true)//是否开启旋转
                        .setCropSquare(true)//裁剪是否为正方形
                        .setEnablePreview(true)//启用预览
                        .build();
                // arg1 of 1 opens the camera and any other value a single gallery pick; both
                // report to mOnHanlderResultCallback with square cropping.
                if (msg.arg1 == 1) {
                    GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback);
                } else {
                    GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                }
            }
            break;
            case WHAT_HANDLER_SEX: {
                // Sex choice: picking index 0 (woman) sends code "1" and index 1 (man) sends "0",
                // the same mapping initData reads back; it is sent in the third slot.
                String sex = mSexs[msg.arg1];
                String sexCode;
                if (msg.arg1 == 0) {
                    sexCode = "1";
                } else {
                    sexCode = "0";
                }
                tvSex.setText(sex);
                HttpParameterUtil.getInstance().requestSaveUserInfo("", "", sexCode, "", mHandler);
            }
            break;
            // Failure only closes the loading dialog; the value already written to the view stays
            // until the next refetch.
            case -117: // 保存用户信息失败
                SimpleDialog.cancelLoadingHintDialog();
                break;
            // On success obj holds the avatar string; an empty one leaves the stored avatar
            // unchanged, and the refetch that follows updates the views.
            case 117: { // 保存用户信息成功
                SimpleDialog.cancelLoadingHintDialog();
                String avatar = (String) msg.obj;
                if (!avatar.isEmpty()) {
                    PreferenceUtil.commitString("key_app_avatar", avatar);
                }
                HttpParameterUtil.getInstance().requestUserInfo(mHandler);
            }
            break;
            // Shows the label only when the server's build number is higher than the installed
            // one, for example 12 against 11; otherwise INVISIBLE keeps its layout space.
            case 125: // 版本更新信息
                mModelVersionUpdate = (ModelVersionUpdate) msg.obj;
                if (mModelVersionUpdate.getNo() > CommonUtils.getVersionCode(this)) {
                    tvNewVersion.setText(getString(R.string.new_version) + mModelVersionUpdate.getVersion());
                    tvNewVersion.setVisibility(View.VISIBLE);
                } else {
                    tvNewVersion.setVisibility(View.INVISIBLE);
                }
                break;
            case -112: // 获取用户信息失败
                SimpleDialog.cancelLoadingHintDialog();
                break;
            // The fetched model is shared through the application, its avatar is stored for
            // initData to read, and initData then refills the screen.
            case 112: // 获取用户信息成功
                SimpleDialog.cancelLoadingHintDialog();
                mModelUserInfo = (ModelUserInfo) msg.obj;
                MyApplication.instance.setModelUserInfo(mModelUserInfo);
                PreferenceUtil.commitString("key_app_avatar", mModelUserInfo.getAvatar());
                initData();
                break;
            // Only arg1 of 1, the confirm choice, opens phone verification with the current
            // number; any other choice does nothing.
            case WHAT_HANDLER_CHANGE_PHONE: {
                if (msg.arg1 == 1) {
                    Intent intent = new Intent(MyInfoActivity.this, VerificationPhoneActivity.class);
                    intent.putExtra("phone", mModelUserInfo.getPhone());
                    startActivity(intent);
                }
            }
            break;
        }
    }

    /**
     * Shows each returned photo in the avatar view as it loops; after the loop mImagePath holds
     * the last path, which is uploaded once in the first slot of requestSaveUserInfo.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                for (PhotoInfo photoInfo : resultList) {
                    Log.e("photoInfo", photoInfo.getPhotoPath());
                    mImagePath = photoInfo.getPhotoPath();
                    String avatar = "file://2131099797" + photoInfo.getPhotoPath();
                    ViewFactory.bindCircle(sdvAvatar, avatar);
                }
                HttpParameterUtil.getInstance().requestSaveUserInfo(mImagePath, "", "", "", mHandler);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Errors from the camera or gallery are only shown as a toast; the avatar and stored
            // path are not touched.
            Toast.makeText(MyInfoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Dispatches on resultCode, not requestCode: 99 carries a new nickname from the edit screen,
     * and 97 carries a download url from the version dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 99) {
            // The nickname is shown at once and sent in the second slot of requestSaveUserInfo.
            String name = data.getStringExtra("nickname");
            tvNickname.setText(data.getStringExtra("nickname"));
            HttpParameterUtil.getInstance().requestSaveUserInfo("", name, "", "", mHandler);

        } else if (resultCode == 97) {
            // The url from the version dialog is handed to AppInnerDownLoder with the app name for
            // the apk download.
            String url = data.getStringExtra("url");
            AppInnerDownLoder.downLoadApk(MyInfoActivity.this, url, getString(R.string.app_name));
        }
    }

    /**
     * Each id listed here must also be wired in the generated binder, which is what actually
     * attaches the listeners.
     */
    @OnClick({R.id.iv_back, R.id.rl_nickname, R.id.rl_sex, R.id.rl_birthday, R.id.rl_phone, R.id.rl_another_name, R.id.rl_version, R.id.tv_nickname, R.id.tv_birthday, R.id.tv_sex, R.id.tv_another_name, R.id.tv_phone, R.id.tv_version, R.id.sdv_avatar, R.id.btn_loginout})
    public void myOnClick(View view) {
        // Each row container and the text inside it share one case, so a tap on either gives the
        // same action.
        switch (view.getId()) {
            case R.id.iv_back:      //返回
                finish();
                break;
            // The selection dialog reports back through mHandler with code 1 and the choice in
            // arg1.
            case R.id.sdv_avatar: {   //修改头像
                SimpleDialog.showSelectImgDialog("", mHandler, WHAT_HANDLER_SELECT_IMAGE, this);
            }
            break;
            // Request code 1 is not checked on return; the edit screen's result code 99 is what
            // applies the new nickname.
            case R.id.rl_nickname: //修改昵称
            case R.id.tv_nickname: {
                String nickname = "";
                if (mModelUserInfo != null) {
                    nickname = mModelUserInfo.getNickname();
                }
                Intent intent = new Intent(this, ChangeUserInfoAcitvity.class);
                intent.putExtra("status", 1);
                intent.putExtra("content", nickname);
                startActivityForResult(intent, 1);
            }
            break;
            case R.id.rl_sex: // 修改性别
            case R.id.tv_sex: {
                SimpleDialog.showGetListItemDialog(getString(R.string.text_sex), mSexs, WHAT_HANDLER_SEX, mHandler, this);
            }
            break;
            case R.id.rl_birthday: //修改生日
            case R.id.tv_birthday: {
                mDialogYearMonthDay.show(getSupportFragmentManager(), "year_month_day");
            }
            break;
            case R.id.rl_phone: // 修改手机号码
            case R.id.tv_phone: {
                if (mModelUserInfo != null) {
                    String content = getString(R.string.change_binding_phone_start) + mModelUserInfo.getPhone() + getString(R.string.change_binding_phone_end);
                    SimpleDialog.showBaseDialog(content, "", getString(R.string.continue_to_modify), mHandler, WHAT_HANDLER_CHANGE_PHONE, this);
                }
            }
            break;
            // Opens verification only when the user is not yet certified (0); certified users and
            // a missing profile get no action.
            case R.id.rl_another_name:  //提升身份 / 修改真实姓名
            case R.id.tv_another_name:
                if (mModelUserInfo != null) {
                    if (mModelUserInfo.getIsCertificate() == 0) {
                        Intent intent = new Intent(this, VerificationInfoActivity.class);
                        intent.putExtra("activity", "MyInfoActivity");
                        intent.putExtra("status", 2);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.rl_version:     //版本号
            case R.id.tv_version: {
                // With no version info yet, the tap only asks for it again and returns; the next
                // tap can open the dialog once code 125 has arrived.
                if (mModelVersionUpdate == null) {
                    HttpParameterUtil.getInstance().requestVersionUpdate("1", mHandler);
                    return;
                }
                // The update dialog opens only for a newer build; its result code 97 starts the
                // download in onActivityResult.
                if (mModelVersionUpdate.getNo() > CommonUtils.getVersionCode(this)) {
                    Intent intent = new Intent(this, DialogVersionUpdateActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", mModelVersionUpdate);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2);
                }
            }
            break;
            case R.id.btn_loginout: {
                Intent myIntent = new Intent(this, DialogLogoutActivity.class);
                startActivity(myIntent);
            }
            break;
        }
    }

    /**
     * Static with a weak reference, so a reply still queued after the activity is gone does not
     * keep it in memory.
     */
    private static class MyHandler extends Handler {
        private WeakReference<MyInfoActivity> mActivity;

        public MyHandler(MyInfoActivity mActivity) {
            this.mActivity = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has been collected the message is dropped without effect.
            if (mActivity.get() != null) {
                mActivity.get().disposeData(msg);
            }
        }
    }

    /**
     * Forwarding the result to EasyPermissions lets it call onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Both permission callbacks are empty, so grant or denial changes nothing here.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> permissions) {

    }


    /**
     * Read and write storage permissions are checked and requested together as one group.
     */
    String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    //申请读写存储权限
    private void requestPermissions() {
        // Requests only when at least one permission is missing, using request code
        // RC_STORAGE_PERM and an explanation string.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.ask_for_phone_storage),
                    RC_STORAGE_PERM, perms);
        }
    }

    /**
     * An instance field, so it is set when the activity is constructed, before onStart first uses
     * it.
     */
    private final int RC_STORAGE_PERM = 1;

}
