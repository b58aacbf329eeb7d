/*
 * Shows one cell per model in mList, writing the model's position into it on each bind. A tap
 * sends mWhat to mHandler with the cell's current model, read from the view's tag at tap time. The
 * owner edits the models and refreshes the adapter.
 */
package com.welteza.qihuan.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welteza.qihuan.R;
import com.welteza.qihuan.model.ModelSimple;

import java.util.LinkedList;

/**
 * 类描述：车牌号输入格 (one cell per digit of the bike number). A tap on a cell sends mWhat to
 * mHandler with the cell's model, so the owner can show its keypad.
 */
public class BikeNoAdapter extends BaseAdapter {

    private Context mContext;
    private Handler mHandler;
    public LinkedList<ModelSimple> mList;
    private int mWhat;

    public BikeNoAdapter(Context mContext, Handler mHandler, LinkedList<ModelSimple> mList, int mWhat) {
        this.mContext = mContext;
        this.mHandler = mHandler;
        this.mList = mList;
        this.mWhat = mWhat;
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
        TextView tvNo;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gv_bike_no, parent, false);
            // The listener is attached only when the view is inflated; it stays correct after
            // recycling because it reads the tag at tap time, not at inflation.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = mWhat;
                    // The tag key is the text view's id, so the model comes from the most recent
                    // bind; a recycled cell reports its new model.
                    msg.obj = v.getTag(R.id.tv_bike_no);
                    mHandler.sendMessage(msg);
                }
            });
        }
        tvNo = (TextView) convertView.findViewById(R.id.tv_bike_no);
        ModelSimple model = mList.get(position);
        // Each bind writes the current position into the model, so the owner knows which digit was
        // tapped.
        model.setPosition(position);
        tvNo.setText(model.getText());
        convertView.setTag(R.id.tv_bike_no, model);
        return convertView;
    }
}
