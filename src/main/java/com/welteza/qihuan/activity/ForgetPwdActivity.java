/*
 * Runs the reset-password screen: it validates the phone number, the ID card number and the new
 * password typed twice, then posts them to the server and reacts to the outcome. onCreate inflates
 * and binds the views before initData touches them, and myOnClick dispatches every bound click. A
 * valid submit shows a loading dialog and calls reqResetPwd, which hands mHandler and the codes
 * 103 and -103 to OkHttpUtil. disposeData later closes the dialog and either reports failure, or
 * reports success and finishes the activity. The two show-password flags track whether each
 * password box is currently unmasked.
 */
package com.welteza.qihuan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.dialog.SimpleDialog;
import com.welteza.qihuan.okhttp.OkHttpUtil;
import com.welteza.qihuan.utils.CommonUtils;
import com.welteza.qihuan.utils.IDCardVerifyUtil;
import com.welteza.qihuan.utils.LogUtil;
import com.welteza.qihuan.utils.StatusBarCompat;
import com.welteza.qihuan.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
* 忘记密码
*/

public class ForgetPwdActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_idcard)
    EditText etIdCard;
    @Bind(R.id.et_new_pwd)
    EditText etNewPwd;
    @Bind(R.id.et_algin_new_pwd)
    EditText etAlginNewPwd;
    @Bind(R.id.btn_submit)
    Button btnSubmit;
    @Bind(R.id.iv_show_newpwd)
    ImageView ivShowNewPwd;
    @Bind(R.id.iv_show_newpwd2)
    ImageView ivShowNewPwd2;

    /**
     * Created along with the activity on the main thread, so the messages it receives are handled
     * there and may touch views. It keeps only a weak reference to this activity.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * False means the box is masked. Each tap on the matching eye icon flips the flag, and
     * myOnClick picks the transformation and the icon from the new value.
     */
    private boolean showStatusNew;
    private boolean showStatusNew2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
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
     * Only 103 and -103 are acted on; they match the codes passed to postResponseExecute in
     * reqResetPwd. Any other what value leaves the loading dialog open.
     */
    private void disposeData(Message msg) {
        switch (msg.what) {
            case -103:
                SimpleDialog.cancelLoadingHintDialog();
                ToastUtil.showMsg(getString(R.string.reset_pwd_fail));
                break;
            case 103:
                SimpleDialog.cancelLoadingHintDialog();
                ToastUtil.showMsg(getString(R.string.reset_pwd_success));
                // finish runs only on success, so after a failure the user stays on the form with
                // the inputs kept.
                finish();
                break;
            default:
                break;
        }
    }

    private void initView() {
        // The content must be set before ButterKnife.bind, because its required-view lookups fail
        // if the layout is not yet inflated.
        setContentView(R.layout.activity_forget_pwd);
        StatusBarCompat.compat(this);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
    }

    private void initData() {
        // Runs after initView, since tvTitle is null until binding has happened.
        tvTitle.setText(getString(R.string.reset_pwd));

        showStatusNew = false;
        showStatusNew2 = false;
    }

    @OnClick({R.id.iv_back, R.id.tv_title, R.id.iv_show_newpwd, R.id.iv_show_newpwd2, R.id.btn_submit})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_title:
                finish();
                break;
            case R.id.iv_show_newpwd:
                // Example: the first tap turns false into true, so the text shows unmasked through
                // HideReturnsTransformationMethod and the icon becomes show2. A second tap masks
                // it again and restores the show icon.
                showStatusNew = !showStatusNew;
                if (showStatusNew) {
                    etNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivShowNewPwd.setBackgroundResource(R.drawable.show2);
                } else {
                    etNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivShowNewPwd.setBackgroundResource(R.drawable.show);
                }
                break;
            case R.id.iv_show_newpwd2:
                showStatusNew2 = !showStatusNew2;
                if (showStatusNew2) {
                    etAlginNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivShowNewPwd2.setBackgroundResource(R.drawable.show2);
                } else {
                    etAlginNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivShowNewPwd2.setBackgroundResource(R.drawable.show);
                }
                break;
            case R.id.btn_submit:
                String phone = etPhone.getText().toString();
                String identity = etIdCard.getText().toString();
                String password = etNewPwd.getText().toString();
                String rpassword = etAlginNewPwd.getText().toString();
                // The loading dialog is shown only when validation passes, and disposeData closes
                // it again.
                if (checkData(phone, identity, password, rpassword)) {
                    SimpleDialog.showLoadingHintDialog(this, 4);
                    reqResetPwd(phone, identity, password, rpassword);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in order: phone, ID card, then password. The first failure shows one toast
     * and ends the checks, and true is returned only when every check passes.
     */
    private boolean checkData(String phone, String identity, String password, String rpassword){
        boolean valid = false;
        if (!CommonUtils.isMobile(phone)) {
            ToastUtil.showMsg(getString(R.string.please_input_phone_number));
        } else {
            try {
                // IDCardValidate returns this exact message for a valid ID card number
                if (!IDCardVerifyUtil.IDCardValidate(identity).equals("\u8be5\u8eab\u4efd\u8bc1\u6709\u6548\uff01")) {
                    ToastUtil.showMsg(getString(R.string.input_valid_idcard_hint));
                    return valid;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                ToastUtil.showMsg(getString(R.string.input_valid_idcard_hint));
                return valid;
            }
            if(password.length() < 6 && rpassword.length() < 6){
                ToastUtil.showMsg(getString(R.string.pwd_under_6));
            } else if(!password.equals(rpassword)){
                ToastUtil.showMsg(getString(R.string.input_pwd_inconformity));
            } else {
                valid = true;
            }
        }
        return valid;
    }

    private void reqResetPwd(String phone, String identity, String password, String rpassword){
        String url = "http://203.0.113.10/app.php/";
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone",phone);
        params.put("identity",identity);
        params.put("password",password);
        params.put("rpassword",rpassword);

        // keep passwords out of the log
        Map<String, String> logParams = new HashMap<String, String>(params);
        // logParams is a copy of params, so these writes change only what is logged; the request
        // still sends the real passwords.
        logParams.put("password", "***");
        logParams.put("rpassword", "***");
        LogUtil.showRequestParams(logParams);
        OkHttpUtil.getInstance().postResponseExecute(url, new HashMap<String, String>(), params, "", mHandler, 103, -103);
    }

    /**
     * The class is static, so it holds no implicit reference to the activity. With the weak
     * reference, a reply that comes after the activity has been collected is simply dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<ForgetPwdActivity> mActivity;
        public MyHandler(ForgetPwdActivity mActivity) {
            this.mActivity = new WeakReference<ForgetPwdActivity>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(mActivity.get() != null){
                mActivity.get().disposeData(msg);
            }
        }
    }
}
