/*
 * Binds one wallet log row per entry: the type in the stored language, the time, and the amount
 * with a sign and a colour. Rows reuse views through ViewHolder, and the owner fills the public
 * list directly.
 */
package com.welteza.qihuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welteza.qihuan.R;
import com.welteza.qihuan.model.ModelBalanceDetail;
import com.welteza.qihuan.utils.ColorUtil;
import com.welteza.qihuan.utils.PreferenceUtil;

import java.util.LinkedList;

/**
 * 类描述：余额明细 (wallet log rows: type, time, signed amount)
 */
public class BalanceDetailAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Public so the owner can append entries and then call notifyDataSetChanged; a null list
     * counts as zero rows.
     */
    public LinkedList<ModelBalanceDetail> mList;

    public BalanceDetailAdapter(Context mContext, LinkedList<ModelBalanceDetail> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_balance_detail, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ModelBalanceDetail model = mList.get(position);
        // Only a stored "en" shows the English type. Nothing stored defaults to "zh", and any
        // other value shows the Chinese type too.
        boolean en = PreferenceUtil.getString("key_app_language", "zh").equals("en");
        holder.tvType.setText(en ? model.getType_en() : model.getType_zh());
        holder.tvTime.setText(model.getDateTime());
        String money = model.getMoney() == null ? "" : model.getMoney();
        // Money spent is signed "-"; money coming in gets a "+".
        boolean out = money.startsWith("-");
        holder.tvMoney.setText(out || money.startsWith("+") ? money : "+" + money);
        // Only a leading "-" picks the spent colour; all other amounts take the income colour.
        holder.tvMoney.setTextColor(ColorUtil.getColor(out ? R.color.color_tv_3 : R.color.color_tv_8fc42d));
        return convertView;
    }

    /**
     * Caches the three views of a row, so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        TextView tvType;
        TextView tvTime;
        TextView tvMoney;

        ViewHolder(View view) {
            tvType = (TextView) view.findViewById(R.id.tv_balance_type);
            tvTime = (TextView) view.findViewById(R.id.tv_balance_time);
            tvMoney = (TextView) view.findViewById(R.id.tv_balance_money);
        }
    }
}
