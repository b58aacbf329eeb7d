/*
 * Backs a list of credit score records. Each row shows the record's type in Chinese or English
 * depending on the app language, then its date-time, then its point change with a sign. Rows come
 * from item_lv_credit_score_record, are recycled and filled afresh on every getView, and have no
 * click handling. No state beyond the list is kept.
 */
package com.welteza.qihuan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welteza.qihuan.R;
import com.welteza.qihuan.model.ModelCreditScore;
import com.welteza.qihuan.utils.CommonUtils;

import java.util.LinkedList;

/**
 * 信用分记录Adapter: what happened (in the app's language), when, and the points, signed ("+5",
 * "-10").
 */
public class MyCreditScoreAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference, so changes the caller makes show after the next refresh; a null list
     * shows no rows.
     */
    public LinkedList<ModelCreditScore> mList;

    public MyCreditScoreAdapter(Context context, LinkedList<ModelCreditScore> list) {
        mContext = context;
        mList = list;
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

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_credit_score_record, null);
        }
        ModelCreditScore model = (ModelCreditScore) getItem(position);

        // Views are looked up on every bind, since no holder is cached on the row.
        TextView tvType = (TextView) convertView.findViewById(R.id.tv_type);
        TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
        TextView tvPoint = (TextView) convertView.findViewById(R.id.tv_point);

        // zh_CN and zh_TW show the Chinese text, other languages the English one.
        tvType.setText(CommonUtils.getLanguage().startsWith("zh") ? model.getType_zh() : model.getType_en());
        tvDate.setText(model.getDateTime());
        int point = CommonUtils.getInt(model.getAddPoint());
        // Only positive values get an explicit plus, e.g. 5 shows "+5". Negatives already carry
        // their minus (-10 shows "-10"), and zero shows "0" with no sign.
        tvPoint.setText(point > 0 ? "+" + point : "" + point);
        return convertView;
    }
}
