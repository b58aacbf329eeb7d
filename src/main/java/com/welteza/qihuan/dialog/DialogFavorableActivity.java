/*
 * Shows a full-screen promotional banner of one or more images with a close button. onCreate
 * inflates and binds the layout. initData then builds a BannerItem list, either from the
 * ModelActivityInfo list passed as the "list" extra or, when there are no extras, from one
 * built-in image chosen by language. initSibImages configures the banner from that list. Tapping
 * an item opens ActionDetailActivity with the matching activity info, but only when a list was
 * passed. Every resume broadcasts a map-refresh action.
 */
package com.welteza.qihuan.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.banner.anim.select.ZoomInEnter;
import com.flyco.banner.transform.RotateUpTransformer;
import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.activity.ActionDetailActivity;
import com.welteza.qihuan.activity.BaseActivity;
import com.welteza.qihuan.flycobanner.banner.SimpleImageBanner;
import com.welteza.qihuan.flycobanner.entity.BannerItem;
import com.welteza.qihuan.fresco.ViewFactory;
import com.welteza.qihuan.model.ModelActivityInfo;
import com.welteza.qihuan.utils.CommonUtils;

import java.util.ArrayList;

public class DialogFavorableActivity extends BaseActivity {
    @Bind(R.id.sib_images)
    SimpleImageBanner sibImages;
    @Bind(R.id.sdv_close)
    SimpleDraweeView sdvClose;


    /**
     * These defaults hold one entry for the no-extras case; when extras exist, initData replaces
     * both titles and urls with arrays sized to the passed list.
     */
    public String[] titles = {
            "共享单车，新手引导",
    };

    public String[] urls = {
            "res://2131099797/2130837654",
    };
    /**
     * This is the banner source, built by initData and read by initSibImages; its order matches
     * mActivityList, so a banner position also indexes that list.
     */
    private ArrayList<BannerItem> mList;
    /**
     * Stays null unless the intent carried extras, and the item click handler checks that to
     * decide whether to open a detail page.
     */
    ArrayList<ModelActivityInfo> mActivityList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView has to run before initData, because initData uses the views that
        // ButterKnife.bind fills in.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The broadcast is sent on every resume, including the first one after onCreate, so each
        // time this dialog comes to the front it sends action_refresh_map again.
        Intent intent = new Intent();
        intent.setAction("action_refresh_map");
        sendBroadcast(intent);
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
     * Because super is never called, the back key also misses the default handling that would
     * finish the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽所有按键
        return true;
    }

    private void initView() {
        // The layout must be set before ButterKnife.bind, since the bound views are looked up in
        // it.
        setContentView(R.layout.dialog_favorable);
        ButterKnife.bind(this);
        // Adds this screen to the application's activity list, which other screens iterate, as
        // DialogOrderPayActivity does when closing order-pay screens.
        MyApplication.instance.addActivity(this);
    }

    private void initData() {
        ViewFactory.bind(sdvClose, "res://2131099797/2130837640");
        mList = new ArrayList<>();
        // imgTheme is set only in the no-extras branch; when a list is passed it stays empty, and
        // the height chain below falls through to its else branch.
        String imgTheme = "";
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // The cast is unchecked. If "list" is absent, mActivityList is null, and the size()
            // call below throws NullPointerException unless the assert fails first.
            mActivityList = (ArrayList<ModelActivityInfo>) bundle.get("list");
            assert mActivityList != null;
            int size = mActivityList.size();
            // Both arrays are resized to the list length, so urls[i] and titles[i] line up by
            // index with mList and mActivityList; an empty list leaves mList empty.
            urls = new String[size];
            titles = new String[size];
            for (int i = 0; i < mActivityList.size(); i++) {
                String alertImage = mActivityList.get(i).getAlertImage();
                urls[i] = alertImage;
                // Passed items get blank titles, and each item's image url is its alertImage.
                titles[i] = "";
                BannerItem bannerItem = new BannerItem();
                bannerItem.title = titles[i];
                bannerItem.imgUrl = urls[i];
                mList.add(bannerItem);
            }
        } else {
            // Without extras, the single default slot is filled by language: one image for en_US
            // and another for every other locale, while titles[0] keeps its default text.
            if (CommonUtils.getLanguage().equals("en_US")) {
                urls[0] = "res://2131099797/2130837653";
            } else {
                urls[0] = "res://2131099797/2130837654";
            }

            BannerItem bannerItem = new BannerItem();
            bannerItem.title = titles[0];
            bannerItem.imgUrl = urls[0];
            mList.add(bannerItem);
            imgTheme = bannerItem.imgUrl;
        }
        // The width fills the parent; the height is then set to 360dp, converted to pixels by
        // CommonUtils.dp2px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (imgTheme.contains("res://2131099797/2130837654")) {
            layoutParams.height = CommonUtils.dp2px(360, this);
        } else if (imgTheme.contains("res://2131099797/2130837653")) {
            layoutParams.height = CommonUtils.dp2px(360, this);
        } else {
            layoutParams.height = CommonUtils.dp2px(360, this);
        }

        sibImages.setLayoutParams(layoutParams);

        initSibImages();
    }

    private void initSibImages() {
        // With one image, the indicator and the bar on the last page are hidden; with two or more
        // images they are shown.
        boolean severalImages = mList.size() > 1 ? true : false;
        // Auto scroll is disabled, so pages change only when swiped, and the bar color has alpha
        // 00, which makes it fully transparent.
        sibImages.setSelectAnimClass(ZoomInEnter.class)
                .setBarColor(Color.parseColor("#00000000"))
                .barPadding(4, 2, 4, 2)
                .setTextSize(12)
                .setBarShowWhenLast(severalImages)
                .setIndicatorShow(severalImages)
                .setAutoScrollEnable(false)
                .setDelay(1)
                .setPeriod(4)
                .setSource(mList)
                .setTransformerClass(RotateUpTransformer.class)
                .startScroll();

        sibImages.setOnItemClickL(new BaseBanner.OnItemClickL() {
            @Override
            public void onItemClick(int position) {
                // With no passed list there are no details to show, so taps on the default image
                // do nothing. The position indexes mActivityList because mList was built from it
                // in the same order.
                if (null != mActivityList) {
                    Intent intent = new Intent(DialogFavorableActivity.this, ActionDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("activityInfo", mActivityList.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Only sdv_close is wired to this method, both by the annotation and by the ViewBinder's
     * listener.
     */
    @OnClick({R.id.sdv_close})
    public void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.sdv_close:
                finish();
                break;
        }
    }
}
