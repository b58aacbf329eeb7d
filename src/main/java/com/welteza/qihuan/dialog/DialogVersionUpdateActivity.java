/*
 * Reads a ModelVersionUpdate from the "model" extra and fills in the version text. The two buttons
 * either finish without a result or return the download code with the url. The model is read once
 * and captured by the accept listener.
 */
package com.welteza.qihuan.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.activity.BaseActivity;
import com.welteza.qihuan.model.ModelVersionUpdate;

/**
 * Offers an optional update: shows the new version from the "model" extra. Accepting returns
 * result 97 with the apk's "url", which the caller hands to AppInnerDownLoder; later just closes.
 */
public class DialogVersionUpdateActivity extends BaseActivity {

    /**
     * The caller matches on this code; "later" leaves the activity's default result,
     * RESULT_CANCELED, so the two outcomes stay distinct.
     */
    private final int RESULT_DOWNLOAD = 97;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_version_update);
        MyApplication.instance.addActivity(this);

        // Declared final so the anonymous click listener below can read it when accept is pressed.
        final ModelVersionUpdate model = (ModelVersionUpdate) getIntent().getSerializableExtra("model");
        ((TextView) findViewById(R.id.tv_update_version)).setText(getString(R.string.update_version, model.getVersion()));

        findViewById(R.id.tv_update_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_update_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Only the url goes back; the caller needs nothing else from the model to start
                // the download.
                data.putExtra("url", model.getUrl());
                setResult(RESULT_DOWNLOAD, data);
                finish();
            }
        });
    }
}
