/*
 * Lists a user's purchased ride cards from RideCardInfoModel entries. Each row shows the price,
 * name, ride-count limit, validity in days, remaining rides, expiry date and an image. The row
 * switches between a block for a valid card and a notice for an invalid one. Rows are reused
 * through a ViewHolder kept in the view tag, and setData rewrites every view and every visibility
 * each time, so reused rows keep nothing from earlier data. Only the row container is clickable;
 * its tap posts a Handler message with what = mWhat and the row's model as obj.
 */
package com.welteza.qihuan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.qihuan.R;
import com.welteza.qihuan.fresco.ViewFactory;
import com.welteza.qihuan.model.RideCardInfoModel;
import com.welteza.qihuan.utils.StringUtil;

import java.util.LinkedList;

/**
 * 类描述：骑兵卡购买记录
 */
public class PurchaseRecordsAdapter extends BaseAdapter {

    private Context mContext;
    private Handler mHandler;
    /**
     * This is the caller's list itself, not a copy, so changes the caller makes to it are seen on
     * the next redraw.
     */
    public LinkedList<RideCardInfoModel> mList;
    private int mWhat;

    public PurchaseRecordsAdapter(Context mContext, Handler mHandler, LinkedList<RideCardInfoModel> mList, int mWhat) {
        this.mContext = mContext;
        this.mHandler = mHandler;
        this.mList = mList;
        this.mWhat = mWhat;
    }

    @Override
    public int getCount() {
        // A null list means zero rows, so getItem is never reached.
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
            // The row is inflated without a parent, so the layout root's own layout parameters are
            // not applied; the lint warning for this is suppressed.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_purchase_record, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RideCardInfoModel model = (RideCardInfoModel) this.getItem(position);
        setData(model, holder);
        return convertView;
    }

    @SuppressLint("SetTextI18n")
    private void setData(RideCardInfoModel model, ViewHolder holder) {
        holder.tvCardMoney.setText(model.getMoney());//骑兵卡价格
        holder.tvCardType.setText(model.getName());//骑兵卡类型
        // The text joins the label, the model's frequency and the unit string; for a frequency of
        // "10" it shows the label, then 10, then the unit.
        holder.tvRideCount.setText(StringUtil.getString(R.string.riding_times) + model.getFrequency() + StringUtil.getString(R.string.times));//骑兵卡类型骑行次数
        holder.tvRideValidTime.setText(StringUtil.getString(R.string.effective_time) + model.getDay() + mContext.getString(R.string.days));//骑兵卡类型有效时间
        holder.tvCardRemainingTimes.setText(model.getUserfrequency() + StringUtil.getString(R.string.times));//骑兵剩余次数
        holder.tvExpirationDate.setText(model.getEndtime());//骑兵卡过期时间
        // An empty frequency replaces the text set just above with the unlimited wording, so this
        // check has to come after the first setText or it would be overwritten.
        if (TextUtils.isEmpty(model.getFrequency())) {
            holder.tvRideCount.setText(StringUtil.getString(R.string.riding_times) + mContext.getString(R.string.unlimited));
        }
        // An empty remaining count hides both the number and its hint but keeps their space,
        // because INVISIBLE still takes up layout room, unlike GONE; the else branch is needed so
        // a reused row shows them again.
        if (TextUtils.isEmpty(model.getUserfrequency())) {
            holder.tvCardRemainingTimes.setVisibility(View.INVISIBLE);
            holder.tvCardRemainingTimesHint.setVisibility(View.INVISIBLE);
        } else {
            holder.tvCardRemainingTimes.setVisibility(View.VISIBLE);
            holder.tvCardRemainingTimesHint.setVisibility(View.VISIBLE);
        }
        // Only the exact value 1 counts as valid; 0 or any other value shows the invalid notice
        // and hides the remaining-rides block.
        if (model.getHasValidCard() == 1) {//有效骑兵卡
            holder.llNotInvalid.setVisibility(View.VISIBLE);
            holder.tvInvalid.setVisibility(View.GONE);
        } else {//无效骑兵卡
            holder.llNotInvalid.setVisibility(View.GONE);
            holder.tvInvalid.setVisibility(View.VISIBLE);
        }
        ViewFactory.bind(holder.sdvRideCard, model.getImgurl());//图片
        // Only rlClick is tagged because it is the only view that calls myOnClick; the handler
        // receives this model as msg.obj.
        holder.rlClick.setTag(model);//item点击事件tag
    }

    class ViewHolder {

        @Bind(R.id.tv_card_money)
        TextView tvCardMoney;//骑兵卡价格
        @Bind(R.id.tv_card_type)
        TextView tvCardType;//骑兵卡类型
        @Bind(R.id.tv_ride_count)
        TextView tvRideCount;//骑行骑兵卡限制次数
        @Bind(R.id.tv_ride_valid_time)
        TextView tvRideValidTime;//骑兵卡有效时间
        @Bind(R.id.tv_card_remaining_times)
        TextView tvCardRemainingTimes;//骑兵卡剩余骑行次数
        @Bind(R.id.tv_card_remaining_times_hint)
        TextView tvCardRemainingTimesHint;//骑兵卡剩余骑行次数描述
        @Bind(R.id.tv_expiration_date)
        TextView tvExpirationDate;//骑兵卡到期时间
        @Bind(R.id.ll_not_invalid)
        LinearLayout llNotInvalid;//骑兵卡剩余骑行次数控件父类（有效）
        @Bind(R.id.tv_invalid)
        TextView tvInvalid;//骑兵卡无效提示
        @Bind(R.id.sdv_ride_card)
        SimpleDraweeView sdvRideCard;
        @Bind(R.id.rl_click)
        RelativeLayout rlClick;//点击事件

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Builds the message from the Handler's pool, so mHandler must be non-null; obj is the
         * model tag set in setData.
         */
        @OnClick({R.id.rl_click})
        public void myOnClick(View v) {
            Message msg = mHandler.obtainMessage();
            msg.what = mWhat;
            msg.obj = v.getTag();
            mHandler.sendMessage(msg);
        }


    }

}
