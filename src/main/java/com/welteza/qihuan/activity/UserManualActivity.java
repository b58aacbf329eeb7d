/*
 * Builds the list once from the parsed manual. Taps are reported by the adapter as handler
 * messages with the two what codes given to it, and disposeData flips the flag on the tapped model
 * and redraws. The fold state therefore lives in the models themselves, not in the row views.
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
import com.welteza.qihuan.adapter.UserManualAdapter;
import com.welteza.qihuan.model.ModelSimple;
import com.welteza.qihuan.model.ModelUserManual;
import com.welteza.qihuan.utils.StatusBarCompat;
import com.welteza.qihuan.utils.XmlParserUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * 使用手册: the sections of assets/user_manual_data.xml; a tap on a section folds or unfolds its
 * questions, a tap on a question shows or hides its answer.
 */
public class UserManualActivity extends BaseActivity {

    /**
     * These codes are given to the adapter, so the messages it sends back match the cases in
     * disposeData.
     */
    private final int WHAT_HANDLER_SECTION = 1;
    private final int WHAT_HANDLER_QUESTION = 2;

    /**
     * Weak reference, so the screen can still be collected while messages are pending.
     */
    private MyHandler mHandler = new MyHandler(this);
    private ListView lvManual;
    private UserManualAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_user_manual);
        StatusBarCompat.compat(this);
        MyApplication.instance.addActivity(this);
        lvManual = (ListView) findViewById(R.id.lv_manual);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_user_manual);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // The parsed manual; the adapter keeps these same model objects, which the toggles change.
        LinkedList<ModelUserManual> list = XmlParserUtil.getUserManulList(this);
        mAdapter = new UserManualAdapter(this, mHandler, list, WHAT_HANDLER_SECTION, WHAT_HANDLER_QUESTION);
        lvManual.setAdapter(mAdapter);
    }

    private void disposeData(Message msg) {
        switch (msg.what) {
            // Toggling the section's flag and redrawing folds or unfolds it. Because the flag sits
            // on the model, a recycled row still draws the right state.
            case WHAT_HANDLER_SECTION: {
                ModelUserManual model = (ModelUserManual) msg.obj;
                model.setUnfoldFlag(!model.isUnfoldFlag());
                mAdapter.notifyDataSetChanged();
            }
            break;
            // Same for a question: its flag decides whether the answer is shown.
            case WHAT_HANDLER_QUESTION: {
                ModelSimple item = (ModelSimple) msg.obj;
                item.setFlag(!item.isFlag());
                mAdapter.notifyDataSetChanged();
            }
            break;
        }
    }

    /**
     * Forwards taps to disposeData while the screen is still reachable.
     */
    private static class MyHandler extends Handler {
        private WeakReference<UserManualActivity> mActivity;

        public MyHandler(UserManualActivity activity) {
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
