/*
 * Renders one cloud-save slot as a card whose buttons, texts, colours and folder background depend
 * on the state of a CloudArchiveItemBean. A caller passes the bean to initData, which stores it
 * and picks one of four show methods. Each show method sets the visibility of both action buttons
 * and the colours and background tint, so a view reused for a new bean is fully redrawn. The
 * delete and download clicks log through CloudArchiveTracker and then ask the
 * ArchiveManagerFragment of the hosting activity to open a dialog for the stored bean.
 */
package com.gs.cloudstorage.view;

import android.app.Fragment;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gs.base.utils.LocalUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.cloudstorage.archive.ArchiveManagerActivity;
import com.gs.cloudstorage.archive.ArchiveManagerFragment;
import com.gs.cloudstorage.model.CloudArchiveItemBean;
import com.gs.cloudstorage.model.CloudArchiveTracker;
import com.gs.cloudstorage.utils.TextUtils;

public class GSCloudArchiveItemView extends FrameLayout {
    private Context    mContext;
    private ImageView  ivIcon;
    private RelativeLayout rlContent;
    private TextView   tvDownload;
    private ImageView  ivDelete;
    private TextView   tvName;
    private TextView   tvTimeContent;
    /**
     * Bean last passed to initData; the show methods and both click listeners read it, so initData
     * must run before any of them.
     */
    private CloudArchiveItemBean mItemBean;

    public GSCloudArchiveItemView(Context context) {
        this(context, null);
    }

    public GSCloudArchiveItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GSCloudArchiveItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        // Inflated with no parent, so the layout root's own layout attributes are not applied;
        // addView then gives it FrameLayout's default parameters.
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "cs_item_archive_cloud"), null);
        initView(view, context);
        addView(view);
    }

    private void initView(View view, final Context context) {
        rlContent = view.findViewById(ResourceUtil.getId(context, "rl_content"));
        ivIcon = view.findViewById(ResourceUtil.getId(context, "iv_icon"));
        tvDownload = view.findViewById(ResourceUtil.getId(context, "tv_download"));
        ivDelete = view.findViewById(ResourceUtil.getId(context, "iv_delete"));
        tvName = view.findViewById(ResourceUtil.getId(context, "tv_name"));
        tvTimeContent = view.findViewById(ResourceUtil.getId(context, "tv_time_content"));

        // Only for a Chinese locale, the download label gets the download icon at its start; other
        // locales keep the drawables from the layout.
        if (LocalUtils.isChinese(mContext)) {
            Drawable drawable = getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "cs_ic_download"));
            tvDownload.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        // Both listeners cast getContext() to ArchiveManagerActivity, so this view must be
        // inflated with that activity as its context, or a click throws ClassCastException.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudArchiveTracker.traceDeleteCloudClick(mItemBean);
                Fragment fragmentByTag = ((ArchiveManagerActivity) getContext()).getFragmentManager().findFragmentByTag("ArchiveManagerFragment");
                // The instanceof test also covers a null result when no fragment has that tag; in
                // that case the click is only tracked and no dialog opens.
                if (fragmentByTag instanceof ArchiveManagerFragment) {
                    ((ArchiveManagerFragment) fragmentByTag).showDeleteDialog(mItemBean);
                }
            }
        });

        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudArchiveTracker.traceCloudDownloadClick(mItemBean);
                Fragment fragmentByTag = ((ArchiveManagerActivity) getContext()).getFragmentManager().findFragmentByTag("ArchiveManagerFragment");
                if (fragmentByTag instanceof ArchiveManagerFragment) {
                    ((ArchiveManagerFragment) fragmentByTag).showDownloadDialog(mItemBean);
                }
            }
        });
    }

    public void initData(CloudArchiveItemBean itemBean) {
        mItemBean = itemBean;
        // A state that matches none of the four cases leaves the widgets as they were, while
        // mItemBean is already replaced.
        switch (itemBean.getState()) {
            case CloudArchiveItemBean.STATE_READY:
                showSuccessView();
                break;
            case CloudArchiveItemBean.STATE_EMPTY:
                showEmptyView();
                break;
            case CloudArchiveItemBean.STATE_BUSY:
                showLoadingView();
                break;
            case CloudArchiveItemBean.STATE_DELETABLE:
                showDeleteView();
                break;
        }
    }

    /**
     * Ready state: download shown, delete hidden, name with size suffix, archive date, and the
     * folder background tinted with the theme colour.
     */
    public void showSuccessView() {
        tvDownload.setVisibility(View.VISIBLE);
        ivDelete.setVisibility(View.GONE);
        setTvNameStyle();
        tvTimeContent.setText(TextUtils.dateToText(mItemBean.getArchiveTime()));
        ivIcon.setColorFilter(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "cs_white_80")));
        tvTimeContent.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "cs_white_72")));
        // The tint list and mode are stored on the view and applied to whatever drawable
        // setBackground installs next, so setting them before the background still takes effect.
        rlContent.setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "cs_color_theme"))));
        rlContent.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
        rlContent.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "cs_ic_folder")));
    }

    /**
     * Empty slot: no buttons, a plain "title-slot" name with no size, a fixed empty-archive
     * message, and a grey tint with DST_IN on the white folder instead of SRC_IN on the themed
     * one.
     */
    public void showEmptyView() {
        tvDownload.setVisibility(View.GONE);
        ivDelete.setVisibility(View.GONE);
        tvName.setText(mContext.getString(ResourceUtil.getStringId(mContext, "cs_archive_title")) + "-" + mItemBean.getArchiveSlot());
        // Passes a string resource id, so TextView resolves it to the text itself.
        tvTimeContent.setText(ResourceUtil.getStringId(mContext, "cs_archive_empty_remote_archive"));
        ivIcon.setColorFilter(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "cs_color_theme")));
        tvName.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "cs_black_18191C")));
        tvTimeContent.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "cs_gray_9499A0")));
        rlContent.setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "cs_color_gray_DBD4D8"))));
        rlContent.setBackgroundTintMode(PorterDuff.Mode.DST_IN);
        rlContent.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "cs_ic_folder_white")));
    }

    /**
     * Same drawing as showSuccessView except that the delete icon replaces the download label.
     */
    public void showDeleteView() {
        tvDownload.setVisibility(View.GONE);
        ivDelete.setVisibility(View.VISIBLE);
        setTvNameStyle();
        tvTimeContent.setText(TextUtils.dateToText(mItemBean.getArchiveTime()));
        ivIcon.setColorFilter(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "cs_white_80")));
        tvTimeContent.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "cs_white_72")));
        rlContent.setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "cs_color_theme"))));
        rlContent.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
        rlContent.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "cs_ic_folder")));
    }

    /**
     * Busy state: no buttons and a plain name; the status line reads downloading when isLoad() is
     * true and uploading otherwise.
     */
    public void showLoadingView() {
        tvDownload.setVisibility(View.GONE);
        ivDelete.setVisibility(View.GONE);
        tvName.setText(mContext.getString(ResourceUtil.getStringId(mContext, "cs_archive_title")) + "-" + mItemBean.getArchiveSlot());
        tvName.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "cs_white_80")));
        if (mItemBean.isLoad()) {
            tvTimeContent.setText(ResourceUtil.getStringId(mContext, "cs_archive_downloading"));
        } else {
            tvTimeContent.setText(ResourceUtil.getStringId(mContext, "cs_archive_uploading"));
        }
        ivIcon.setColorFilter(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "cs_white_80")));
        tvTimeContent.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "cs_white_72")));
        rlContent.setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "cs_color_theme"))));
        rlContent.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
        rlContent.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "cs_ic_folder")));
    }

    /**
     * Builds "title-slot size" and styles only the trailing size text. The range starts at
     * span.length() - size.length(), so with a 16-character text whose size part is 6 characters
     * the three spans cover indices 10 to 16, leaving the title and the separating space
     * untouched.
     */
    private void setTvNameStyle() {
        String size = TextUtils.bytesSizeToText(mItemBean.getArchiveSize());
        SpannableString span = new SpannableString(mContext.getString(ResourceUtil.getStringId(mContext, "cs_archive_title")) + "-" + mItemBean.getArchiveSlot() + " " + size);
        // The second argument makes 10 a dp value, so the size shrinks the same way on every
        // screen density.
        span.setSpan(new AbsoluteSizeSpan(10, true), span.length() - size.length(), span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "cs_white_72"))), span.length() - size.length(), span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.NORMAL), span.length() - size.length(), span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The view colour applies to the title part; the ForegroundColorSpan above overrides it
        // for the size part only.
        tvName.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "cs_white_80")));
        tvName.setText(span);
    }
}
