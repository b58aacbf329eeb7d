// Stand-in for the banner library: a ViewPager of the subclass's item views with a bar (title and
// dots) at the bottom.
package com.flyco.banner.widget.Banner.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.banner.anim.BaseAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * A subclass names itself as T (class MyBanner extends BaseBanner&lt;Item, MyBanner&gt;) so the
 * setters chain, and builds each page in onCreateItemView from mDatas. The app turns automatic
 * scrolling off, so it is not offered: setAutoScrollEnable, setDelay and setPeriod keep nothing.
 */
public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends RelativeLayout {

    public interface OnItemClickL {
        void onItemClick(int position);
    }

    protected Context mContext;
    protected List<E> mDatas = new ArrayList<>();

    private final ViewPager mViewPager;
    private final LinearLayout mBar;
    private final TextView mTitle;
    private final LinearLayout mDots;
    private Class<? extends BaseAnimator> mSelectAnimClass;
    private Class<? extends ViewPager.PageTransformer> mTransformerClass;
    private boolean mBarShowWhenLast = true;
    private boolean mIndicatorShow = true;
    private OnItemClickL mOnItemClickL;

    public BaseBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mBar = new LinearLayout(context);
        mBar.setOrientation(LinearLayout.HORIZONTAL);
        mBar.setGravity(Gravity.CENTER_VERTICAL);
        mBar.setBackgroundColor(Color.parseColor("#00000000"));
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setSingleLine();
        mBar.addView(mTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mDots = new LinearLayout(context);
        mDots.setOrientation(LinearLayout.HORIZONTAL);
        mBar.addView(mDots, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mBar, barParams);
    }

    /** The view of the page at position, built from mDatas. */
    public abstract View onCreateItemView(int position);

    /** Shows the title of the page at position in the bar; nothing by default. */
    protected void onTitleSelect(TextView tv, int position) {
    }

    public T setSource(List<E> list) {
        mDatas = list != null ? list : new ArrayList<E>();
        return self();
    }

    public T setSelectAnimClass(Class<? extends BaseAnimator> selectAnimClass) {
        mSelectAnimClass = selectAnimClass;
        return self();
    }

    public T setTransformerClass(Class<? extends ViewPager.PageTransformer> transformerClass) {
        mTransformerClass = transformerClass;
        return self();
    }

    public T setBarColor(int color) {
        mBar.setBackgroundColor(color);
        return self();
    }

    /** Padding of the bar, in dp. */
    public T barPadding(float left, float top, float right, float bottom) {
        mBar.setPadding(dp2px(left), dp2px(top), dp2px(right), dp2px(bottom));
        return self();
    }

    /** Size of the title, in sp. */
    public T setTextSize(float textSize) {
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return self();
    }

    /** Whether the bar shows on the last page. */
    public T setBarShowWhenLast(boolean show) {
        mBarShowWhenLast = show;
        return self();
    }

    public T setIndicatorShow(boolean show) {
        mIndicatorShow = show;
        return self();
    }

    public T setAutoScrollEnable(boolean enable) {
        return self();
    }

    public T setDelay(long delay) {
        return self();
    }

    public T setPeriod(long period) {
        return self();
    }

    public void setOnItemClickL(OnItemClickL onItemClickL) {
        mOnItemClickL = onItemClickL;
    }

    /** Shows the source in the pager. */
    public void startScroll() {
        // Unlike the library's startScroll, which also starts the timed page turning while auto
        // scroll is on, this one only fills the pager and the dots and selects page 0. Pages here
        // change only when the user swipes.
        mViewPager.setAdapter(new InnerAdapter());
        if (mTransformerClass != null) mViewPager.setPageTransformer(true, newInstance(mTransformerClass));
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }
        });
        mDots.removeAllViews();
        mDots.setVisibility(mIndicatorShow ? VISIBLE : GONE);
        for (int i = 0; i < mDatas.size(); i++) {
            View dot = new View(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp2px(6), dp2px(6));
            params.leftMargin = dp2px(4);
            mDots.addView(dot, params);
        }
        selectPage(0);
    }

    private void selectPage(int position) {
        onTitleSelect(mTitle, position);
        mBar.setVisibility(!mBarShowWhenLast && position == mDatas.size() - 1 ? GONE : VISIBLE);
        for (int i = 0; i < mDots.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? Color.WHITE : Color.parseColor("#88FFFFFF"));
            mDots.getChildAt(i).setBackground(shape);
        }
        if (mIndicatorShow && mSelectAnimClass != null && position < mDots.getChildCount()) {
            newInstance(mSelectAnimClass).playOn(mDots.getChildAt(position));
        }
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static <C> C newInstance(Class<C> cls) {
        try {
            return cls.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("cannot create " + cls.getName(), e);
        }
    }

    private class InnerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View item = onCreateItemView(position);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickL != null) mOnItemClickL.onItemClick(position);
                }
            });
            container.addView(item);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
