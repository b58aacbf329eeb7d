/*
 * Feeds a grid of photos to upload, one cell per PhotoInfo in the public mList. getView reuses
 * cells through a ViewHolder kept as the view tag, and setData chooses each cell's image and
 * remove controls. A path of "defalutImage" marks a placeholder cell with a fixed resource image.
 * Paths containing "http" are loaded as they are, and other paths get a file URI prefix. Tapping
 * remove sends a Message carrying mWhat and that cell's PhotoInfo to the caller's Handler.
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
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.qihuan.R;
import com.welteza.qihuan.fresco.ViewFactory;

import java.util.List;

public class UploadImageAdapter extends BaseAdapter {
    private Context mContext;// 上下文对象
    /**
     * Receives the remove-click messages; mWhat is the what code they carry.
     */
    private Handler mHandler;
    private int mWhat;
    public List<PhotoInfo> mList;// 数据源
    /**
     * Read only inside setData, so changing it shows on screen only when cells are bound again
     * through getView.
     */
    public boolean editStatus;//编辑状态   true--显示   false--隐藏

    public UploadImageAdapter(Context context, Handler handler, List<PhotoInfo> list, int what) {
        this.mContext = context;
        this.mHandler = handler;
        this.mList = list;
        this.mWhat = what;
        this.editStatus = false;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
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
        // Every item reports id 0, so ids cannot tell cells apart.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A reused cell already holds its ViewHolder as its tag, so views are only looked up when
        // a cell is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gv_upload_image, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PhotoInfo model = (PhotoInfo) getItem(position);
        setData(model, holder);

        return convertView;
    }

    //设置视图数据
    private void setData(PhotoInfo model, ViewHolder holder) {
        // The placeholder cell never shows remove controls, even while editStatus is true.
        if (model.getPhotoPath().equals("defalutImage")) {
            ViewFactory.bind(holder.sdvImage, "res://2131099797/2130837589");
            holder.btnRemove.setVisibility(View.GONE);
            holder.flRemove.setVisibility(View.GONE);
        } else {
            String url;
            // Any path containing "http", so https addresses too, is used unchanged as a remote
            // URL.
            if (model.getPhotoPath().contains("http")) {
                url = model.getPhotoPath();
            } else {
                // A local path is appended straight after the fixed file-URI prefix.
                url = "file://2131099797" + model.getPhotoPath();
            }

            ViewFactory.bind(holder.sdvImage, url);
            holder.btnRemove.setVisibility(editStatus ? View.VISIBLE : View.GONE);
            holder.flRemove.setVisibility(editStatus ? View.VISIBLE : View.GONE);
        }
        // The tag is set on every bind, so a recycled cell never sends the previous cell's
        // PhotoInfo.
        holder.btnRemove.setTag(model);
    }


    class ViewHolder {
        @Bind(R.id.sdv_image)
        SimpleDraweeView sdvImage;
        @Bind(R.id.btn_remove)
        Button btnRemove;
        @Bind(R.id.fl_remove)
        FrameLayout flRemove;

        @OnClick(R.id.btn_remove)
        public void myOnClick(View view) {
            // Sends the PhotoInfo tagged on the tapped button, so the Handler gets the cell's
            // model rather than its position.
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
