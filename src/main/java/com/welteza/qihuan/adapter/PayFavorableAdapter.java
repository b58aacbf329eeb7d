/*
 * Adapter that shows recharge offers, one cell per PayFavorableModel. Each cell is a single text
 * with the pay amount and, when a bonus exists, the bonus amount. getView reuses cells through a
 * ViewHolder kept in the cell's tag. setData styles the cell by the model's flag, writes the
 * cell's position into the model, and tags the text with the model. A tap sends the caller's what
 * code to the caller's handler, with that model as obj.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welteza.qihuan.R;
import com.welteza.qihuan.model.PayFavorableModel;
import com.welteza.qihuan.utils.ColorUtil;
import com.welteza.qihuan.utils.CommonUtils;
import com.welteza.qihuan.utils.StringUtil;

import java.util.LinkedList;

/**
 * Description：充值优惠活动适配器
 */
public class PayFavorableAdapter extends BaseAdapter {
    private Context mContext;
    private Handler mHandler;
    public LinkedList<PayFavorableModel> mList;
    private int mWhat;

    public PayFavorableAdapter(Context context, Handler handler, LinkedList<PayFavorableModel> list, int what) {
        mContext = context;
        mHandler = handler;
        mList = list;
        mWhat = what;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem assumes a non-null list and an in-range position.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item gets the id 0.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gv_pay_favorable, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PayFavorableModel data = (PayFavorableModel) getItem(position);
        setData(data, viewHolder, position);
        return convertView;
    }

    class ViewHolder {

        @Bind(R.id.tv_text)
        TextView tvText;

        @OnClick(R.id.tv_text)
        public void myOnClick(View view) {
            Message msg = mHandler.obtainMessage();
            msg.what = mWhat;
            // The tag is the PayFavorableModel set in setData, so the handler receives the tapped
            // offer together with its stored position.
            msg.obj = view.getTag();
            mHandler.sendMessage(msg);
        }

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void setData(PayFavorableModel data, ViewHolder v, int position) {
        // Because cells are recycled, both branches set the background and text colour, so no
        // styling from an earlier offer is left behind.
        if (data.isFlag()) {
            v.tvText.setBackgroundResource(R.drawable.btn_bg_yello_4);
            v.tvText.setTextColor(ColorUtil.getColor(R.color.colorWhite));
        } else {
            v.tvText.setBackgroundResource(R.drawable.btn_bg_wihte_stroke_gray_t2_4);
            v.tvText.setTextColor(ColorUtil.getColor(R.color.color_tv_2));
        }
        // The position is written into the model on every bind, so the model sent on a tap carries
        // its current index.
        data.setPosition(position);
        // The bonus part is added only when the presented amount converts to a non-zero int. For
        // example, money "100" with presented "20" reads favorable_pay + "100" + favorable_give +
        // "20".
        int presented = CommonUtils.getInt(data.getPresented());
        String s;
        if (presented == 0) {//没有赠送金额
            s = StringUtil.getString(R.string.favorable_pay) + data.getMoney();
        } else {//有赠送金额
            s = StringUtil.getString(R.string.favorable_pay) + data.getMoney() + StringUtil.getString(R.string.favorable_give) + data.getPresented();
        }
        v.tvText.setText(s);
        v.tvText.setTag(data);
    }
}
