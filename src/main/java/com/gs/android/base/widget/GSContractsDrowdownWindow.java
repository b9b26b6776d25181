/*
 * Shows a list of strings in a popup window backed by a RecyclerView and reports taps to a
 * listener with the item and its position. The window owns a private copy of the data in dataList.
 * The adapter is built once over that same list, so later setData calls refill it in place and
 * only notify the adapter. scrollToPosition scrolls the list so a given string is in view.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class GSContractsDrowdownWindow extends PopupWindow {

    private final Context mContext;
    /**
     * Shared by reference with the adapter; putting a new list object here instead of clearing
     * this one would leave the adapter showing old rows.
     */
    private final List<String> dataList = new ArrayList<>();
    private final RecyclerView ContractRecycleContentView;
    private final ListItemSelectListener listItemSelectListener;
    private ContractAdapter contractAdapter;

    public GSContractsDrowdownWindow(Context context, int width, int height, List<String> videoList, int gravity, ListItemSelectListener listener) {
        super(width, height);
        mContext = context;
        View rootView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "layout_contract_popupwindow"), null);
        setContentView(rootView);
        this.listItemSelectListener = listener;
        // 获取元素
        ContractRecycleContentView = rootView.findViewById(ResourceUtil.getId(context, "gs_id_rcy_contract_list_content"));
        ContractRecycleContentView.setLayoutManager(new LinearLayoutManager(context));
        // The constructor always creates the adapter here, so the gravity passed to it is the one
        // every row uses.
        setData(videoList, gravity);
    }

    public void setData(List<String> videoList) {
        setData(videoList, Gravity.CENTER_VERTICAL);
    }

    /**
     * Copies the given list rather than keeping it, so later changes to the caller's list do not
     * show until setData is called again. The gravity is used only when the adapter is first
     * created; after that it has no effect.
     */
    public void setData(List<String> videoList, int gravity) {
        dataList.clear();
        dataList.addAll(videoList);
        if (contractAdapter == null) {
            contractAdapter = new ContractAdapter(mContext, dataList, gravity, listItemSelectListener);
            ContractRecycleContentView.setAdapter(contractAdapter);
        } else {
            contractAdapter.notifyDataSetChanged();
        }
    }

    public void scrollToPosition(String selectData) {
        // An empty or unknown value leaves the scroll position unchanged. With duplicates the
        // first match wins: for [a, b, a], a scrolls to position 0.
        if (dataList != null && !dataList.isEmpty() && !TextUtils.isEmpty(selectData) && dataList.contains(selectData)) {
            int selectPosition = dataList.indexOf(selectData);
            if (selectPosition != -1) {
                RecyclerView.LayoutManager layoutManager = ContractRecycleContentView.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.scrollToPosition(selectPosition);
                }
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final View view;
        private final TextView itemText;
        private final View line;

        public ViewHolder(View view, int gravity) {
            super(view);
            this.view = view;
            // Ids are looked up through the application context rather than the one that inflated
            // the view.
            itemText = view.findViewById(ResourceUtil.getId(GameModel.getApplicationContext(), "gs_id_tv_popwindow_item"));
            itemText.setGravity(gravity);
            line = view.findViewById(ResourceUtil.getId(GameModel.getApplicationContext(), "gs_id_view_popwindow_item"));
        }
    }

    public static class ContractAdapter extends RecyclerView.Adapter<ViewHolder> {
        private final List<String> mDataList;
        private final ListItemSelectListener mListener;
        private final int mChildGravity;
        private final Context mContext;

        public ContractAdapter(Context context, List<String> data, int gravity, ListItemSelectListener listener) {
            mDataList = data;
            mListener = listener;
            mChildGravity = gravity;
            mContext = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item root's XML size attributes are dropped and
            // the layout manager supplies default layout params.
            View itemView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "gs_contract_popwindow_item"), null);
            return new ViewHolder(itemView, mChildGravity);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final String data = mDataList.get(position);
            holder.itemText.setText(data);
            // The item and position are captured at bind time, so a click reports the values from
            // the last bind of that row.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null){
                        mListener.onItemSelect(data, position);
                    }

                }
            });
            // The divider is hidden only on the last row: with three items, rows 0 and 1 show it
            // and row 2 does not. Both branches are needed because holders are recycled.
            if (position == mDataList.size() - 1) {
                holder.line.setVisibility(View.INVISIBLE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }


    public interface ListItemSelectListener{
        void onItemSelect(String item, int position);
    }

}
