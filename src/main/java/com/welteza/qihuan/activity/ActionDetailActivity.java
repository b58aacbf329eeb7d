/*
 * Fills the screen from the promotion passed in. An empty title falls back to a default title, and
 * an empty image hides the image view. The content goes to the web view either as a page address
 * or as inline html.
 */
package com.welteza.qihuan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.fresco.ViewFactory;
import com.welteza.qihuan.model.ModelActivityInfo;
import com.welteza.qihuan.utils.StatusBarCompat;

/**
 * One promotion, passed as the "activityInfo" extra: its title, image, time span and content.
 * A content that is a web address is opened in the page view, other content is shown as html.
 */
public class ActionDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_detail);
        MyApplication.instance.addActivity(this);
        StatusBarCompat.compat(this);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The screen needs the "activityInfo" extra; ActionCenterActivity puts one there on each
        // tap.
        ModelActivityInfo info = (ModelActivityInfo) getIntent().getSerializableExtra("activityInfo");
        ((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(info.getTitle()) ? getString(R.string.title_action_detail) : info.getTitle());
        SimpleDraweeView sdvImage = (SimpleDraweeView) findViewById(R.id.sdv_action_image);
        if (TextUtils.isEmpty(info.getAlertImage()))
            sdvImage.setVisibility(View.GONE);
        else
            ViewFactory.bind(sdvImage, info.getAlertImage());
        ((TextView) findViewById(R.id.tv_action_time)).setText(
                getString(R.string.action_time, info.getStartTime(), info.getEndTime()));

        WebView wvContent = (WebView) findViewById(R.id.wv_action_content);
        // Setting a WebViewClient keeps link navigation inside this view rather than handing it to
        // another app.
        wvContent.setWebViewClient(new WebViewClient());
        String content = info.getContent() == null ? "" : info.getContent().trim();
        if (content.startsWith("http://") || content.startsWith("https://")) {
            wvContent.getSettings().setJavaScriptEnabled(true);
            wvContent.loadUrl(content);
        } else {
            // Anything else, including empty content, is rendered as utf-8 html with no base
            // address.
            wvContent.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }
}
