/*
 * Shows the about page. On create it inflates and binds the layout, registers itself in the app's
 * activity list, then fills in the title, logo, service number and site text. The back icon closes
 * the page, and the site row opens the site text as a link in another app.
 */
package com.welteza.qihuan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.fresco.ViewFactory;
import com.welteza.qihuan.utils.StatusBarCompat;

public class AboutUsActivity extends BaseActivity{

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.sdv_logo)
    SimpleDraweeView sdvLogo;
    @Bind(R.id.tv_service_no)
    TextView tvServiceNo;
    @Bind(R.id.tv_official_site)
    TextView tvOfficialSite;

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

    private void initView(){
        // The layout must be set before ButterKnife.bind, because bind looks the views up in it.
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
        StatusBarCompat.compat(this);
    }

    @SuppressLint("SetTextI18n")
    private void initData(){
        tvTitle.setText(R.string.text_about);
        ViewFactory.bind(sdvLogo,"res://2131099797/2130837714");
        tvServiceNo.setText(R.string.wx_service_no);
        tvOfficialSite.setText(R.string.official_site);
    }

    @OnClick({R.id.iv_back,
            R.id.rl_official_site})
    public void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_official_site://打开网页
                try {
                    // The same official_site string shown in tvOfficialSite is parsed as the link.
                    // Failures, such as no app being able to handle the view intent, are caught
                    // and only printed, so the tap then does nothing.
                    Uri uri = Uri.parse(getString(R.string.official_site));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
