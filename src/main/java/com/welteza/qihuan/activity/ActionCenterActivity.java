/*
 * Loads every promotion once on creation and shows it in a list, with an empty hint when there is
 * nothing to show. The network reply arrives through MyHandler, and disposeData copies it into
 * mList. The adapter and the item click listener both read that same mList, so row positions and
 * the promotion that gets opened always agree.
 */
package com.welteza.qihuan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.fresco.ViewFactory;
import com.welteza.qihuan.model.ModelActivityInfo;
import com.welteza.qihuan.okhttp.HttpParameterUtil;
import com.welteza.qihuan.utils.StatusBarCompat;
import com.welteza.qihuan.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Activity centre: lists every promotion from common/activity (isNew "0": all of them, not only
 * the new ones the map screen pops up). A tap opens ActionDetailActivity.
 */
public class ActionCenterActivity extends BaseActivity {

    /**
     * disposeData acts only on these two what codes and ignores any other message.
     */
    private final int WHAT_ACTIVITY_SUCCESS = 113;
    private final int WHAT_ACTIVITY_FAIL = -113;

    /**
     * The handler holds the screen only weakly, so a request still running does not keep a closed
     * screen in memory; replies that arrive after the screen is gone are dropped.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * The one list behind the adapter and the click listener; its contents are replaced on each
     * success, but the list object itself is never swapped.
     */
    private final ArrayList<ModelActivityInfo> mList = new ArrayList<>();
    private ActionAdapter mAdapter;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The "0" asks for all promotions, as the class comment describes.
        HttpParameterUtil.getInstance().requestActivityInfo("0", mHandler);
    }

    private void initView() {
        setContentView(R.layout.activity_action_center);
        MyApplication.instance.addActivity(this);
        StatusBarCompat.compat(this);

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_action_center);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvEmpty = (TextView) findViewById(R.id.tv_action_empty);
        ListView lvAction = (ListView) findViewById(R.id.lv_action);
        mAdapter = new ActionAdapter();
        lvAction.setAdapter(mAdapter);
        // The position indexes mList directly, which holds because the adapter serves rows from
        // the same list in the same order.
        lvAction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ActionCenterActivity.this, ActionDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("activityInfo", mList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * On success the list is replaced and redrawn. On failure the rows already shown stay, and the
     * reply's text, when there is one, is shown as a toast.
     */
    private void disposeData(Message msg) {
        switch (msg.what) {
            case WHAT_ACTIVITY_SUCCESS:
                // The list is cleared before adding, so a repeated reply replaces the rows instead
                // of duplicating them; a null reply leaves the list empty and shows the hint.
                mList.clear();
                if (msg.obj != null)
                    mList.addAll((LinkedList<ModelActivityInfo>) msg.obj);
                mAdapter.notifyDataSetChanged();
                tvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            // The empty hint appears only if nothing was loaded before, so a failed reload keeps
            // the earlier list on screen.
            case WHAT_ACTIVITY_FAIL:
                if (msg.obj instanceof String)
                    ToastUtil.showMsg((String) msg.obj);
                tvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * Forwards each message to disposeData on the main thread, but only while the screen is still
     * reachable.
     */
    private static class MyHandler extends Handler {

        private WeakReference<ActionCenterActivity> mActivity;

        public MyHandler(ActionCenterActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() != null)
                mActivity.get().disposeData(msg);
        }
    }

    /**
     * Reads mList directly, so it needs notifyDataSetChanged after each change to mList.
     */
    private class ActionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is; with no holder, the three views are looked up
            // again on each bind.
            if (convertView == null)
                convertView = LayoutInflater.from(ActionCenterActivity.this).inflate(R.layout.item_lv_action_center, null);
            ModelActivityInfo info = mList.get(position);
            ViewFactory.bind((SimpleDraweeView) convertView.findViewById(R.id.sdv_action_image), info.getAlertImage());
            ((TextView) convertView.findViewById(R.id.tv_action_title)).setText(info.getTitle());
            ((TextView) convertView.findViewById(R.id.tv_action_time)).setText(
                    getString(R.string.action_time, info.getStartTime(), info.getEndTime()));
            return convertView;
        }
    }
}
