/*
 * Adapter that shows one row per ModelMyTravel from a list the caller owns and may swap through
 * the public mList. getView inflates a row only when none is offered for reuse and keeps its
 * ViewHolder in the row's tag. setData writes the record's date, bike number and money, and splits
 * its duration into hours, minutes and seconds. Tapping any of four parts of a row sends the
 * caller's what code to the caller's handler, with the row's record as obj, so the screen decides
 * what a click does.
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

import com.welteza.qihuan.R;
import com.welteza.qihuan.model.ModelMyTravel;

import java.util.LinkedList;

/**
 * 描        述：同行订单界面的适配器
 */
public class MyTravelAdapter extends BaseAdapter {
    public LinkedList<ModelMyTravel> mList;
    private Handler mHandler;
    private int mWhat;
    private Context mContext;

    /**
     * what is the message code used for every row click sent to handler.
     */
    public MyTravelAdapter(LinkedList<ModelMyTravel> list, Handler handler, int what, Context context) {
        mList = list;
        mHandler = handler;
        mWhat = what;
        mContext = context;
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
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_my_travel, null);
            viewHolder = new ViewHolder(convertView);
            // The holder rides in the row's tag, so recycled rows skip the id lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ModelMyTravel data = (ModelMyTravel) getItem(position);
        setData(data, viewHolder);
        return convertView;
    }

    class ViewHolder {

        @Bind(R.id.tv_money)
        TextView tvMoney;
        @Bind(R.id.tv_date)
        TextView tvDate;
        @Bind(R.id.tv_bike_number)
        TextView tvBikeNumber;
        @Bind(R.id.ll_click)
        LinearLayout llClick;
        @Bind(R.id.tv_h)
        TextView tvH;
        @Bind(R.id.tv_h_unit)
        TextView tvHUnit;
        @Bind(R.id.tv_min)
        TextView tvMin;
        @Bind(R.id.tv_min_unit)
        TextView tvMinUnit;
        @Bind(R.id.tv_s)
        TextView tvS;

        @OnClick({R.id.tv_money, R.id.tv_date, R.id.tv_bike_number, R.id.ll_click})
        public void myOnClick(View view) {
            // The pooled message is already targeted at mHandler.
            Message msg = mHandler.obtainMessage();
            msg.what = mWhat;
            // The tag is the row's ModelMyTravel, set in setData, so the handler receives the
            // tapped record.
            msg.obj = view.getTag();
            mHandler.sendMessage(msg);
        }

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void setData(ModelMyTravel data, ViewHolder v) {
        v.tvDate.setText(data.getRouteDate());
        v.tvBikeNumber.setText(data.getNumber());
        v.tvMoney.setText(data.getMoney());
        int second = 0;
        try {
            // getRouteTime holds whole seconds as text; text that won't parse is shown as a zero
            // duration.
            second = Integer.parseInt(data.getRouteTime());
        } catch (NumberFormatException e) {

        }
        // Example: 3725 s gives h = 1, min = (3725 - 3600) / 60 = 2, s = 5, shown as "01", "02"
        // and "05".
        int h = second / 3600;
        int min = (second - h * 3600) / 60;
        int s = second % 60;
        String sS;
        // Zero seconds blanks the text but leaves tvS visible, while a zero hour or minute hides
        // both value and unit; 3600 s shows only "01" and its hour unit.
        if (s > 0) {
            sS = s < 10 ? "0" + s : ("" + s);
            v.tvS.setText(sS);
        } else {
            v.tvS.setText("");
        }
        String sMin;
        if (min > 0) {
            sMin = min < 10 ? "0" + min : ("" + min);
            v.tvMin.setText(sMin);
            v.tvMin.setVisibility(View.VISIBLE);
            v.tvMinUnit.setVisibility(View.VISIBLE);
        } else {
            v.tvMin.setVisibility(View.GONE);
            v.tvMinUnit.setVisibility(View.GONE);
        }
        String sH;
        if (h > 0) {
            sH = h < 10 ? "0" + h : ("" + h);
            v.tvH.setText(sH);
            v.tvH.setVisibility(View.VISIBLE);
            v.tvHUnit.setVisibility(View.VISIBLE);
        } else {
            v.tvH.setVisibility(View.GONE);
            v.tvHUnit.setVisibility(View.GONE);
        }

        // Tags are rewritten on each bind because a recycled row may still carry an earlier
        // record.
        v.tvMoney.setTag(data);
        v.tvDate.setTag(data);
        v.tvBikeNumber.setTag(data);
        v.llClick.setTag(data);
    }

}
