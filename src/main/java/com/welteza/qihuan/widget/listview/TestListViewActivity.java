/*
 * Demo screen for a pull-to-refresh list and a swipe-menu list that share one adapter. onCreate
 * inflates and binds the layout, loads ten sample rows and shows the WaterDropListView. onRefresh
 * and onLoadMore each post a three-second delayed task on mHandler; the task builds ten fake rows
 * and sends them back as a message with what 1 and arg1 1 (refresh) or 2 (load more). MyHanlder
 * passes the message to disposeData on the main thread, and disposeRequestData then replaces or
 * appends the adapter rows and updates page. onDestroy drops pending handler work before unbinding
 * the views.
 */
package com.welteza.qihuan.widget.listview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welteza.qihuan.R;
import com.welteza.qihuan.activity.BaseActivity;
import com.welteza.qihuan.model.ModelSimple;
import com.welteza.qihuan.utils.CommonUtils;
import com.welteza.qihuan.utils.LogUtil;
import com.welteza.qihuan.widget.listview.view.WaterDropListView;
import com.welteza.qihuan.widget.swipemenulistview.SwipeMenu;
import com.welteza.qihuan.widget.swipemenulistview.SwipeMenuCreator;
import com.welteza.qihuan.widget.swipemenulistview.SwipeMenuItem;
import com.welteza.qihuan.widget.swipemenulistview.SwipeMenuListView;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * 测试下拉刷新，上拉加载
 */
public class TestListViewActivity extends BaseActivity implements WaterDropListView.IWaterDropListViewListener{
    @Bind(R.id.btn_waterdrop)
    Button btnWaterdrop;

    @Bind(R.id.btn_swipemenu)
    Button btnSwipemenu;

    @Bind(R.id.btn_3)
    Button btn3;

    @Bind(R.id.lv_waterdrop)
    WaterDropListView lvWaterdrop;

    @Bind(R.id.lv_wipemenu)
    SwipeMenuListView lvSwipeMenu;

    @Bind(R.id.tv_not_data_hint)
    TextView tvNotDataHint;

    /**
     * One adapter serves both lists; initSwipeMenu sets it on the swipe list as well.
     */
    private TestAdapter mAdapter;
    /**
     * After a message arrives, this holds the latest batch received, not the full contents of the
     * adapter.
     */
    private LinkedList<ModelSimple> mList;
    /**
     * Starts at 0, is set to 2 by each refresh, and goes up by one after each non-empty load.
     */
    private int page;


    /**
     * Created while the activity is being constructed, so the handler runs on the main thread's
     * Looper.
     */
    private MyHanlder mHandler = new MyHanlder(this);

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
        // Clears the delayed refresh and load tasks and any queued messages, so nothing touches
        // views after they are unbound.
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
    }

    private void initView() {
        setContentView(R.layout.activity_test_listview);
        // Must follow setContentView because the binder looks up views in the inflated layout.
        ButterKnife.bind(this);
    }

    private void initData() {

        mList = new LinkedList<ModelSimple>();

        // Ten rows with ids "0" to "9".
        for (int i = 0; i < 10; i++){
            ModelSimple m = new ModelSimple(i+"", "测试_"+i);
            mList.add(m);
        }

        mAdapter = new TestAdapter(mList, this);

        lvWaterdrop.setAdapter(mAdapter);

        // Pull gestures on the list now call onRefresh and onLoadMore on this activity.
        lvWaterdrop.setWaterDropListViewListener(this);

        lvWaterdrop.setPullLoadEnable(true);

        // The swipe list stays hidden until its button is clicked.
        lvSwipeMenu.setVisibility(View.GONE);
    }

    /**
     * Runs on every click of the swipe button, each time setting the adapter, menu creator and
     * listeners again.
     */
    private void initSwipeMenu(){

        lvSwipeMenu.setAdapter(mAdapter);

        // Each row gets a single delete item: a red background, 64dp wide, with a white delete
        // icon.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        TestListViewActivity.this);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(CommonUtils.dp2px(64,TestListViewActivity.this));
                // set a icon
                deleteItem.setIcon(R.drawable.iv_white_delect);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        lvSwipeMenu.setMenuCreator(creator);

        // listener item click event
        lvSwipeMenu.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
            }
        });

        // set SwipeListener
        lvSwipeMenu.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end

            }
        });

    }


    /**
     * 处理bandle数据
     *
     * @param msg msg
     */
    private void disposeData(Message msg) {
        // Only what 1 is handled; other message codes are ignored.
        switch (msg.what) {
            case 1:
                disposeRequestData(msg);
                break;
        }
    }

    /**
     * 加载数据
     *
     * @param msg
     */
    private void disposeRequestData(Message msg) {
        // msg.obj must be a LinkedList<ModelSimple>, as both delayed tasks send.
        mList = (LinkedList<ModelSimple>) msg.obj;
        //刷新
        if(msg.arg1 == 1){
            lvWaterdrop.stopRefresh();

            // After a refresh the first page is showing, so the next load asks for page 2.
            page = 2;

            //没有数据
            if (mList.size() == 0) {
                // INVISIBLE keeps the list's layout space while the hint text is shown.
                lvWaterdrop.setVisibility(View.INVISIBLE);
                tvNotDataHint.setText(getString(R.string.not_data_hint));
                tvNotDataHint.setVisibility(View.VISIBLE);

            }else {
                lvWaterdrop.setVisibility(View.VISIBLE);
                tvNotDataHint.setVisibility(View.GONE);
            }

            // The adapter now holds the received batch itself, and later loads append into this
            // same list.
            mAdapter.pList = mList;

            LogUtil.e("--刷新--page:"+page, ""+mAdapter.getCount());
        }
        //加载更多
        else{
            lvWaterdrop.stopLoadMore();

            if (mList.size() == 0) {
                // An empty batch only switches the footer to its no-more-data state; page does not
                // change.
                lvWaterdrop.setFooterNotData();
            }else {
                // Inserts the batch at index getCount(); if getCount() returns the list size, ten
                // initial rows plus a first load give 20 rows, and page goes from 0 to 1.
                mAdapter.pList.addAll(mAdapter.getCount(), mList);
                page ++;
            }
        }

        // Runs for both branches, including an empty batch.
        mAdapter.notifyDataSetChanged();
    }



    @OnClick({R.id.btn_waterdrop, R.id.btn_swipemenu, R.id.btn_3})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_waterdrop:
                lvWaterdrop.setVisibility(View.VISIBLE);
                lvSwipeMenu.setVisibility(View.GONE);
                break;
            case R.id.btn_swipemenu:
                lvWaterdrop.setVisibility(View.GONE);
                lvSwipeMenu.setVisibility(View.VISIBLE);
                initSwipeMenu();
                break;
            case R.id.btn_3:
                break;
            default:
                break;
        }
    }






    @Override
    public void onRefresh() {

        // After 3000 ms the task runs on the main thread and then sends its result as a message
        // through the same handler, so disposeData runs on a later pass of the message loop.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinkedList<ModelSimple> tempList = new LinkedList<ModelSimple>();

                for (int i = 0; i < 10; i++){
                    ModelSimple m = new ModelSimple(i+"", "测试刷新_"+i);
                    tempList.add(m);
                }

                // obtainMessage reuses a pooled Message whose target is already mHandler.
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                msg.arg1 = 1;
                msg.obj = tempList;
                mHandler.sendMessage(msg);

            }
        }, 3 * 1000);

    }

    @Override
    public void onLoadMore() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                LinkedList<ModelSimple> tempList = new LinkedList<ModelSimple>();

                for (int i = 0; i < 10; i++){
                    ModelSimple m = new ModelSimple(i+"", "测试加载_"+i);
                    tempList.add(m);
                }


                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                // Any arg1 other than 1 takes the load-more branch in disposeRequestData.
                msg.arg1 = 2;
                msg.obj = tempList;
                mHandler.sendMessage(msg);

            }
        }, 3 * 1000);

    }

    /**
     * 静态Handler内部类，其持有的外部类对象要使用弱引用；否则很容易导致Activity对象无法被回收。
     */
    private static class MyHanlder extends Handler {
        //队Context使用弱引用，避免Handler泄露
        private WeakReference<TestListViewActivity> mActivity;

        public MyHanlder(TestListViewActivity mActivity) {
            super();
            this.mActivity = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the activity has been garbage collected, the message is dropped.
            if (mActivity.get() != null){
                mActivity.get().disposeData(msg);
            }
        }
    }
}
