/*
 * BaseBanner asks onCreateItemView for one page view per position and calls onTitleSelect when a
 * page becomes current. Both read the same mDatas list the banner was given, so item i supplies
 * page i's image and title.
 */
package com.welteza.qihuan.flycobanner.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.welteza.qihuan.flycobanner.entity.BannerItem;
import com.welteza.qihuan.fresco.ViewFactory;

/**
 * Banner of images: each page shows its item's image through Fresco, the bar shows its title.
 */
public class SimpleImageBanner extends BaseBanner<BannerItem, SimpleImageBanner> {

    public SimpleImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View onCreateItemView(int position) {
        SimpleDraweeView sdv = new SimpleDraweeView(mContext);
        // MATCH_PARENT on both axes makes each image fill its page area before scaling.
        sdv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_CENTER shows the whole image inside the page, leaving empty bands rather than
        // cropping it.
        ViewFactory.bind(sdv, mDatas.get(position).imgUrl, ScalingUtils.ScaleType.FIT_CENTER);
        return sdv;
    }

    @Override
    protected void onTitleSelect(TextView tv, int position) {
        // The size check leaves the title unchanged for a position past the end of mDatas instead
        // of throwing IndexOutOfBoundsException.
        if (position < mDatas.size())
            tv.setText(mDatas.get(position).title);
    }
}
