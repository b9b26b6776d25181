/*
 * Holds one inflated row view for list adapters to reuse. get inflates a new row when there is no
 * recycled view; otherwise it takes the holder stored in the view's tag and updates its position.
 * getView caches child lookups by id, so findViewById runs once per id.
 */
package com.gs.android.base.listview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {
    private SparseArray<View> mViews;
    private int mPosition;
    private View mConvertView;

    public ViewHolder(Context context, ViewGroup parent, int layoutId,
                      int position) {
        this.mPosition = position;
        this.mViews = new SparseArray<View>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // This tag link is what lets get recover the holder from a recycled convertView.
        mConvertView.setTag(this);
    }

    /**
     * 获得一个ViewHolder
     *
     * @param context
     * @param convertView
     * @param parent
     * @param layoutId
     * @param position
     * @return
     */
    public static ViewHolder get(Context context, View convertView,
                                        ViewGroup parent, int layoutId, int position)
    {
        if (convertView == null)
        {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.mPosition = position;
        return viewHolder;
    }

    public <T extends View> T getView(int viewId)
    {
        View view = mViews.get(viewId);
        if (view == null)
        {
            view = mConvertView.findViewById(viewId);
            // An id that is not found is cached as null, and SparseArray.get returns null for it,
            // so later calls search again.
            mViews.put(viewId, view);
        }
        // The cast is unchecked; a wrong type argument fails with ClassCastException at the
        // caller's assignment.
        return (T) view;
    }

    public View getConvertView()
    {
        return mConvertView;
    }

}
