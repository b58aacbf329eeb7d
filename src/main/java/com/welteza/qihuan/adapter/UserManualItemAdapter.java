/*
 * Backs the question list of one user manual section. Each row shows a ModelSimple's text as the
 * question and its content as the answer. The answer is visible only while the model's flag is
 * set. A tap sends the row's model to mHandler as a Message with what = mWhat. The adapter never
 * changes the flag itself, so expanding or collapsing a row has to happen where the message is
 * handled, followed by a refresh.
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

import com.welteza.qihuan.R;
import com.welteza.qihuan.model.ModelSimple;

import java.util.LinkedList;

/**
 * 使用手册问题Adapter: the questions of one section; a question whose flag is set shows its
 * answer. A tap sends the question's model to mHandler with code mWhat.
 */
public class UserManualItemAdapter extends BaseAdapter {
    private Context mContext;
    private Handler mHandler;
    private int mWhat;
    /**
     * Held by reference from the caller; a null list gives no rows.
     */
    private LinkedList<ModelSimple> mList;

    public UserManualItemAdapter(Context context, Handler handler, LinkedList<ModelSimple> list, int what) {
        mContext = context;
        mHandler = handler;
        mList = list;
        mWhat = what;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_user_manual_question, null);
            // Attached once per inflated view. Because it reads the tag at tap time, a recycled
            // row sends whichever question it shows now.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = mWhat;
                    msg.obj = v.getTag();
                    mHandler.sendMessage(msg);
                }
            });
        }
        ModelSimple model = (ModelSimple) getItem(position);

        TextView tvQuestion = (TextView) convertView.findViewById(R.id.tv_question);
        TextView tvAnswer = (TextView) convertView.findViewById(R.id.tv_answer);
        tvQuestion.setText(model.getText());
        tvAnswer.setText(model.getContent());
        // GONE rather than INVISIBLE, so a collapsed row takes no height for its answer.
        tvAnswer.setVisibility(model.isFlag() ? View.VISIBLE : View.GONE);
        // Set after binding so the click listener sends this row's model.
        convertView.setTag(model);
        return convertView;
    }
}
