// Stand-in for the pager indicator library: gives the navigator its titles and indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public abstract class CommonNavigatorAdapter {

    private CommonNavigator mNavigator;

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    /** Rebuilds the titles of the navigator showing this adapter. */
    public final void notifyDataSetChanged() {
        if (mNavigator != null) mNavigator.notifyDataSetChanged();
    }

    public final void attachNavigator(CommonNavigator navigator) {
        mNavigator = navigator;
    }
}
