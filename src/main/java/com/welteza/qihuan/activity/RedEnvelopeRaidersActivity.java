package com.welteza.qihuan.activity;

import com.welteza.qihuan.R;

/**
 * Explains red-envelope bikes: how to find them and how the reward is earned.
 */
public class RedEnvelopeRaidersActivity extends UserAgreementActivity {

    @Override
    protected int pageTitle() {
        return R.string.title_red_envelope_raiders;
    }

    @Override
    protected int pageContent() {
        return R.string.red_envelope_raiders_content;
    }
}
