/*
 * Shows the ride cards for sale from RideCardInfoModel entries. Each row has a thumbnail, name, a
 * time-limited badge, validity text, price and a buy button. The button's text and background
 * switch between buy and sold out, and it is hidden when the user already has a valid card of that
 * type. Rows are reused through a ViewHolder kept in the view tag. Taps on the button or the row
 * post a Handler message with what = mWhat, arg1 = the tapped view's id and obj = the row's model.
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
import android.widget.LinearLayout;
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
 * 类描述：骑兵卡
 */
public class RideCardAdapter extends BaseAdapter {

    private Context mContext;
    private Handler mHandler;
    public LinkedList<RideCardInfoModel> mList;
    private int mWhat;

    public RideCardAdapter(Context mContext, Handler mHandler, LinkedList<RideCardInfoModel> mList, int mWhat) {
        this.mContext = mContext;
        this.mHandler = mHandler;
        this.mList = mList;
        this.mWhat = mWhat;
    }

    @Override
    public int getCount() {
        // A null list means zero rows, so getItem is never called on it.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_ride_card, null);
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
        ViewFactory.bind(holder.sdvImage, model.getImgurlthumbnail());
        holder.tvCardTypeRight.setText(model.getName());
        // Only the exact string "0" hides the badge; "1" or any other value shows it.
        if (model.getIsLimitTime().equals("0")) {
            holder.tvCardLimit.setVisibility(View.GONE);//是否限时0不是 1是
        } else {
            holder.tvCardLimit.setVisibility(View.VISIBLE);//是否限时0不是 1是
        }
        // Joins the after-activation label, the day count, the days unit and the effective wording
        // into one line; a day count of 30 puts 30 between the label and the unit.
        holder.tvActivateVlideTime.setText(StringUtil.getString(R.string.after_activation) + model.getDay() + StringUtil.getString(R.string.days) + StringUtil.getString(R.string.effective));//激活后days天有效
        // The price is shown with a full-width yen sign in front of the model's money string.
        holder.tvCardMoneyRight.setText("￥" + model.getMoney());//骑兵卡金额
        // A value of 1 hides the buy button; the sold-out check below still runs, so a hidden
        // button's text and background are updated too.
        if (model.getHasValidCard() == 1) {//用户已有该类型有效骑兵卡 0 否 1 是
            holder.tvCardBuy.setVisibility(View.GONE);
        } else {
            holder.tvCardBuy.setVisibility(View.VISIBLE);
        }
        // Sold out changes only the button's text and background; the button keeps its tag and
        // listener, so a tap still sends a message and the receiver must check the model's
        // sold-out flag.
        if (model.getIsSellOut() == 1) {//是否售罄 0 否 1 是
            holder.tvCardBuy.setText(mContext.getString(R.string.sold_out));
            holder.tvCardBuy.setBackgroundResource(R.drawable.btn_bg_gray_4);
        } else {
            holder.tvCardBuy.setText(mContext.getString(R.string.buy));
            holder.tvCardBuy.setBackgroundResource(R.drawable.btn_bg_yello_4);
        }
        // The button and the row both carry the same model, so whichever view is tapped, msg.obj
        // is this row's card.
        holder.tvCardBuy.setTag(model);//该骑兵卡购买点击事件
        holder.llClick.setTag(model);//item点击事件
    }

    class ViewHolder {

        @Bind(R.id.sdv_image)
        SimpleDraweeView sdvImage;//图片
        @Bind(R.id.tv_card_type_right)
        TextView tvCardTypeRight;
        @Bind(R.id.tv_card_limit)
        TextView tvCardLimit;//限时骑兵卡
        @Bind(R.id.tv_activate_vlide_time)
        TextView tvActivateVlideTime;
        @Bind(R.id.tv_card_money_right)
        TextView tvCardMoneyRight;
        @Bind(R.id.tv_card_buy)
        TextView tvCardBuy;
        @Bind(R.id.ll_click)
        LinearLayout llClick;//点击事件

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Both views lead to this method; the receiving Handler tells a buy tap from a row tap by
         * comparing arg1 with R.id.tv_card_buy or R.id.ll_click.
         */
        @OnClick({R.id.tv_card_buy, R.id.ll_click})
        public void myOnClick(View v) {
            Message msg = mHandler.obtainMessage();
            msg.what = mWhat;
            msg.arg1 = v.getId();
            msg.obj = v.getTag();
            mHandler.sendMessage(msg);
        }


    }

}
