/*
 * Shows a paged travel list in a pull-to-refresh list view. Pages are fetched through
 * HttpParameterUtil.requestMyTravel, and the results come back through MyHandler as messages. The
 * what codes 124/-124 mark a refresh and 116/-116 mark a load-more. disposeData dispatches on
 * those codes: a refresh replaces the adapter's list, while a load-more appends to it. The adapter
 * posts item taps to the same handler under WHAT_HANDLER_ADAPTER, which opens
 * TravelDetailActivity.
 */
package com.welteza.qihuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.adapter.MyTravelAdapter;
import com.welteza.qihuan.model.ModelMyTravel;
import com.welteza.qihuan.okhttp.HttpParameterUtil;
import com.welteza.qihuan.utils.StatusBarCompat;
import com.welteza.qihuan.widget.listview.view.WaterDropListView;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * 我的出游 体验
 */
public class MyTravelActivity extends BaseActivity implements WaterDropListView.IWaterDropListViewListener {

    /**
     * The what code the adapter uses to report a tapped item; it must not collide with the request
     * codes 116, 124, -116 or -124.
     */
    private final int WHAT_HANDLER_ADAPTER = 23;

    private MyHandler mHandler = new MyHandler(this);
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.lv_waterdrop)
    WaterDropListView lvWaterdrop;

    private MyTravelAdapter mAdapter;
    private LinkedList<ModelMyTravel> mList;

    /**
     * The next page a load-more asks for. A refresh sets it to 2, and each non-empty load-more
     * adds one; for example, refresh gives 2, loading page 2 gives 3.
     */
    private int mPage;//页数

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

    /**
     * 页面绑定
     */
    private void initView() {
        setContentView(R.layout.activity_my_travel);
        // Binding must follow setContentView so the views exist before tvTitle is used below.
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
        StatusBarCompat.compat(this);
        tvTitle.setText(R.string.text_my_travel);
    }

    /**
     * 初始化试数据
     */
    private void initData() {
        mPage = 1;
        mList = new LinkedList<>();
        mAdapter = new MyTravelAdapter(mList, mHandler, WHAT_HANDLER_ADAPTER, this);
        lvWaterdrop.setAdapter(mAdapter);
        lvWaterdrop.setWaterDropListViewListener(this);
        lvWaterdrop.setPullLoadEnable(true);
        // The list stays hidden until the first refresh result or failure arrives.
        lvWaterdrop.setVisibility(View.INVISIBLE);
        // The first load uses the refresh codes, so its reply goes through the refresh branch.
        HttpParameterUtil.getInstance().requestMyTravel(1, mHandler, 124, -124);
    }

    private void disposeData(Message msg) {
        switch (msg.what) {
            case WHAT_HANDLER_ADAPTER:
                // obj carries the model the adapter reported for the tapped row.
                ModelMyTravel model = (ModelMyTravel) msg.obj;
                Intent intent = new Intent(this, TravelDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", model);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            // A failed load ends its indicator; a failed refresh also shows the list, so it can be
            // pulled again.
            case -116:
                lvWaterdrop.stopLoadMore();
                break;
            case -124:
                lvWaterdrop.stopRefresh();
                lvWaterdrop.setVisibility(View.VISIBLE);
                break;
            case 116:
            case 124: {// 我的出游
                disposeRequestData(msg);
            }
            break;
        }
    }

    private void disposeRequestData(Message msg) {
        // obj is the fetched page only; on a load-more this field then holds just the new items,
        // while the adapter's list holds everything shown.
        mList = (LinkedList<ModelMyTravel>) msg.obj;
        // 116: 加载更多, 124: 刷新
        if (msg.what == 116) {
            lvWaterdrop.stopLoadMore();
            // An empty page marks the end of the data; mPage is not advanced, so another pull asks
            // for the same page.
            if (mList.size() == 0) {
                lvWaterdrop.setFooterNotData();
            } else {
                // New items are appended after the rows already shown.
                mAdapter.mList.addAll(mAdapter.getCount(), mList);
                mPage++;
            }
        } else {
            lvWaterdrop.stopRefresh();
            // Page 1 has just been loaded, so the next load-more requests page 2.
            mPage = 2;
            if (mList.size() == 0) {
                lvWaterdrop.setVisibility(View.INVISIBLE);
            } else {
                lvWaterdrop.setVisibility(View.VISIBLE);
            }
            // The adapter's list is replaced, so pages appended earlier are dropped.
            mAdapter.mList = mList;
        }
        // Runs after either branch so the list redraws from the adapter's current list.
        mAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_back})
    public void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:// 返回
                finish();
                break;
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        mPage = 1;
        HttpParameterUtil.getInstance().requestMyTravel(mPage, mHandler, 124, -124);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // mPage is not changed here; it advances only when a non-empty page arrives.
        HttpParameterUtil.getInstance().requestMyTravel(mPage, mHandler, 116, -116);
    }

    /**
     * 使用静态内部类,对Activity使用弱引用,避免内存泄露
     */
    private static class MyHandler extends Handler {
        private WeakReference<MyTravelActivity> mActivity;

        public MyHandler(MyTravelActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity has been garbage collected are dropped.
            if (mActivity.get() != null) {
                mActivity.get().disposeData(msg);
            }
        }
    }
}
