/*
 * Lists RideCardInfoModel cards fetched through requestRideCard and routes a row action either to
 * payment or to the card's details. Each onResume sends the request with mHandler, and MyHandler
 * passes every reply Message to disposeData. A reply with what 147 replaces the adapter's list and
 * shows an image when the list is empty, -147 shows that image alone, and what 1 is a row action
 * whose arg1 picks the target. The view is inflated once and reused, while initData builds a new
 * adapter over an empty list on each onViewCreated.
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
import com.welteza.qihuan.adapter.RideCardAdapter;
import com.welteza.qihuan.dialog.DialogPayActivity;
import com.welteza.qihuan.fresco.ViewFactory;
import com.welteza.qihuan.model.RideCardInfoModel;
import com.welteza.qihuan.okhttp.HttpParameterUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class RideCardFragment extends BaseFragment {

    @Bind(R.id.sdv_image)
    SimpleDraweeView sdvImage;
    private View mView;
    @Bind(R.id.listview)
    ListView mListView;

    /**
     * Row-action code shared with the adapter through mHandler; for messages with this code, arg1
     * holds a view id.
     */
    private final int WHAT_HANDLER_ADAPTER = 1;

    private RideCardAdapter mAdapter;

    private LinkedList<RideCardInfoModel> mList;

    /**
     * Built in the constructor, so it uses the looper of the thread that creates the fragment.
     */
    private MyHandler mHandler;


    public RideCardFragment() {
        mHandler = new MyHandler(this);
    }

    /**
     * Example: a message with what 1, arg1 equal to R.id.tv_card_buy and a model whose isSellOut
     * is 0 opens DialogPayActivity. The same model with isSellOut 1 does nothing, and any other
     * arg1 opens the detail screen.
     */
    private void disposeData(Message msg) {
        switch (msg.what) {
            case WHAT_HANDLER_ADAPTER:
                RideCardInfoModel model = (RideCardInfoModel) msg.obj;
                if (msg.arg1 == R.id.tv_card_buy) {
                    // sold-out cards cannot be bought
                    if (model.getIsSellOut() != 1) {
                        // Gives the pay dialog the price as money, an empty presented value, and
                        // the card id as cardId.
                        Intent intent = new Intent(getActivity(), DialogPayActivity.class);
                        intent.putExtra("money", model.getMoney());
                        intent.putExtra("presented", "");
                        intent.putExtra("cardId", model.getId());
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), RideCardDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", model);
                    // Unlike PurchaseRecordFragment, this sets showStatus to true for the detail
                    // screen.
                    intent.putExtra("showStatus", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case 147:
                // From here the adapter holds the reply's list object instead of mList, and the
                // cast assumes a 147 reply carries a LinkedList of RideCardInfoModel.
                mAdapter.mList = (LinkedList<RideCardInfoModel>) msg.obj;
                mAdapter.notifyDataSetChanged();
                if (mAdapter.getCount() == 0) {
                    // show the empty-state image
                    ViewFactory.bind(sdvImage, "res://2131099797/2130837725");
                    sdvImage.setVisibility(View.VISIBLE);
                } else sdvImage.setVisibility(View.GONE);
                break;
            case -147:
                // Leaves the list unchanged and only shows the image.
                ViewFactory.bind(sdvImage, "res://2131099797/2130837725");
                sdvImage.setVisibility(View.VISIBLE);
                break;

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reusing the cached view means ButterKnife.bind runs only for the first inflation.
        if (mView == null) initView(inflater);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
        // Repeats on every resume, so the cards are fetched again each time the fragment returns,
        // and the reply arrives later through mHandler.
        HttpParameterUtil.getInstance().requestRideCard(mHandler);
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
        // Inflated without a parent; the fragment manager attaches the view returned from
        // onCreateView.
        mView = inflater.inflate(R.layout.fm_ride_card, null);
        ButterKnife.bind(this, mView);
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        // Hidden until a reply shows whether there are any cards.
        sdvImage.setVisibility(View.GONE);

        mList = new LinkedList<>();
        mAdapter = new RideCardAdapter(getActivity(), mHandler, mList, WHAT_HANDLER_ADAPTER);
        mListView.setAdapter(mAdapter);


    }


    /**
     * The weak reference lets the fragment be collected while replies are pending, and a message
     * that arrives after that is ignored.
     */
    private static class MyHandler extends Handler {
        private WeakReference<RideCardFragment> mFragment;

        public MyHandler(RideCardFragment fragment) {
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
