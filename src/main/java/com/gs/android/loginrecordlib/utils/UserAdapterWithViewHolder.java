package com.gs.android.loginrecordlib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gs.android.base.listview.ListViewAdapter;
import com.gs.android.base.listview.ViewHolder;
import com.gs.android.base.model.User;
import com.gs.android.base.utils.ResourceUtil;

import java.util.List;

/**
 * Binds one stored User per row of the account popup. The row's delete area reports its position
 * through mListener.
 */
public class UserAdapterWithViewHolder extends ListViewAdapter<User> {

    /**
     * Receives delete-area clicks only. Selecting a whole row goes through the ListView's item
     * listener.
     */
    private PopWindowUtils.OnClickListener mListener;

    /**
     * Set the click listener for the adapter.
     *
     * @param mListener The click listener to set.
     */
    public void setClickListener(PopWindowUtils.OnClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Constructor for the UserAdapterWithViewHolder.
     *
     * @param context The context.
     * @param datas   The list of user data.
     */
    public UserAdapterWithViewHolder(Context context, List<User> datas) {
        super(context, datas, ResourceUtil.getLayoutId(context, "gs_layout_user_item"));
    }

    /**
     * Convert user data to the view.
     *
     * @param holder The ViewHolder.
     * @param t      The user data.
     * @param pos    The position of the item in the list.
     */
    @Override
    public void convert(ViewHolder holder, User t, int pos) {
        ImageView iv_gs_record_item_head = (ImageView) holder.getView(ResourceUtil.getId(mContext, "iv_gs_record_item_head"));
        TextView tv_gs_record_item_name = (TextView) holder.getView(ResourceUtil.getId(mContext, "tv_gs_record_item_name"));
        TextView tv_gs_record_item_time = (TextView) holder.getView(ResourceUtil.getId(mContext, "tv_gs_record_item_time"));
        RelativeLayout rl_gs_record_item_delete = (RelativeLayout) holder.getView(ResourceUtil.getId(mContext, "rl_gs_record_item_delete"));
        UserInfoUtils.setImage(iv_gs_record_item_head, t, mContext);
        String uName = t.getuName();
        // Falls back to the uid when the name is empty, matching the activity header.
        tv_gs_record_item_name.setText(!TextUtils.isEmpty(uName) ? uName : t.getUid());
        String loginTime = t.getLoginTime();
        tv_gs_record_item_time.setText(TimesUtils.formatDateStr2Desc(mContext, loginTime));
        // A new listener is attached on every bind because rows are recycled. It captures the
        // position of the row's current item.
        rl_gs_record_item_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.click(pos);
            }
        });
    }
}
