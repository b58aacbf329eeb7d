/*
 * Shows a list of RideCardInfoModel records fetched through requestCardBuyRecord, with an image in
 * place of the list when there are none. Each onResume sends the request with mHandler, and
 * MyHandler forwards every reply Message to disposeData. A reply with what 143 replaces the
 * adapter's list, -143 only shows the image, and what 1 opens RideCardDetailActivity for the
 * record in the message. The view is inflated once and reused, but initData runs on every
 * onViewCreated and builds a new, empty adapter.
 */
package com.welteza.qihuan.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.qihuan.R;
import com.welteza.qihuan.activity.RideCardDetailActivity;
import com.welteza.qihuan.adapter.PurchaseRecordsAdapter;
import com.welteza.qihuan.fresco.ViewFactory;
import com.welteza.qihuan.model.RideCardInfoModel;
import com.welteza.qihuan.okhttp.HttpParameterUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class PurchaseRecordFragment extends BaseFragment {
    @Bind(R.id.sdv_image)
    SimpleDraweeView sdvImage;
    private View mView;
    @Bind(R.id.listview)
    ListView mListView;

    /**
     * Message code for a row action: it is handed to the adapter along with mHandler, and
     * disposeData handles it by opening the detail screen.
     */
    private final int WHAT_HANDLER_ADAPTER = 1;

    private PurchaseRecordsAdapter mAdapter;

    /**
     * Created in the constructor, so it is bound to the looper of the thread that constructs the
     * fragment.
     */
    private MyHandler mHandler;

    public PurchaseRecordFragment() {
        mHandler = new MyHandler(this);
    }

    /**
     * Needs mAdapter and sdvImage, which exist only after initView and initData have run. Example:
     * a 143 message whose list holds three records fills the list and hides the image, while an
     * empty list shows the image instead.
     */
    private void disposeData(Message msg) {
        switch (msg.what) {
            case 143:
                // The adapter takes the message's list object itself, and the cast assumes a 143
                // reply always carries a LinkedList of RideCardInfoModel.
                mAdapter.mList = (LinkedList<RideCardInfoModel>) msg.obj;
                mAdapter.notifyDataSetChanged();
                if (mAdapter.getCount() == 0) {
                    // show the empty-state image
                    ViewFactory.bind(sdvImage, "res://2131099797/2130837725");
                    sdvImage.setVisibility(View.VISIBLE);
                } else sdvImage.setVisibility(View.GONE);
                break;
            case -143:
                // Unlike 143, this leaves the list content as it was.
                ViewFactory.bind(sdvImage, "res://2131099797/2130837725");
                sdvImage.setVisibility(View.VISIBLE);
                break;
            case WHAT_HANDLER_ADAPTER:
                RideCardInfoModel model = (RideCardInfoModel) msg.obj;
                Intent intent = new Intent(getActivity(), RideCardDetailActivity.class);
                Bundle bundle = new Bundle();
                // The record travels under the key model, and putSerializable needs
                // RideCardInfoModel to be Serializable.
                bundle.putSerializable("model", model);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returning the cached view keeps the bound fields valid when the view is recreated, and
        // ButterKnife.bind runs only for the first inflation.
        if (mView == null) initView(inflater);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists, so the bound fields are set; a view recreated later gets a
        // fresh empty adapter here.
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list is reloaded each time the fragment comes back to the
        // foreground, and the reply arrives later through mHandler.
        HttpParameterUtil.getInstance().requestCardBuyRecord(mHandler);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @SuppressLint("InflateParams")
    private void initView(LayoutInflater inflater) {
        // Inflated with no parent, so it is not attached here; the fragment manager attaches the
        // view that onCreateView returns.
        mView = inflater.inflate(R.layout.fm_ride_card, null);
        ButterKnife.bind(this, mView);
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        // Stays hidden until a reply decides whether the list is empty.
        sdvImage.setVisibility(View.GONE);

        mAdapter = new PurchaseRecordsAdapter(getActivity(), mHandler, new LinkedList<RideCardInfoModel>(), WHAT_HANDLER_ADAPTER);
        mListView.setAdapter(mAdapter);
    }


    /**
     * Holds the fragment only weakly, so a pending message does not keep it alive, and messages
     * that arrive after the fragment is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<PurchaseRecordFragment> mFragment;

        public MyHandler(PurchaseRecordFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mFragment.get() != null) {
                mFragment.get().disposeData(msg);
            }
        }
    }
}
