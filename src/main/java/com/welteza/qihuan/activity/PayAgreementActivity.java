package com.welteza.qihuan.activity;

import com.welteza.qihuan.R;

/**
 * Shows the top-up agreement that the wallet's pay hint links to.
 */
public class PayAgreementActivity extends UserAgreementActivity {

    @Override
    protected int pageTitle() {
        return R.string.pay_agreement;
    }

    @Override
    protected int pageContent() {
        return R.string.pay_agreement_content;
    }
}
