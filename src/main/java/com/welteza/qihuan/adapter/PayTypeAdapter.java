/*
 * Backs a list of payment methods, showing each ModelPayType as an image, a name and a selected or
 * unselected mark. getView reuses row views through a ViewHolder stored in the view's tag. It
 * writes the row position into the model, and setData tags each of the four clickable views with
 * that model. A tap on any of them reaches myOnClick, which posts a Handler message with what =
 * mWhat and the row's model as obj. The list is shared by reference through mList, so the caller's
 * changes to it appear once the list redraws.
 */
package com.welteza.qihuan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.qihuan.R;
import com.welteza.qihuan.fresco.ViewFactory;
import com.welteza.qihuan.model.ModelPayType;

import java.util.LinkedList;

/**
 * 类描述：骑兵卡充值方式
 */
public class PayTypeAdapter extends BaseAdapter {

    private Context mContext;
    private Handler mHandler;
    /**
     * This is the same list object the caller passed in, because the constructor stores the
     * reference without copying it.
     */
    public LinkedList<ModelPayType> mList;
    /**
     * This message code goes into every click message, so the receiving Handler can tell this
     * adapter's clicks apart.
     */
    private int mWhat;

    public PayTypeAdapter(Context mContext, Handler mHandler, LinkedList<ModelPayType> mList, int mWhat) {
        this.mContext = mContext;
        this.mHandler = mHandler;
        this.mList = mList;
        this.mWhat = mWhat;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem is never called on it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The row is inflated without a parent, which is why the lint warning is suppressed;
            // the layout root's own layout parameters are therefore not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_pay_type, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A reused row already holds the ViewHolder that was stored with setTag when it was
            // first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        ModelPayType model = (ModelPayType) this.getItem(position);
        // The current position is written into the model each time the row is drawn, so the model
        // sent with a click carries its row index.
        model.setPosition(position);
        setData(model, holder);
        return convertView;
    }

    private void setData(ModelPayType model, ViewHolder holder) {
        ViewFactory.bind(holder.sdvImage, model.getImageUrl());
        holder.tvPayType.setText(model.getPayType());
        // The selected flag picks one of two fixed resource images for the selection mark; both
        // branches set it, so a reused row never keeps the previous row's mark.
        if (model.isSelectStatus()) {
            ViewFactory.bind(holder.sdvSelect, "res://2131099797/2130837791");
        } else {
            ViewFactory.bind(holder.sdvSelect, "res://2131099797/2130837790");
        }
        // All four views carry the model because any one of them can be the view passed to
        // myOnClick.
        holder.rlClick.setTag(model);
        holder.sdvImage.setTag(model);
        holder.sdvSelect.setTag(model);
        holder.tvPayType.setTag(model);
    }

    class ViewHolder {

        @Bind(R.id.sdv_image)
        SimpleDraweeView sdvImage;//图片
        @Bind(R.id.tv_pay_type)
        TextView tvPayType;//支付方式
        @Bind(R.id.sdv_select)
        SimpleDraweeView sdvSelect;//选择框
        @Bind(R.id.rl_click)
        RelativeLayout rlClick;//点击事件

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Every listed id leads here; msg.obj is the tag that setData put on the tapped view, and
         * mHandler has to be non-null or the tap fails.
         */
        @OnClick({R.id.rl_click, R.id.sdv_image, R.id.sdv_select, R.id.tv_pay_type})
        public void myOnClick(View v) {
            Message msg = mHandler.obtainMessage();
            msg.what = mWhat;
            msg.obj = v.getTag();
            mHandler.sendMessage(msg);
        }


    }

}
