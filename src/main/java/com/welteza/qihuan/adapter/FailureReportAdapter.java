/*
 * Backs a grid of failure types. getView fills each cell with a ModelSimple's text and draws it
 * highlighted when the model's flag is set, plain otherwise. Each bind writes the current position
 * into the model and stores the model as the view's tag. A tap then hands that model, position
 * included, to mHandler as a Message with what = mWhat. The adapter never changes flags itself, so
 * moving the selection happens wherever that message is handled, followed by a refresh.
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
import com.welteza.qihuan.utils.ColorUtil;

import java.util.LinkedList;

/**
 * 故障类型选择Adapter: one cell per failure type, the selected one (flag) highlighted. A tap sends
 * the cell's model, its position set, to mHandler with code mWhat.
 */
public class FailureReportAdapter extends BaseAdapter {
    private Context mContext;
    private Handler mHandler;
    private int mWhat;
    /**
     * Held by reference, not copied, so edits the caller makes to this list show on the next
     * refresh; a null list counts as zero cells.
     */
    public LinkedList<ModelSimple> mList;

    public FailureReportAdapter(Context context, Handler handler, LinkedList<ModelSimple> list, int what) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gv_failure_type, null);
            // The listener is attached only when a view is first inflated; recycled views keep it,
            // and since it reads the tag at tap time it always sends the model bound last to that
            // view.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // obtainMessage takes a Message from the global pool with its target already
                    // set to mHandler, so sendMessage delivers it on the handler's thread.
                    Message msg = mHandler.obtainMessage();
                    msg.what = mWhat;
                    msg.obj = v.getTag();
                    mHandler.sendMessage(msg);
                }
            });
        }
        ModelSimple model = (ModelSimple) getItem(position);
        // Records which cell the model sits in so the receiver of the tap can tell, e.g. the third
        // cell gets position 2.
        model.setPosition(position);

        TextView tvType = (TextView) convertView.findViewById(R.id.tv_failure_type);
        tvType.setText(model.getText());
        if (model.isFlag()) {
            tvType.setTextColor(ColorUtil.getColor(R.color.color_tv_8fc42d));
            tvType.setBackgroundResource(R.drawable.btn_bg_wihte_stroke_yello);
        } else {
            tvType.setTextColor(ColorUtil.getColor(R.color.color_tv_3));
            tvType.setBackgroundResource(R.drawable.btn_bg_wihte_stroke_gray_t2_4);
        }
        // Set after binding so the click listener above sends this cell's current model.
        convertView.setTag(model);
        return convertView;
    }
}
