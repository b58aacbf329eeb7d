package com.welteza.qihuan.activity;

import com.welteza.qihuan.R;

/**
 * Shows the rules of inviting friends (from the share panel's rules link).
 */
public class ShareRegulationActivity extends UserAgreementActivity {

    @Override
    protected int pageTitle() {
        return R.string.title_share_regulation;
    }

    @Override
    protected int pageContent() {
        return R.string.share_regulation_content;
    }
}
