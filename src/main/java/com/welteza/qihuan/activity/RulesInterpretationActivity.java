package com.welteza.qihuan.activity;

import com.welteza.qihuan.R;

/**
 * 信用分规则: explains how the credit score is earned and lost, and what it allows.
 */
public class RulesInterpretationActivity extends UserAgreementActivity {

    @Override
    protected int pageTitle() {
        return R.string.title_rules_interpretation;
    }

    @Override
    protected int pageContent() {
        return R.string.rules_interpretation_content;
    }
}
