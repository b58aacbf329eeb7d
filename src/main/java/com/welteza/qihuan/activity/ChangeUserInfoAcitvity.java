/*
 * Screen for editing the user's nickname. It fills a text field from the launching intent and
 * shows a confirm button in the title bar. On confirm it returns the entered text to the caller
 * with result code 99 under the extra "nickname". onCreate runs initView before initData because
 * the bound views must exist before they are filled.
 */
package com.welteza.qihuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.utils.StatusBarCompat;
import com.welteza.qihuan.utils.ToastUtil;

/**
 * 修改昵称
 *
 */
public class ChangeUserInfoAcitvity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_title_right)
    TextView tvTitleRight;
    @Bind(R.id.et_content)
    EditText etContent;

    /**
     * Default used when the intent has no "status" extra, so a launch without it still opens in
     * nickname mode.
     */
    private final int STATUS_NICKNAME = 1;
    private int mStatus;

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

    private void initView() {
        setContentView(R.layout.activity_change_userinfo);
        // Must follow setContentView, since binding looks the views up in the layout that was just
        // set.
        ButterKnife.bind(this);
        StatusBarCompat.compat(this);
        MyApplication.instance.addActivity(this);

    }

    private void initData() {
        mStatus = getIntent().getIntExtra("status", STATUS_NICKNAME);
        String content = getIntent().getStringExtra("content");
        etContent.setText(content);
        // Stays empty for any status other than STATUS_NICKNAME, which leaves the title blank.
        String title = "";
        switch (mStatus) {
            case STATUS_NICKNAME:
                title = getString(R.string.nickname_change);
                break;
        }
        tvTitle.setText(title);
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(R.string.confirm);
    }


    @OnClick({R.id.iv_back, R.id.tv_title_left, R.id.tv_title_right})
    public void myOnClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_title_left:
                finish();
                break;
            case R.id.tv_title_right:
                String content = etContent.getText().toString();
                switch (mStatus) {
                    case STATUS_NICKNAME:
                        // An empty field shows a hint toast and returns early, so the screen stays
                        // open and no result is set.
                        if (content.isEmpty()) {
                            ToastUtil.showMsg(getString(R.string.input_nickname));
                            return;
                        }
                        intent = new Intent();
                        intent.putExtra("nickname", content);
                        // The launching activity receives result code 99 in onActivityResult, with
                        // the text under the "nickname" extra.
                        setResult(99, intent);
                        finish();
                        break;
                }
                break;
        }
    }




}
