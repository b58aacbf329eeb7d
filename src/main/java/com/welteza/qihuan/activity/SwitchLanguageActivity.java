/*
 * Shows a language picker that highlights the stored language in green. Tapping a row or its label
 * switches the app locale, saves the choice and restarts the UI, while tapping the title or the
 * back icon just closes the screen. The choice lives in the "key_app_language" preference as "zh",
 * "taiwan" or "en". Each case of myOnClick runs switchLanguage, then commitString, then
 * startActivity, in that order.
 */
package com.welteza.qihuan.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.utils.ColorUtil;
import com.welteza.qihuan.utils.PreferenceUtil;
import com.welteza.qihuan.utils.StatusBarCompat;

import java.util.Locale;

public class SwitchLanguageActivity extends BaseActivity {

    @Bind(R.id.tv_simple_chinese)
    TextView tvSimpleChinese;
    @Bind(R.id.tv_taiwan)
    TextView tvTaiwan;
    @Bind(R.id.tv_english)
    TextView tvEnglish;
    @Bind(R.id.tv_title)
    TextView tvTitle;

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

    /**
     * setContentView must come before ButterKnife.bind, because binding looks the views up in the
     * inflated layout. addActivity registers this screen so a later language change can finish it
     * along with the others.
     */
    private void initView() {
        setContentView(R.layout.activity_switch_language);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
        StatusBarCompat.compat(this);
        tvTitle.setText(R.string.text_language_switch);
    }

    private void initData() {
        // The default "zh" means a user who has never chosen sees simplified Chinese highlighted.
        // A stored value outside the three cases highlights nothing.
        String language = PreferenceUtil.getString("key_app_language", "zh");
        switch (language) {
            case "zh":
                tvSimpleChinese.setTextColor(ColorUtil.getColor(R.color.view_bg_green));
                break;
            case "taiwan":
                tvTaiwan.setTextColor(ColorUtil.getColor(R.color.view_bg_green));
                break;
            case "en":
                tvEnglish.setTextColor(ColorUtil.getColor(R.color.view_bg_green));
                break;
        }
    }

    @OnClick({R.id.rlayout_simple_chinese, R.id.rlayout_taiwan, R.id.rlayout_english, R.id.iv_back
            ,R.id.tv_simple_chinese, R.id.tv_taiwan, R.id.tv_english, R.id.tv_title})
    public void myOnClick(View v) {
        // The title and the back icon share the close branch, and each language has both its row
        // container and its label id mapped to the same branch.
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_title:
                finish();
                break;

            case R.id.tv_simple_chinese:
            case R.id.rlayout_simple_chinese:
                // The default "" here never equals "zh", so with no stored preference the first
                // tap always applies the change. Tapping the language that is already active does
                // nothing.
                if (!PreferenceUtil.getString("key_app_language", "").equals("zh")) {
                    this.switchLanguage(Locale.SIMPLIFIED_CHINESE);
                    PreferenceUtil.commitString("key_app_language", "zh");
                    this.startActivity();
                }
                break;

            case R.id.tv_taiwan:
            case R.id.rlayout_taiwan:
                if (!PreferenceUtil.getString("key_app_language", "").equals("taiwan")) {
                    this.switchLanguage(Locale.TAIWAN);
                    PreferenceUtil.commitString("key_app_language", "taiwan");
                    this.startActivity();
                }
                break;

            case R.id.tv_english:
            case R.id.rlayout_english:
                if (!PreferenceUtil.getString("key_app_language", "").equals("en")) {
                    this.switchLanguage(Locale.ENGLISH);
                    PreferenceUtil.commitString("key_app_language", "en");
                    this.startActivity();
                }
                break;
        }
    }

    /**
     * Sets the locale on the app's Resources configuration and pushes it back through
     * updateConfiguration. Strings loaded after this, including those of activities created
     * afterwards, use the new language, but views that are already inflated keep their text.
     */
    public void switchLanguage(Locale language) {
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        configuration.locale = language;
        resources.updateConfiguration(configuration, dm);
    }

    /**
     * Finishes every activity in the application's list, including this one, then starts
     * MainActivity. The stack is rebuilt from activities inflated under the new locale.
     */
    private void startActivity() {
        for (Activity activity : MyApplication.instance.getActivitys()) {
            activity.finish();
        }
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
    }
}
