/*
 * Supplies account menu entries to an Android list view. Each row is inflated from a layout looked
 * up by name and filled with the entry's icon, title and red-dot state. The row's icon view is
 * then passed to the feature-flag manager, with a key chosen from the entry's menu type. The
 * adapter stores the caller's list itself, not a copy, so setReadDotVisibility changes the shared
 * item in place before asking the view to redraw.
 */
package com.gs.android.usercenterlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.usercenterlib.model.AccountMenuItem;
import com.gs.android.usercenterlib.model.MenuType;

import java.util.List;

public class AccountMenuAdapter extends BaseAdapter {

    /**
     * Each item's id doubles as the row id and as the lookup key for setReadDotVisibility, and is
     * matched against MenuType values in getView.
     */
    private final List<AccountMenuItem> list;
    private final Context context;

    private AccountMenuOnClickListener accountMenuOnClickListener;

    public void setAccountMenuOnClickListener(AccountMenuOnClickListener accountMenuOnClickListener) {
        this.accountMenuOnClickListener = accountMenuOnClickListener;
    }

    public AccountMenuAdapter(List<AccountMenuItem> list, Context context) {
        this.list = list;
        this.context = context;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the item's menu type, not its position: a logout entry at position 0
        // reports id 4.
        return list.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A layout is inflated only when there is no recycled view to reuse, so every field below
        // must be set on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "gs_user_center_menu_item"), null);
        }
        ImageView itemIcon = convertView.findViewById(ResourceUtil.getId(context, "gs_id_account_item_icon"));
        TextView itemText = convertView.findViewById(ResourceUtil.getId(context, "gs_id_account_item_text"));
        ImageView itemRedDot = convertView.findViewById(ResourceUtil.getId(context, "gs_id_account_item_red_dot"));
        // Both branches are needed because rows are recycled; setting only VISIBLE would leave a
        // dot on a reused row that should have none.
        if(list.get(position).isReadDotVisible()){
            itemRedDot.setVisibility(View.VISIBLE);
        }else{
            itemRedDot.setVisibility(View.GONE);
        }
        itemIcon.setImageResource(list.get(position).getIconRes());
        itemText.setText(list.get(position).getTitle());
        // The text colour is reset on every bind, so a reused row never keeps a colour set
        // elsewhere.
        itemText.setTextColor(ResourceUtil.getColor(context, ResourceUtil.getColorId(context, "gs_color_333333")));
        // An id that matches no case leaves the key as the empty string.
        String key = "";
        switch (list.get(position).getId()){
            case MenuType.MENU_TYPE_AGREEMENT:
                key = "agreementIcon";
                break;
            case MenuType.MENU_TYPE_CHANGE_ACCOUNT:
                key = "changeAccount";
                break;
            case MenuType.MENU_TYPE_CUSTOMER_SERVICE:
                key = "customServiceIcon";
                break;
            case MenuType.MENU_TYPE_DELETE_ROLE:
                key = "deleteRoleIcon";
                break;
            case MenuType.MENU_TYPE_LOGOUT:
                key = "logoutIcon";
                break;
            case MenuType.MENU_TYPE_MESSAGE:
                key = "messageIcon";
                break;
            // The three password-related menu types share one icon key.
            case MenuType.MENU_TYPE_RESET_PWD:
            case MenuType.MENU_TYPE_SET_PWD:
            case MenuType.MENU_TYPE_EMAIL_SET_PWD:
                key = "resetPwdIcon";
                break;
            case MenuType.MENU_TYPE_USER_INFOR_BIND:
                key = "bindInfoIcon";
                break;
            case MenuType.MENU_TYPE_UPGRADE:
                key = "upgradeIcon";
                break;
        }
        // This runs after setImageResource, so anything it applies to itemIcon takes effect after
        // the default icon has been set.
        FeatureFlagsManager.getInstance().updateImageSource(itemIcon, key);
        return convertView;
    }

    /**
     * 外部更新 item View
     */
    public synchronized void setReadDotVisibility(int id, boolean isReadDotVisible) {
        // Only the first item with a matching id is examined, because the loop returns right after
        // it. The adapter redraws only when that item's state actually changes, and an id with no
        // matching item changes nothing.
        if (null == list || list.isEmpty()){
            LogUtils.d("UserCenterActivityTag", "list is null or empty");
            return ;
        }
        for(AccountMenuItem item : list){
            if (item.getId() == id){
                if (item.isReadDotVisible() == isReadDotVisible){
                    LogUtils.d("UserCenterActivityTag", "no need to changed");
                }else{
                    item.setReadDotVisible(isReadDotVisible);
                    notifyDataSetChanged();
                    LogUtils.d("UserCenterActivityTag", "notify data set changed");
                }
                return ;
            }
        }
    }

    /**
     * Receives the MenuType id of the selected entry.
     */
    public interface AccountMenuOnClickListener{
        void onMenuClicked(int id);
    }
}
