/*
 * Shows the user's balance transactions as a paged pull-to-refresh list. Each request goes through
 * HttpParameterUtil with a success code and an error code. Replies come back through MyHandler to
 * disposeData, which switches on those codes: 134 and -134 for a refresh from page 1, and 133 and
 * -133 for loading the next page. mPage advances only when a reply carries items, so load-more
 * asks again for a page that came back empty.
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
import com.welteza.qihuan.adapter.BalanceDetailAdapter;
import com.welteza.qihuan.model.ModelBalanceDetail;
import com.welteza.qihuan.okhttp.HttpParameterUtil;
import com.welteza.qihuan.utils.StatusBarCompat;
import com.welteza.qihuan.widget.listview.view.WaterDropListView;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class BalanceDetailActivity extends BaseActivity implements WaterDropListView.IWaterDropListViewListener{

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.lv_record)
    WaterDropListView listView;

    private int mPage;
    private BalanceDetailAdapter mAdapter;
    private LinkedList<ModelBalanceDetail> mList;

    /**
     * Holds the activity through a weak reference so a pending reply does not keep a closed screen
     * alive; replies that arrive after the activity is collected are dropped.
     */
    MyHandler mHandler = new MyHandler(this);
    private static class MyHandler extends Handler {
        private WeakReference<BalanceDetailActivity> mActivity;
        public MyHandler(BalanceDetailActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() != null) mActivity.get().disposeData(msg);
        }
    }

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

    private void initView(){
        setContentView(R.layout.activity_balance_detail);
        StatusBarCompat.compat(this);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
    }

    private void initData(){
        tvTitle.setText(R.string.transaction_detail);
        mPage = 1;
        mList = new LinkedList<>();
        mAdapter = new BalanceDetailAdapter(BalanceDetailActivity.this,mList);
        listView.setAdapter(mAdapter);
        listView.setWaterDropListViewListener(this);
        listView.setPullLoadEnable(true);
        // Stays hidden until a refresh returns at least one record, so an empty history leaves the
        // list invisible.
        listView.setVisibility(View.INVISIBLE);
        int bundleInt = 134;
        int errorInt = -134;
        HttpParameterUtil.getInstance().requestBalanceDetail(mPage,mHandler,bundleInt,errorInt);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void disposeData(Message msg) {
        switch (msg.what) {
            case -134:
                // An error only stops the spinner; the list keeps whatever it already showed.
                listView.stopRefresh();
                break;
            case -133:
                listView.stopLoadMore();
                break;
            case 133:
                listView.stopLoadMore();
                // msg.obj must be a LinkedList of ModelBalanceDetail, or the cast throws. Each
                // page is appended after the current items. For example, with 10 rows shown and
                // mPage at 2, a reply of 10 rows gives 20 rows and mPage 3, while an empty reply
                // leaves mPage at 2.
                mList = (LinkedList<ModelBalanceDetail>) msg.obj;
                mAdapter.mList.addAll(mAdapter.getCount(), mList);
                mAdapter.notifyDataSetChanged();
                if (mList.size() > 0) mPage++;
                break;
            case 134:
                listView.stopRefresh();
                mList = (LinkedList<ModelBalanceDetail>) msg.obj;
                // A refresh replaces the adapter's list outright, so the adapter and mList then
                // share one list. A non-empty first page sets mPage to 2 for the next load-more.
                mAdapter.mList = mList;
                mAdapter.notifyDataSetChanged();
                if (mList.size() > 0) {
                    mPage = 2;
                    listView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        int bundleInt = 134;
        int errorInt = -134;
        // Pull-down always reloads from page 1; if that reply is empty, mPage stays at 1.
        mPage = 1;
        HttpParameterUtil.getInstance().requestBalanceDetail(mPage,mHandler,bundleInt,errorInt);
    }

    @Override
    public void onLoadMore() {
        int bundleInt = 133;
        int errorInt = -133;
        // Uses mPage as it stands, since mPage is advanced only in disposeData once a non-empty
        // page arrives.
        HttpParameterUtil.getInstance().requestBalanceDetail(mPage,mHandler,bundleInt,errorInt);
    }
}
