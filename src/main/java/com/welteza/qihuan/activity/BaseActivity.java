package com.welteza.qihuan.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.welteza.qihuan.utils.PreferenceUtil;

import java.util.Locale;

/**
 * Base of the app's screens. Each screen registers itself with MyApplication and sets its own
 * status bar; this class only applies the language saved by SwitchLanguageActivity, so the choice
 * still holds after the process restarts.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyLanguage();
    }

    /**
     * Same values and locales as SwitchLanguageActivity; nothing saved keeps the system locale.
     */
    private void applyLanguage() {
        Locale locale;
        switch (PreferenceUtil.getString("key_app_language", "")) {
            case "zh":
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "taiwan":
                locale = Locale.TAIWAN;
                break;
            case "en":
                locale = Locale.ENGLISH;
                break;
            default:
                return;
        }
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        if (!locale.equals(configuration.locale)) {
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
