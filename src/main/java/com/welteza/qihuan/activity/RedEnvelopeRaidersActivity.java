package com.welteza.qihuan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.utils.StatusBarCompat;

/**
 * Explains red-envelope bikes: how to find them and how the reward is earned.
 */
public class RedEnvelopeRaidersActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page_ab);
        MyApplication.instance.addActivity(this);
        StatusBarCompat.compat(this);

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.ab_title_red_envelope_raiders);
        ((TextView) findViewById(R.id.tv_page_content)).setText(R.string.ab_red_envelope_raiders_content);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
