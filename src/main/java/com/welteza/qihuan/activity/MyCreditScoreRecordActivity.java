/*
 * Shows the user's credit score history in a paged list that supports pull to refresh and load
 * more. Requests go through HttpParameterUtil with a page number and two message keys. Replies
 * come back to MyHandler, which passes them to disposeData while the activity is still reachable.
 * disposeData picks its branch by msg.what: 130 replaces the list, 129 appends a page, and the
 * negative keys only stop the list's spinner. mPage holds the number of the next page to request.
 */
package com.welteza.qihuan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.adapter.MyCreditScoreAdapter;
import com.welteza.qihuan.model.ModelCreditScore;
import com.welteza.qihuan.okhttp.HttpParameterUtil;
import com.welteza.qihuan.utils.StatusBarCompat;
import com.welteza.qihuan.widget.listview.view.WaterDropListView;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class MyCreditScoreRecordActivity extends BaseActivity implements WaterDropListView.IWaterDropListViewListener {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.lv_record)
    WaterDropListView lvRecord;

    /**
     * The handler is static and holds the activity weakly, so pending replies do not keep a
     * finished activity alive.
     */
    private MyHandler mHandler = new MyHandler(this);
    private LinkedList<ModelCreditScore> mList;
    private int mPage;
    private MyCreditScoreAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        setContentView(R.layout.activity_my_credit_score_record);
        StatusBarCompat.compat(this);
        ButterKnife.bind(this);

        MyApplication.instance.addActivity(this);
    }

    private void initData() {
        mPage = 1;
        tvTitle.setText(R.string.credit_score_history);
        mList = new LinkedList<>();
        mAdapter = new MyCreditScoreAdapter(this, mList);
        lvRecord.setAdapter(mAdapter);
        lvRecord.setWaterDropListViewListener(this);
        lvRecord.setPullLoadEnable(true);

        // The first key comes back as msg.what with the list in msg.obj. For the second key,
        // disposeData only stops the refresh spinner.
        int requestDataKey = 130;
        int loadingDataKey = -130;
        HttpParameterUtil.getInstance().requestCreditScoreList(mPage, mHandler, requestDataKey, loadingDataKey);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private static class MyHandler extends Handler {

        private WeakReference<MyCreditScoreRecordActivity> mActivity;

        public MyHandler(MyCreditScoreRecordActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message that arrives after the activity has been collected is dropped.
            if (mActivity.get() != null) {
                mActivity.get().disposeData(msg);
            }
        }
    }

    private void disposeData(Message msg) {
        switch (msg.what) {
            // A load-more result appends the page and advances mPage only when the page is not
            // empty. For example, with mPage 3 and ten items received, mPage becomes 4; an empty
            // page leaves it at 3, so the next load-more asks for page 3 again.
            case 129:
                lvRecord.stopLoadMore();
                mList = (LinkedList) msg.obj;
                mAdapter.mList.addAll(mAdapter.getCount(), mList);
                mAdapter.notifyDataSetChanged();
                if (mList.size() > 0) {
                    mPage++;
                }
                break;
            case 130:
                lvRecord.stopRefresh();
                // A refresh loads page 1, so the next load-more must ask for page 2.
                mPage = 1 + 1;
                mList = (LinkedList) msg.obj;
                // Replaces the adapter's list instead of appending to it, which drops any pages
                // loaded earlier.
                mAdapter.mList = mList;
                mAdapter.notifyDataSetChanged();
                break;

            case -129:
                lvRecord.stopLoadMore();
                break;
            case -130:
                lvRecord.stopRefresh();
                break;
        }
    }

    @Override
    public void onRefresh() {
        int requestDataKey = 130;
        int loadingDataKey = -130;
        // Sets the page back to 1 so the request fetches the first page; the reply handled under
        // 130 then moves mPage to 2.
        mPage = 1;
        HttpParameterUtil.getInstance().requestCreditScoreList(mPage, mHandler, requestDataKey, loadingDataKey);
    }

    @Override
    public void onLoadMore() {
        int requestDataKey = 129;
        int loadingDataKey = -129;
        // Sends the current mPage, which disposeData has already moved past the last non-empty
        // page.
        HttpParameterUtil.getInstance().requestCreditScoreList(mPage, mHandler, requestDataKey, loadingDataKey);
    }

}
