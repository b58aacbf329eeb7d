/*
 * Shows user-manual sections as expandable rows, one per ModelUserManual in the public LinkedList.
 * setData fills the title and, when the model's unfold flag is set, attaches a new
 * UserManualItemAdapter over the model's item list to the nested list and shows it; otherwise it
 * hides that list. The arrow plays a rotate animation and swaps to a fixed resource image. A tap
 * on the title, arrow or row sends a Message with mWhat and the row's model to the caller's
 * Handler. The nested adapter gets the same Handler and mItemWhat. This adapter never changes the
 * flag itself, so a row changes only when getView runs again.
 */
package com.welteza.qihuan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.qihuan.R;
import com.welteza.qihuan.fresco.ViewFactory;
import com.welteza.qihuan.model.ModelUserManual;
import com.welteza.qihuan.widget.ExpandListView;

import java.util.LinkedList;

//使用手册Adapter
public class UserManualAdapter extends BaseAdapter {
    private Context mContext;// 上下文对象
    private Handler mHandler;
    /**
     * mWhat tags row taps; mItemWhat goes to each nested item adapter so that nested taps arrive
     * with a different what code.
     */
    private int mWhat, mItemWhat;
    public LinkedList<ModelUserManual> mList;// 数据源

    public UserManualAdapter(Context context, Handler handler, LinkedList<ModelUserManual> list, int what, int itemWhat) {
        this.mContext = context;
        this.mHandler = handler;
        this.mList = list;
        this.mWhat = what;
        this.mItemWhat = itemWhat;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        if (null == mList) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A reused row already holds its ViewHolder as its tag, so views are only looked up when a
        // row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_user_manual, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ModelUserManual model = (ModelUserManual) getItem(position);
        setData(model, holder, position);

        return convertView;
    }

    //设置视图数据
    private void setData(ModelUserManual model, ViewHolder holder, int position) {

        // Stores the row index on the model, which is also the Message payload, so the position
        // travels with a tap.
        model.setPosition(position);
        holder.tvTitle.setText(model.getText());
        if (model.isUnfoldFlag()) {
            if (position == model.getPosition()) {
                Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.iv_rotate_top);   //加载动画资源文件
                holder.sdvArrow.startAnimation(shake); //给组件播放动画效果
                ViewFactory.bind(holder.sdvArrow, "res://2131099797/2130837816");
            }
            // A new item adapter is built on each bind of an unfolded row, so the nested list
            // follows the model's current item list.
            UserManualItemAdapter mItemAdapter = new UserManualItemAdapter(mContext, mHandler, model.getmItemList(), mItemWhat);
            holder.lvItem.setAdapter(mItemAdapter);
            holder.lvItem.setVisibility(View.VISIBLE);
        } else {
            // Folded rows hide the nested list but keep whatever adapter it had before.
            holder.lvItem.setVisibility(View.GONE);
            if (position == model.getPosition()) {
                Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.iv_rotate_bottom);   //加载动画资源文件
                holder.sdvArrow.startAnimation(shake); //给组件播放动画效果
                ViewFactory.bind(holder.sdvArrow, "res://2131099797/2130837606");
            }
        }

        // All three clickable views carry the model, because myOnClick sends the tag of whichever
        // view was tapped.
        holder.tvTitle.setTag(model);
        holder.sdvArrow.setTag(model);
        holder.rlClick.setTag(model);
    }


    class ViewHolder {
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.sdv_arrow)
        SimpleDraweeView sdvArrow;
        @Bind(R.id.rl_click)
        RelativeLayout rlClick;
        @Bind(R.id.lv_item)
        ExpandListView lvItem;

        @OnClick({R.id.tv_title, R.id.sdv_arrow, R.id.rl_click})
        public void myOnClick(View view) {
            Message msg = mHandler.obtainMessage();
            msg.what = mWhat;
            msg.obj = view.getTag();
            mHandler.sendMessage(msg);
        }

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
