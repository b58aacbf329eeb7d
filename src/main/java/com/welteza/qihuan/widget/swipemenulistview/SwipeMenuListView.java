/*
 * Each adapter given to setAdapter is wrapped in a MenuAdapter, which puts every row view inside a
 * SwipeRow next to a row of menu icons built from a SwipeMenu that the creator fills. The list
 * sends every touch event, both intercepted and its own, through handleSwipe. On the down event,
 * handleSwipe records the row under the finger. Once a horizontal move wins, it takes over the
 * gesture and drags that row's offset. On release, the row snaps open or closed. mOpenRow
 * remembers the open row, so a touch on another row, a menu tap or reuse of that row's view can
 * close it.
 */
package com.welteza.qihuan.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * A ListView whose rows, swiped left, show the menu the SwipeMenuCreator made for them. A row
 * left past half its menu stays open, else it closes; a tap on a menu item reaches the listener
 * as (row position, menu, item index) and closes the row.
 */
public class SwipeMenuListView extends ListView {

    /**
     * position is the row's list position from its last bind, and index is the item's place in the
     * menu, counted from the left.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Both callbacks get the position under the down point. Start fires once, when a drag first
     * qualifies as a swipe; end fires on up or cancel, after the row has snapped.
     */
    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnSwipeListener mOnSwipeListener;

    /**
     * Scaled system touch slop in pixels; the horizontal move must exceed it before a swipe
     * starts.
     */
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * The row's offset at the down event, so dragging an already open row continues from its open
     * offset and does not jump back to 0.
     */
    private float mStartOffset;
    private boolean mSwiping;
    /**
     * May be INVALID_POSITION when the down misses every row; the child lookup then gives null,
     * and no swipe follows.
     */
    private int mTouchPosition;
    private SwipeRow mTouchRow;
    private SwipeRow mOpenRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        mOnSwipeListener = listener;
    }

    /**
     * Rows are made by a wrapper that puts each row of the given adapter beside its menu.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // The open row belongs to the old adapter's views, so the list forgets it.
        mOpenRow = null;
        // A null adapter still reaches the list unwrapped, so the list can be cleared.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting lets the list take a swipe that starts over a clickable child; after that,
        // the events come to onTouchEvent. A down event can reach both paths, but its handling
        // only resets state, so repeating it changes nothing.
        return handleSwipe(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return handleSwipe(ev) || super.onTouchEvent(ev);
    }

    /**
     * Tracks a horizontal drag on a row; true while the drag is a swipe (the list then neither
     * scrolls nor clicks).
     */
    private boolean handleSwipe(MotionEvent ev) {
        // The masked action drops the pointer index, so secondary-pointer events fall through to
        // false.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                mTouchPosition = pointToPosition((int) mDownX, (int) mDownY);
                // The child index is the position relative to the first visible row; a header, a
                // footer or a missing child is not a SwipeRow and cannot swipe.
                View child = getChildAt(mTouchPosition - getFirstVisiblePosition());
                mTouchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
                // A touch elsewhere closes the open row.
                if (mOpenRow != null && mOpenRow != mTouchRow) {
                    mOpenRow.setOffset(0);
                    mOpenRow = null;
                }
                // Only a touch on the open row keeps it open, and its drag then starts from its
                // open offset.
                mStartOffset = mTouchRow == null ? 0 : mTouchRow.mOffset;
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mTouchRow == null) {
                    return false;
                }
                float dx = ev.getX() - mDownX;
                if (!mSwiping) {
                    // The test runs on every move until it passes. For example, with slop 16, dx
                    // 20 and dy 25 the move is not a swipe, and the list can scroll instead.
                    if (Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(ev.getY() - mDownY)) {
                        return false;
                    }
                    mSwiping = true;
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeStart(mTouchPosition);
                    }
                    // Ends the list's own press / scroll tracking of this gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                // setOffset clamps the result. With a 200 px menu, an open row at -200 dragged
                // right by 80 goes to -120; a closed row dragged right stays at 0.
                mTouchRow.setOffset(mStartOffset + dx);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (!mSwiping) {
                    // A tap or a vertical drag never set mSwiping, so the list keeps its own click
                    // and scroll handling.
                    return false;
                }
                mSwiping = false;
                // The comparison is strict. With a 200 px menu, an offset of -101 opens the row to
                // -200, while -100 closes it to 0.
                boolean open = mTouchRow.mOffset < -mTouchRow.mMenuWidth / 2f;
                mTouchRow.setOffset(open ? -mTouchRow.mMenuWidth : 0);
                mOpenRow = open ? mTouchRow : null;
                if (mOnSwipeListener != null) {
                    mOnSwipeListener.onSwipeEnd(mTouchPosition);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * One row: the adapter's view, with the menu laid out just right of it; both move left by the
     * offset (0 closed, -menu width open).
     */
    private class SwipeRow extends FrameLayout {
        private View mContent;
        private LinearLayout mMenuView;
        /**
         * Sum of the item widths; it is also the offset size of a fully open row.
         */
        private int mMenuWidth;
        /**
         * Rewritten by MenuAdapter.getView on every bind, so a reused row reports its current
         * position.
         */
        private int mPosition;
        /**
         * Kept within [-mMenuWidth, 0] by setOffset.
         */
        private float mOffset;

        /**
         * Item views are laid out left to right, one per menu item, each at the item's width and
         * the full row height. The content goes under the menu in z-order. The final setOffset(0)
         * pushes the menu past the right edge by its own width.
         */
        SwipeRow(Context context, View content, final SwipeMenu menu) {
            super(context);
            mMenuView = new LinearLayout(context);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                ImageView ivItem = new ImageView(context);
                ivItem.setScaleType(ImageView.ScaleType.CENTER);
                ivItem.setImageDrawable(item.getIcon());
                ivItem.setBackground(item.getBackground());
                // The loop variable is copied so the click listener can capture it.
                final int index = i;
                ivItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnMenuItemClickListener != null) {
                            mOnMenuItemClickListener.onMenuItemClick(mPosition, menu, index);
                        }
                        // The row closes after the listener runs and stops being the open row if
                        // it was.
                        setOffset(0);
                        if (mOpenRow == SwipeRow.this) {
                            mOpenRow = null;
                        }
                    }
                });
                mMenuView.addView(ivItem, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
                // For example, items 100 and 80 wide give a 180 px menu.
                mMenuWidth += item.getWidth();
            }
            setContent(content);
            addView(mMenuView, new LayoutParams(mMenuWidth, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
            setOffset(0);
        }

        /**
         * The content is inserted at index 0 so that the menu view always stays drawn above it.
         */
        void setContent(View content) {
            if (mContent != null) {
                removeView(mContent);
            }
            mContent = content;
            addView(content, 0);
        }

        void setOffset(float offset) {
            // Content and menu move together. With a 180 px menu and an offset of -90, the content
            // shifts 90 left and the menu sits at +90, so half of it shows.
            mOffset = Math.max(-mMenuWidth, Math.min(0, offset));
            mContent.setTranslationX(mOffset);
            mMenuView.setTranslationX(mMenuWidth + mOffset);
        }
    }

    /**
     * Hands every call to the app's adapter, and wraps its views in SwipeRows.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        /**
         * A reused SwipeRow keeps the menu it was built with. Its content is passed back to the
         * wrapped adapter as convertView, and it is swapped only if the adapter returns a
         * different view. The row is closed because it now shows another position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row;
            if (convertView instanceof SwipeRow) {
                row = (SwipeRow) convertView;
                View content = mAdapter.getView(position, row.mContent, parent);
                if (content != row.mContent) {
                    row.setContent(content);
                }
                if (mOpenRow == row) {
                    mOpenRow = null;
                }
                row.setOffset(0);
            } else {
                // Each new row gets its own SwipeMenu. Without a creator, the menu is empty and 0
                // wide, so setOffset pins the row at 0.
                SwipeMenu menu = new SwipeMenu();
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new SwipeRow(getContext(), mAdapter.getView(position, null, parent), menu);
            }
            row.mPosition = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its change notices reach the list.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types are forwarded so that the list hands back a reused row only for the same
            // type, keeping the wrapped adapter's convertView of its own kind.
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
