/*
 * A static confirmation screen. It registers with the application, shows a refund message, and
 * closes from either the back arrow or the done button.
 */
package com.welteza.qihuan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.model.SystemConfigModel;
import com.welteza.qihuan.utils.StatusBarCompat;

/**
 * Opened once the deposit refund request (user/retreatDeposit) succeeded: tells the user the
 * refund is on its way, with the deposit amount from the system config when it is known.
 */
public class DepositRefundActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_refund);
        StatusBarCompat.compat(this);
        MyApplication.instance.addActivity(this);

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.deposit_refund_title);
        TextView tvDetail = (TextView) findViewById(R.id.tv_refund_detail);
        // The application's system config can be null, for example when it has not been loaded, so
        // the amount is optional.
        SystemConfigModel config = MyApplication.instance.getmSystemConfigModel();
        // With a deposit of, say, "99", the detail text includes that amount. A null config or a
        // null or empty deposit falls back to the generic text.
        if (config != null && config.getDeposit() != null && !config.getDeposit().isEmpty()) {
            tvDetail.setText(getString(R.string.deposit_refund_detail_amount, config.getDeposit()));
        } else {
            tvDetail.setText(R.string.deposit_refund_detail);
        }

        // One listener serves both the back arrow and the done button, so the two buttons behave
        // the same.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.iv_back).setOnClickListener(close);
        findViewById(R.id.btn_refund_done).setOnClickListener(close);
    }
}
