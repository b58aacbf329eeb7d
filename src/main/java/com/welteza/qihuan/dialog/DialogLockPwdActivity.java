/*
 * Shows a lock password passed as the "password" extra, one character per box across four
 * TextViews, and closes when the submit view is tapped. initView inflates and binds the layout
 * before initData fills the boxes, because initData needs the bound fields.
 */
package com.welteza.qihuan.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.activity.BaseActivity;

public class DialogLockPwdActivity extends BaseActivity {
    @Bind(R.id.tv_pwd_1)
    TextView tvPwd1;
    @Bind(R.id.tv_pwd_2)
    TextView tvPwd2;
    @Bind(R.id.tv_pwd_3)
    TextView tvPwd3;
    @Bind(R.id.tv_pwd_4)
    TextView tvPwd4;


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
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns false without calling super, so it skips the default key handling,
        // while every other key falls through to super.onKeyDown.
        if (keyCode == event.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @OnClick({R.id.tv_submit})
    public void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                finish();
                break;
        }
    }

    private void initView() {
        setContentView(R.layout.dialog_lock_pwd);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
    }

    /**
     * The password must be non-null, since a missing extra throws NullPointerException at
     * length(). Characters past the fourth are ignored, and a shorter password leaves the later
     * boxes as the layout set them; for example, "73" sets tvPwd1 to 7 and tvPwd2 to 3.
     */
    private void initData() {
        String password = getIntent().getStringExtra("password");
        for (int i = 0; i < password.length(); i++) {
            // substring(i, i + 1) takes one char at a time as a String, ready for setText.
            String str = password.substring(i, i + 1);
            switch (i) {
                case 0:
                    tvPwd1.setText(str);
                    break;
                case 1:
                    tvPwd2.setText(str);
                    break;
                case 2:
                    tvPwd3.setText(str);
                    break;
                case 3:
                    tvPwd4.setText(str);
                    break;
            }

        }
    }
}
