/*
 * Adapts a list of items to rows that all use one layout. getView gets a holder for mLayoutId from
 * ViewHolder.get, which also receives the recycled convertView, then calls convert with the item
 * at that position. The constructor keeps the caller's list itself, so changes made to it show up
 * only after the adapter is told the data changed.
 */
package com.gs.android.base.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over one row layout; subclasses bind each item to its row's views.
 */
public abstract class ListViewAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    private final int mLayoutId;

    public ListViewAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Indexes mDatas directly and relies on position being below getCount.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids move when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        convert(holder, mDatas.get(position), position);
        // Returns the holder's view so the list can recycle it as the next convertView.
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T t, int pos);
}
