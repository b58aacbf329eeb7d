/*
 * Adapts a LinkedList of ModelSimple to a ListView, reusing a recycled row when one is passed and
 * filling its tv_text with the item's text. The adapter keeps the caller's list in the public
 * pList rather than a copy of it, so the caller's changes show once the adapter is notified.
 */
package com.welteza.qihuan.widget.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welteza.qihuan.R;
import com.welteza.qihuan.model.ModelSimple;

import java.util.LinkedList;

/**
 * Rows of the list test screen (TestListViewActivity): each row shows its model's text.
 */
public class TestAdapter extends BaseAdapter {
    public LinkedList<ModelSimple> pList;
    private Context mContext;

    public TestAdapter(LinkedList<ModelSimple> list, Context context) {
        pList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than failing here.
        return pList == null ? 0 : pList.size();
    }

    @Override
    public Object getItem(int position) {
        // LinkedList.get walks the list, so each call takes time in proportion to position.
        return pList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_test, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_text)).setText(((ModelSimple) getItem(position)).getText());
        return convertView;
    }
}
