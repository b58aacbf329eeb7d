/*
 * Holds one swipe menu button's settings. The icon is loaded from a resource id through the stored
 * context when it is set, while background and width are stored as given.
 */
package com.welteza.qihuan.widget.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * One button of a swipe menu: its background, width in pixels and icon.
 */
public class SwipeMenuItem {
    private Context mContext;
    private Drawable background;
    private Drawable icon;
    private int width;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(int resId) {
        this.icon = ContextCompat.getDrawable(mContext, resId);
    }

    public int getWidth() {
        return width;
    }

    /**
     * Width is taken in pixels with no dp conversion here, and it stays 0 if never set.
     */
    public void setWidth(int width) {
        this.width = width;
    }
}
