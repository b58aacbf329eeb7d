package com.welteza.qihuan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.utils.StatusBarCompat;

/**
 * Shows the top-up agreement that the wallet's pay hint links to.
 */
public class PayAgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_agreement);
        StatusBarCompat.compat(this);
        MyApplication.instance.addActivity(this);

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.pay_agreement);
        ((TextView) findViewById(R.id.tv_pay_agreement_content)).setText(R.string.cd_pay_agreement_content);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
