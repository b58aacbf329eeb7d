package com.welteza.qihuan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.utils.StatusBarCompat;

/**
 * Shows the user service agreement (from the login screen's agreement link); the other text
 * pages extend it with their own title and content.
 */
public class UserAgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        MyApplication.instance.addActivity(this);
        StatusBarCompat.compat(this);

        ((TextView) findViewById(R.id.tv_title)).setText(pageTitle());
        ((TextView) findViewById(R.id.tv_page_content)).setText(pageContent());
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected int pageTitle() {
        return R.string.title_user_agreement;
    }

    protected int pageContent() {
        return R.string.user_agreement_content;
    }
}
