/*
 * Two buttons drive this confirm dialog: cancel only finishes it, and confirm runs logout. logout
 * works on the state held by MyApplication. Every screen registers itself there through
 * addActivity, and that list is what lets logout close the whole app before LoginActivity starts.
 */
package com.welteza.qihuan.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.activity.BaseActivity;
import com.welteza.qihuan.activity.LoginActivity;
import com.welteza.qihuan.utils.PreferenceUtil;

/**
 * Asks to confirm the logout. Confirm clears the session (the stored sid and the user info held
 * by MyApplication), closes every open screen and opens LoginActivity; cancel just closes.
 */
public class DialogLogoutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logout);
        // Registering puts this dialog in the list that logout walks, so it is finished together
        // with the screens beneath it.
        MyApplication.instance.addActivity(this);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    private void logout() {
        PreferenceUtil.commitString("key_app_sid", "");
        // Dropping the cached user as well as the stored sid means no code reading MyApplication
        // still sees the old account.
        MyApplication.instance.setModelUserInfo(null);

        for (Activity activity : MyApplication.instance.getActivitys()) {
            activity.finish();
        }
        // The list is cleared after the loop, not inside it, because removing from a list during a
        // for-each over it throws ConcurrentModificationException.
        MyApplication.instance.getActivitys().clear();

        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK makes LoginActivity the root of a fresh task, so back
        // from login cannot reach a screen of the old session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
