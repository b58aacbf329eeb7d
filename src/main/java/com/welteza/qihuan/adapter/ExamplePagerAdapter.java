/*
 * Builds a simple text page per bike type and gives the same text as its tab title. Pages are
 * added to the container as they are created and removed when they are destroyed.
 */
package com.welteza.qihuan.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welteza.qihuan.model.ModelBikeType;
import com.welteza.qihuan.utils.PreferenceUtil;

import java.util.List;

/**
 * One page per bike type, paired with the type tabs of the map screen; a page shows the type's
 * title in the stored language.
 */
public class ExamplePagerAdapter extends PagerAdapter {

    private final List<ModelBikeType> mDataList;

    public ExamplePagerAdapter(List<ModelBikeType> dataList) {
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the page view itself, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView textView = new TextView(container.getContext());
        textView.setText(getPageTitle(position));
        textView.setGravity(Gravity.CENTER);
        container.addView(textView);
        return textView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added, keeping the container to the pages the
        // pager holds.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        ModelBikeType type = mDataList.get(position);
        // Only a stored "zh", or nothing stored, shows the Chinese title; "en", "taiwan" and any
        // other value show the English title.
        return PreferenceUtil.getString("key_app_language", "zh").equals("zh") ? type.getTitle_zh() : type.getTitle_en();
    }
}
