package com.welteza.qihuan.dialog;

import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.activity.BaseActivity;
import com.welteza.qihuan.fresco.ViewFactory;

/**
 * Novice guide (the map screen's guide button): the guide picture in the app's language, closed
 * with the close button.
 */
public class DialogNoviceGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_novice_guide);
        MyApplication.instance.addActivity(this);

        // The same guide pictures the promotion dialog falls back to: English or Chinese.
        boolean english = getResources().getConfiguration().locale.getLanguage().equals("en");
        ViewFactory.bind((SimpleDraweeView) findViewById(R.id.sdv_guide_image),
                english ? "res://2131099797/2130837653" : "res://2131099797/2130837654");

        SimpleDraweeView sdvClose = (SimpleDraweeView) findViewById(R.id.sdv_guide_close);
        ViewFactory.bind(sdvClose, "res://2131099797/2130837640");
        sdvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
