package com.welteza.qihuan.widget.listview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welteza.qihuan.R;

/**
 * ListView with pull to refresh and load more. Pulling the header down past its height and
 * letting go calls onRefresh; scrolling to the footer or tapping it calls onLoadMore. The owner
 * ends each with stopRefresh / stopLoadMore. Touches go through pullHeader and releaseHeader;
 * startRefresh and startLoadMore are the direct calls that reach the same callbacks.
 */
public class WaterDropListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * The header follows the finger at this fraction of the drag, as a rubber band.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private static final int HEADER_NORMAL = 0;
    private static final int HEADER_READY = 1;
    private static final int HEADER_REFRESHING = 2;
    private static final int FOOTER_NORMAL = 0;
    private static final int FOOTER_LOADING = 1;
    private static final int FOOTER_NOT_DATA = 2;

    private IWaterDropListViewListener mListener;

    private LinearLayout mHeaderContainer;
    private TextView mHeaderHint;
    private ProgressBar mHeaderProgress;
    private int mHeaderHeight;

    private View mFooterContent;
    private TextView mFooterHint;
    private ProgressBar mFooterProgress;

    private boolean mEnablePullLoad = false;
    private boolean mPullRefreshing = false;
    private boolean mPullLoading = false;
    private float mLastY = -1;

    public WaterDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // The container's height is how much of the header shows: 0 when idle.
        LinearLayout headerView = new LinearLayout(context);
        mHeaderContainer = (LinearLayout) inflater.inflate(R.layout.waterdrop_listview_header, headerView, false);
        headerView.addView(mHeaderContainer, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0));
        View headerContent = mHeaderContainer.findViewById(R.id.wd_header_content);
        mHeaderHeight = headerContent.getLayoutParams().height;
        mHeaderHint = (TextView) mHeaderContainer.findViewById(R.id.wd_header_hint);
        mHeaderProgress = (ProgressBar) mHeaderContainer.findViewById(R.id.wd_header_progress);
        addHeaderView(headerView, null, false);

        View footerView = inflater.inflate(R.layout.waterdrop_listview_footer, this, false);
        mFooterContent = footerView.findViewById(R.id.wd_footer_content);
        mFooterHint = (TextView) footerView.findViewById(R.id.wd_footer_hint);
        mFooterProgress = (ProgressBar) footerView.findViewById(R.id.wd_footer_progress);
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        mFooterContent.setVisibility(View.GONE);
        addFooterView(footerView, null, false);

        setHeaderState(HEADER_NORMAL);
        setFooterState(FOOTER_NORMAL);
        super.setOnScrollListener(this);
    }

    public void setWaterDropListViewListener(IWaterDropListViewListener listener) {
        mListener = listener;
    }

    /**
     * Shows the footer and lets it load more.
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (enable) setFooterState(mPullLoading ? FOOTER_LOADING : FOOTER_NORMAL);
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(HEADER_NORMAL);
        }
        setHeaderVisibleHeight(0);
        // Fresh data: a "no more data" footer no longer applies.
        if (!mPullLoading) setFooterState(FOOTER_NORMAL);
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(FOOTER_NORMAL);
        }
    }

    /**
     * The last load brought nothing: the footer says so until the next refresh or load.
     */
    public void setFooterNotData() {
        setFooterState(FOOTER_NOT_DATA);
    }

    /**
     * Shows the header at full height and asks the listener for fresh data.
     */
    public void startRefresh() {
        if (mPullRefreshing) return;
        mPullRefreshing = true;
        setHeaderState(HEADER_REFRESHING);
        setHeaderVisibleHeight(mHeaderHeight);
        if (mListener != null) mListener.onRefresh();
    }

    /**
     * Asks the listener for the next page, unless a refresh or load is running.
     */
    public void startLoadMore() {
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing) return;
        mPullLoading = true;
        setFooterState(FOOTER_LOADING);
        if (mListener != null) mListener.onLoadMore();
    }

    /**
     * Moves the header by a finger drag of deltaY pixels (down is positive).
     */
    void pullHeader(float deltaY) {
        setHeaderVisibleHeight((int) (getHeaderVisibleHeight() + deltaY / OFFSET_RADIO));
        if (!mPullRefreshing) {
            setHeaderState(getHeaderVisibleHeight() > mHeaderHeight ? HEADER_READY : HEADER_NORMAL);
        }
    }

    /**
     * The finger let go: past the header's height starts a refresh, else the header hides.
     */
    void releaseHeader() {
        if (!mPullRefreshing && getHeaderVisibleHeight() > mHeaderHeight) {
            startRefresh();
        } else {
            setHeaderVisibleHeight(mPullRefreshing ? mHeaderHeight : 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) mLastY = ev.getRawY();
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (getFirstVisiblePosition() == 0 && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    pullHeader(deltaY);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0 && getHeaderVisibleHeight() > 0) {
                    releaseHeader();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Coming to rest with the footer in view loads the next page.
        if (scrollState == SCROLL_STATE_IDLE && getCount() > getHeaderViewsCount() + getFooterViewsCount()
                && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private int getHeaderVisibleHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        lp.height = Math.max(0, height);
        mHeaderContainer.setLayoutParams(lp);
    }

    private void setHeaderState(int state) {
        mHeaderProgress.setVisibility(state == HEADER_REFRESHING ? View.VISIBLE : View.GONE);
        switch (state) {
            case HEADER_READY:
                mHeaderHint.setText(R.string.wd_header_hint_ready);
                break;
            case HEADER_REFRESHING:
                mHeaderHint.setText(R.string.wd_header_hint_refreshing);
                break;
            default:
                mHeaderHint.setText(R.string.wd_header_hint_normal);
                break;
        }
    }

    private void setFooterState(int state) {
        mFooterProgress.setVisibility(state == FOOTER_LOADING ? View.VISIBLE : View.GONE);
        switch (state) {
            case FOOTER_LOADING:
                mFooterHint.setText(R.string.wd_footer_hint_loading);
                break;
            case FOOTER_NOT_DATA:
                mFooterHint.setText(R.string.wd_footer_hint_not_data);
                break;
            default:
                mFooterHint.setText(R.string.wd_footer_hint_normal);
                break;
        }
    }

    public interface IWaterDropListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
