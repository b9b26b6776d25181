package com.gs.android.loginrecordlib.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.model.User;
import com.gs.android.base.utils.DensityUtil;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.CommonDialog;

import java.util.List;

/**
 * Process-wide singleton holding one PopupWindow and the three listeners. Each
 * makePopupWindowForUser call replaces the window, while listeners persist until set again.
 */
public class PopWindowUtils {
    /**
     * Popup size in dp, converted with dip2px when a window is built. These are mutable statics,
     * so changing them affects every later popup.
     */
    public static int with = 302;
    public static int height = 242;

    private PopupWindow mPopupWindow;

    private PopWindowUtils() {
    }

    private static PopWindowUtils instance;

    public static PopWindowUtils getInstance() {

        // Created lazily on first use. The synchronized block prevents two threads from each
        // creating an instance.
        if (instance == null) {
            synchronized (PopWindowUtils.class) {
                if (instance == null) {
                    instance = new PopWindowUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Create a popup window for the list of users.
     *
     * @param context The context in which the popup window is created.
     * @param model   The list of users to be displayed in the popup window.
     * @return The PopWindowUtils instance for method chaining.
     */
    public PopWindowUtils makePopupWindowForUser(Context context, List<User> model) {
        // A fresh layout and adapter are built on every call, so the shown list is exactly the
        // model passed in.
        View viewMenuLayout = View.inflate(context, ResourceUtil.getLayoutId(context, "gs_layout_user"), null);
        ListView listViewQuickFloat = viewMenuLayout.findViewById(ResourceUtil.getId(context, "lv_gs_user"));
        UserAdapterWithViewHolder adapter = new UserAdapterWithViewHolder(context, model);
        adapter.setClickListener(new OnClickListener() {
            @Override
            public void click(int position) {
                // The start listener is told first, before the confirmation dialog is shown.
                if (mOnDeleteStartClickListener != null)
                    mOnDeleteStartClickListener.click((User) adapter.getItem(position), position);
                CommonDialog dialog = CommonDialog.showDialog(context, ResourceUtil.getLayoutId(context, "gs_dialog_record_delete"));
                dialog.setOnTouchOutside(false).setViewListener((dialogInterface, view) -> {
                    if (view == ResourceUtil.getId(context, "tv_gs_dialog_record_submit")) {
                        // Removal from the model happens only when a delete listener is set. The
                        // dialog closes in either case.
                        if (mDeleteClickListener != null) {
                            // The popup is passed on so the listener can dismiss it when the last
                            // account is gone.
                            mDeleteClickListener.click((User) adapter.getItem(position), mPopupWindow, position);
                            // This removes from the caller's list, so the popup shrinks without a
                            // re-query. notifyDataSetChanged() rebinds rows, which re-captures the
                            // shifted positions.
                            model.remove(position);
                            adapter.notifyDataSetChanged();
                        }
                        dialogInterface.cancel();
                    } else if (view == ResourceUtil.getId(context, "tv_gs_dialog_record_cancel")) {
                        dialogInterface.cancel();
                    }
                }, ResourceUtil.getId(context, "tv_gs_dialog_record_submit"),
                        ResourceUtil.getId(context, "tv_gs_dialog_record_cancel")

                ).setOnUpdateViewListener((view) -> {
                    // Restyles the dialog buttons; views that are not Buttons are left alone.
                    if (view instanceof Button) {
                        if (view.getId() == ResourceUtil.getId(context, "tv_gs_dialog_record_submit")) {
                            FeatureFlagsManager.getInstance().updateActivelyButtonStyle((Button) view);
                        } else if (view.getId() == ResourceUtil.getId(context, "tv_gs_dialog_record_cancel")) {
                            FeatureFlagsManager.getInstance().updateTextViewColor((Button) view);
                            FeatureFlagsManager.getInstance().updateNegativeButtonStyle((Button) view);
                        }
                    }
                }, ResourceUtil.getId(context, "tv_gs_dialog_record_submit"),
                        ResourceUtil.getId(context, "tv_gs_dialog_record_cancel"));
            }
        });

        listViewQuickFloat.setAdapter(adapter);

        // A row tap reports the position first, then dismisses the popup.
        listViewQuickFloat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.click(position);
                }
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });

        // getInstance() is this same object, so this sets mPopupWindow for the chained calls that
        // follow.
        PopWindowUtils.getInstance().makePopupWindow(context,
                viewMenuLayout,
                with,
                height);
        return instance;
    }

    /**
     * Create a popup window with the given view and dimensions.
     *
     * @param context The context in which the popup window is created.
     * @param v       The view to be displayed in the popup window.
     * @param w       The width of the popup window.
     * @param h       The height of the popup window.
     * @return The PopWindowUtils instance for method chaining.
     */
    public PopWindowUtils makePopupWindow(Context context, View v, int w, int h) {
        WindowManager windowManager2 = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // When no window manager is available, mPopupWindow is left as it was.
        if (windowManager2 != null) {
            mPopupWindow = new PopupWindow(context);
            mPopupWindow.setBackgroundDrawable(null);
            // The content fills the popup, and the popup's own size is set just below.
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mPopupWindow.setWidth(DensityUtil.dip2px(context, w));
            mPopupWindow.setHeight(DensityUtil.dip2px(context, h));
            mPopupWindow.setContentView(v);
            // Not focusable, so key events such as back still reach the activity underneath.
            mPopupWindow.setFocusable(false);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
        }
        return instance;
    }

    /**
     * Display the popup window with the specified view and location.
     *
     * @param context    The context in which the popup window is shown.
     * @param v          The view to anchor the popup window.
     * @param leftOffset The left offset of the popup window.
     * @param topOffset  The top offset of the popup window.
     * @param style      The style of the popup window.
     * @return The PopWindowUtils instance for method chaining.
     */
    public PopWindowUtils showLocationWithAnimation(Context context, View v, int leftOffset, int topOffset, int style) {
        // Does nothing if no popup has been built yet.
        if (null != mPopupWindow) {
            mPopupWindow.setAnimationStyle(style);
            // Offsets are dp converted to px, then applied relative to the anchor's bottom-left
            // corner.
            mPopupWindow.showAsDropDown(v, DensityUtil.dip2px(context, leftOffset), DensityUtil.dip2px(context, topOffset));
        }
        return instance;
    }

    public interface OnClickListener {
        /**
         * Called when an item is clicked in the popup window.
         *
         * @param position The position of the clicked item.
         */
        void click(int position);
    }

    public interface OnDeleteStartClickListener {
        /**
         * Called when the delete button of an item is clicked, before the confirmation dialog is shown.
         *
         * @param user     The user object associated with the clicked item.
         * @param position The position of the clicked item.
         */
        void click(User user, int position);
    }

    public interface OnDeleteClickListener {
        /**
         * Called when the deletion of an item is confirmed.
         *
         * @param user        The user object associated with the clicked item.
         * @param popupWindow The popup window showing the list.
         * @param position    The position of the clicked item.
         */
        void click(User user, PopupWindow popupWindow, int position);
    }

    private OnClickListener mListener;

    /**
     * Set the listener for handling item clicks in the popup window.
     *
     * @param onClickListener The listener to handle item clicks.
     * @return The PopWindowUtils instance for method chaining.
     */
    public PopWindowUtils setOnClickListener(OnClickListener onClickListener) {
        this.mListener = onClickListener;
        return instance;
    }

    private OnDeleteClickListener mDeleteClickListener;

    /**
     * Set the listener for handling confirmed deletions in the popup window.
     *
     * @param onDeleteClickListener The listener to handle confirmed deletions.
     * @return The PopWindowUtils instance for method chaining.
     */
    public PopWindowUtils setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.mDeleteClickListener = onDeleteClickListener;
        return instance;
    }

    private OnDeleteStartClickListener mOnDeleteStartClickListener;

    /**
     * Set the listener for handling delete button clicks in the popup window.
     *
     * @param onDeleteStartClickListener The listener to handle delete button clicks.
     * @return The PopWindowUtils instance for method chaining.
     */
    public PopWindowUtils setOnDeleteStartClickListener(OnDeleteStartClickListener onDeleteStartClickListener) {
        this.mOnDeleteStartClickListener = onDeleteStartClickListener;
        return instance;
    }
}
