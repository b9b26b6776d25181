package com.gs.android.usercenterlib.useremail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Message list with an optional trailing loading row. In horizontal mode one item is marked as
 * selected.
 */
public class UserMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "UserMessageAdapter";

    private static final int ITEM_TYPE_DATA = 0;
    private static final int ITEM_TYPE_LOADING = 1;

    private boolean isHorizontal = true;
    private int selectedPosition = -1;
    private final List<UserMessageEntity> dataList = new ArrayList<>();
    private boolean isLoading = false;
    private final OnItemClickListener mItemClickListener;

    @Override
    public int getItemViewType(int position) {
        // The loading row sits just past the data. With 5 messages and loading on, positions 0–4
        // are data rows and 5 is the loading row.
        return (position == dataList.size()) ? ITEM_TYPE_LOADING : ITEM_TYPE_DATA;
    }

    public void setAllRead() {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        for (UserMessageEntity data : dataList) {
            data.setRead(true);
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(UserMessageEntity data);
    }

    public UserMessageAdapter(OnItemClickListener itemClickListener, boolean isHorizontal) {
        this.isHorizontal = isHorizontal;
        this.mItemClickListener = itemClickListener;
        LogUtils.d(TAG, "UserMessageAdapter initialized");
    }


    @Override
    public int getItemCount() {
        // Counts one extra row only while isLoading is set.
        return isLoading ? dataList.size() + 1 : dataList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_LOADING) {
            View loadingView = LayoutInflater.from(parent.getContext())
                    .inflate(ResourceUtil.getLayoutId(parent.getContext(), "gs_user_center_message_item_loading"), parent, false);
            LogUtils.d(TAG, "LoadingViewHolder created");
            return new LoadingViewHolder(loadingView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(ResourceUtil.getLayoutId(parent.getContext(), "gs_user_center_message_item_view"), parent, false);
            LogUtils.d(TAG, "MyViewHolder created");
            return new MyViewHolder(parent.getContext(), itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_TYPE_DATA) {
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.bind(dataList.get(position), position == selectedPosition, isHorizontal);
            LogUtils.d(TAG, "Binding data at position: " + position);

            myViewHolder.itemView.setOnClickListener(v -> {
                // Reads the position at click time, since rows may have moved after binding. The
                // size check keeps the loading row from being treated as data.
                int currentPosition = myViewHolder.getBindingAdapterPosition();
                if (currentPosition != RecyclerView.NO_POSITION && currentPosition < dataList.size()) {
                    UserMessageEntity currentData = dataList.get(currentPosition);
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(currentData);
                    }
                    if (!currentData.isRead()) {
                        currentData.setRead(true);
                    }
                    // Redraws the old and the new selected rows so only one stays highlighted.
                    notifyItemChanged(selectedPosition);
                    selectedPosition = currentPosition;
                    notifyItemChanged(selectedPosition);
                    LogUtils.d(TAG, "Item clicked at position: " + currentPosition);
                }
            });
        }
    }

    public void setLoading(boolean loading) {
        // The flag is set before notifying so getItemCount already matches. Each notify assumes
        // exactly one row appears or disappears at index dataList.size().
        isLoading = loading;
        if (loading) {
            notifyItemInserted(dataList.size());
            LogUtils.d(TAG, "Loading set to true");
        } else {
            notifyItemRemoved(dataList.size());
            LogUtils.d(TAG, "Loading set to false");
        }
    }

    public void setData(List<UserMessageEntity> data) {
        dataList.clear();
        if (isHorizontal) {
            // In horizontal mode every reload selects position 0 and marks the first message read,
            // even before it is clicked.
            selectedPosition = 0;
            if (data != null && !data.isEmpty()) {
                data.get(0).setRead(true);
            }
        }
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<UserMessageEntity> data) {
        // New items go after the existing ones. The range starts at the old size, so a showing
        // loading row is pushed below them.
        int startPosition = dataList.size();
        dataList.addAll(data);
        notifyItemRangeInserted(startPosition, data.size());
    }

    public UserMessageEntity getLastItemData() {
        // Returns null on an empty list, as does getFirstItemData.
        if (!dataList.isEmpty()) {
            return dataList.get(dataList.size() - 1);
        }
        return null;
    }

    public UserMessageEntity getFirstItemData() {
        if (!dataList.isEmpty()) {
            return dataList.get(0);
        }
        return null;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        private final Context mContext;
        private final TextView contentTextView;
        private final TextView timeTextView;
        private final LinearLayout contentParent;
        private final View redDot;
        private final View mDivider;

        public MyViewHolder(Context context, @NonNull View itemView) {
            super(itemView);
            mContext = context;
            contentTextView = itemView.findViewById(ResourceUtil.getId(context, "gs_id_item_tv_title"));
            timeTextView = itemView.findViewById(ResourceUtil.getId(context, "gs_id_item_tv_time"));
            contentParent = itemView.findViewById(ResourceUtil.getId(context, "gs_id_item_ll"));
            redDot = itemView.findViewById(ResourceUtil.getId(context, "gs_id_item_red_dot"));
            mDivider = itemView.findViewById(ResourceUtil.getId(context, "gs_id_item_divider"));
        }

        /**
         * Read items show no red dot, normal weight and a grey background. Unread items show the
         * dot, bold text and white.
         */
        public void bind(UserMessageEntity data, boolean isSelected, boolean isHorizontal) {
            if (mContext == null || data == null) {
                return;
            }
            contentTextView.setText(data.getTitle());
            redDot.setVisibility(data.isRead() ? View.INVISIBLE : View.VISIBLE);

            if (data.isRead()) {
                contentTextView.setTypeface(null, Typeface.NORMAL);
            } else {
                contentTextView.setTypeface(null, Typeface.BOLD);
            }
            timeTextView.setText(data.getTimeDifference());
            contentParent.setBackgroundColor(data.isRead() ? ResourceUtil.getColor(mContext, ResourceUtil.getColorId(mContext, "gs_color_F6F7F8")) : Color.WHITE);
            // Applied after the read/unread colour so the selected background wins, but only in
            // horizontal mode.
            if (isSelected && isHorizontal) {
                contentParent.setBackgroundColor(ResourceUtil.getColor(mContext, ResourceUtil.getColorId(mContext, "gs_color_message_item_bg_selected")));
                mDivider.setVisibility(View.VISIBLE);
            } else {
                mDivider.setVisibility(View.INVISIBLE);
            }
            LogUtils.d(TAG, "Data bound to view holder: " + data.getTitle());
        }
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
