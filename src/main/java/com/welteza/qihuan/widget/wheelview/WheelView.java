/*
 * Items are TextViews stacked in a vertical LinearLayout, with mOffset blank rows added at each
 * end. The view's height is set to 2*offset+1 rows, so a scrollY of index*itemHeight puts that
 * item in the middle row. When the finger lifts, onTouchEvent posts mSettleTask, which checks
 * scrollY every 50 ms until it stops changing. It then snaps to the nearest item and calls select,
 * which recolours the rows and tells the listener. setOffset must come before setItems, which
 * reads mOffset for both the padding rows and the height.
 */
package com.welteza.qihuan.widget.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: a scrolling column of items that settles on whole items. The middle row is the
 * selection; offset blank rows above and below let the first and last items reach it.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private LinearLayout mViews;
    private List<String> mItems = new ArrayList<>();
    /**
     * The default of 1 gives a three-row window.
     */
    private int mOffset = 1;
    private int mSelectedIndex = 0;
    private int mItemHeight = 0;
    /**
     * -1 between settles; onTouchEvent sets it to the scroll position at release before the first
     * check.
     */
    private int mLastScrollY = -1;
    private OnWheelViewListener mListener;

    /**
     * Runs after the finger lifts and repeats until scrolling has stopped, then settles on the
     * nearest item.
     */
    private final Runnable mSettleTask = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            // The scroll moved since the last check, so the task waits another 50 ms and checks
            // again.
            if (y != mLastScrollY) {
                mLastScrollY = y;
                postDelayed(this, 50);
                return;
            }
            mLastScrollY = -1;
            // No items, or no row height measured yet, leaves nothing to snap to.
            if (mItemHeight == 0 || mItems.isEmpty())
                return;
            // Rounds to the nearest item. With 60 px rows and y = 95, (95 + 30) / 60 gives item 2
            // at 120, which is nearer than 60.
            int index = (y + mItemHeight / 2) / mItemHeight;
            index = Math.max(0, Math.min(index, mItems.size() - 1));
            smoothScrollTo(0, index * mItemHeight);
            // The selection is reported at once, while the smooth scroll is still running.
            select(index);
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        mViews = new LinearLayout(context);
        mViews.setOrientation(LinearLayout.VERTICAL);
        addView(mViews);
    }

    /**
     * Blank rows above and below the items; the view shows offset * 2 + 1 rows.
     */
    public void setOffset(int offset) {
        // Takes effect on the next setItems call.
        mOffset = offset;
    }

    public void setItems(List<String> items) {
        // The list is copied, so later changes to the caller's list do not put the rows out of
        // step.
        mItems = new ArrayList<>(items);
        mViews.removeAllViews();
        for (int i = 0; i < mOffset; i++)
            mViews.addView(createItemView(""));
        for (String item : mItems)
            mViews.addView(createItemView(item));
        for (int i = 0; i < mOffset; i++)
            mViews.addView(createItemView(""));

        // Every row has the same style, so an unconstrained measure of the first row gives the
        // height used for all of them: 12 dp padding on each side plus one line of 18 sp text.
        TextView first = (TextView) mViews.getChildAt(0);
        first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mItemHeight = first.getMeasuredHeight();
        ViewGroup.LayoutParams lp = getLayoutParams();
        // For example, 60 px rows with an offset of 1 give a height of 180.
        int height = mItemHeight * (mOffset * 2 + 1);
        if (lp != null) {
            lp.height = height;
            setLayoutParams(lp);
        } else {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }

        // Resets to the first item without calling the listener.
        mSelectedIndex = 0;
        scrollTo(0, 0);
        refreshColors();
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        mListener = listener;
    }

    /**
     * Index of the selected item in the list given to setItems.
     */
    public int getSeletedIndex() {
        return mSelectedIndex;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // super runs first so that any fling has started before the settle check is scheduled.
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Any earlier pending check is dropped, so only one settle loop runs.
            removeCallbacks(mSettleTask);
            mLastScrollY = getScrollY();
            postDelayed(mSettleTask, 50);
        }
        return handled;
    }

    @Override
    public void fling(int velocityY) {
        // Slower fling, so the wheel does not run past many items.
        super.fling(velocityY / 3);
    }

    private void select(int index) {
        mSelectedIndex = index;
        refreshColors();
        if (mListener != null)
            mListener.onSelected(index, mItems.get(index));
    }

    private TextView createItemView(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setGravity(Gravity.CENTER);
        // 12 dp converted to pixels.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        tv.setText(text);
        return tv;
    }

    private void refreshColors() {
        for (int i = 0; i < mViews.getChildCount(); i++) {
            TextView tv = (TextView) mViews.getChildAt(i);
            // Padding rows come first, so the selected item's child index is mSelectedIndex +
            // mOffset; with an offset of 1, item 0 is child 1.
            tv.setTextColor(i == mSelectedIndex + mOffset ? Color.parseColor("#FF2BC78B") : Color.parseColor("#FFBBBBBB"));
        }
    }
}
