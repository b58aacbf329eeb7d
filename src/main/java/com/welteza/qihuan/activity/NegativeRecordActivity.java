/*
 * Requests page 1 on creation. Each reply is filtered into the adapter, and the next page is
 * requested as long as the last page was not empty. Paging therefore runs on its own until an
 * empty page or a failure, and the hint is shown at that point only if no row was kept.
 */
package com.welteza.qihuan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.adapter.MyCreditScoreAdapter;
import com.welteza.qihuan.model.ModelCreditScore;
import com.welteza.qihuan.okhttp.HttpParameterUtil;
import com.welteza.qihuan.utils.CommonUtils;
import com.welteza.qihuan.utils.StatusBarCompat;
import com.welteza.qihuan.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * 负面记录: the credit score records that took points off (user/integralList, read page by page
 * until an empty page), or a hint when there are none.
 */
public class NegativeRecordActivity extends BaseActivity {

    /**
     * Weak reference, so a paging chain still running does not hold a closed screen; once the
     * screen is gone, replies are dropped and paging stops.
     */
    private MyHandler mHandler = new MyHandler(this);
    private ListView lvRecord;
    private TextView tvNotDataHint;
    private MyCreditScoreAdapter mAdapter;
    /**
     * Number of the page last requested; it is raised only after a non-empty page arrives.
     */
    private int mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_negative_record);
        StatusBarCompat.compat(this);
        MyApplication.instance.addActivity(this);
        lvRecord = (ListView) findViewById(R.id.lv_record);
        tvNotDataHint = (TextView) findViewById(R.id.tv_not_data_hint);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_negative_record);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // The adapter starts empty, and rows are appended straight into its public mList.
        mAdapter = new MyCreditScoreAdapter(this, new LinkedList<ModelCreditScore>());
        lvRecord.setAdapter(mAdapter);
        mPage = 1;
        // 130 / -130 are the codes whose reply OkHttpUtil parses as a credit score list.
        HttpParameterUtil.getInstance().requestCreditScoreList(mPage, mHandler, 130, -130);
    }

    /**
     * Handles one page reply. A page whose records all have points of zero or more adds no row but
     * still advances the paging.
     */
    private void disposeData(Message msg) {
        switch (msg.what) {
            case 130: {
                LinkedList<ModelCreditScore> list = (LinkedList<ModelCreditScore>) msg.obj;
                for (ModelCreditScore model : list) {
                    // Only records below zero are kept: a record whose parsed addPoint is -5 is
                    // listed, while 0 or 3 is skipped.
                    if (CommonUtils.getInt(model.getAddPoint()) < 0) {
                        mAdapter.mList.add(model);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // A non-empty page triggers the next request, so with pages of 10, 10 and 0
                // records, three requests are made and the hint check runs after the third.
                if (list.size() > 0) {
                    mPage++;
                    HttpParameterUtil.getInstance().requestCreditScoreList(mPage, mHandler, 130, -130);
                } else {
                    showHint();
                }
            }
            break;
            // A failure ends the paging; rows from earlier pages stay, and the hint shows only
            // when none were kept.
            case -130:
                ToastUtil.showMsg((String) msg.obj);
                showHint();
                break;
        }
    }

    /**
     * Shown only when the adapter holds no row, whether paging ended normally or failed.
     */
    private void showHint() {
        tvNotDataHint.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private static class MyHandler extends Handler {
        private WeakReference<NegativeRecordActivity> mActivity;

        public MyHandler(NegativeRecordActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() != null) {
                mActivity.get().disposeData(msg);
            }
        }
    }
}
