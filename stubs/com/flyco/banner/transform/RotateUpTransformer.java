// Stand-in for the banner library: pages swing about their top edge as they slide.
package com.flyco.banner.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

public class RotateUpTransformer implements ViewPager.PageTransformer {

    private static final float ROTATION_PER_PAGE = -15f;

    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(0f);
        page.setRotation(ROTATION_PER_PAGE * position);
        page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
    }
}
