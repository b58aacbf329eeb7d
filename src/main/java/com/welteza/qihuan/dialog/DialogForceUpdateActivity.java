package com.welteza.qihuan.dialog;

import android.os.Bundle;
import android.view.KeyEvent;

import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.activity.BaseActivity;

/**
 * Shown while a forced update downloads (the caller starts the download with it). It can't be
 * closed: every key is swallowed; the installer that opens when the download completes takes
 * over.
 */
public class DialogForceUpdateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_force_update);
        setFinishOnTouchOutside(false);
        MyApplication.instance.addActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Stays until the new version is installed.
    }
}
