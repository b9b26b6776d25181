/*
 * Shows one picture notice inside the announcement view and handles taps on it. The notice and
 * request id travel in the fragment arguments and are unpacked in onCreate. onViewCreated loads
 * the picture through ImageLoader behind a progress dialog and prepares the one-notice model used
 * for click tracking. A tap either only reports the click, opens the URL in the in-app web screen
 * via Router, or hands it to Redirect, reporting each outcome through AnnouncementDataTracker.
 */
package com.calvalio.announcement.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.base.commonlib.toast.ToastUtils;
import com.base.imageloader.Callback;
import com.base.imageloader.ImageLoader;
import com.base.redirect.Redirect;
import com.base.redirect.RedirectCallback;
import com.base.redirect.RedirectModel;
import com.base.router.launcher.Router;
import com.gs.android.base.bussnessUtils.LoadProgressDialog;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.DensityUtil;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.GSOvalImageView;
import com.calvalio.announcement.model.AnnouncementDataTracker;
import com.calvalio.announcement.model.AnnouncementResModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 公告弹出框图片view
 */
public class AnnouncementImageFragment extends Fragment implements View.OnClickListener {

    /**
     * These stay empty when the notice or its template_src is missing; loadImage then shows the
     * error picture, and an empty way is not "0", so a tap goes to Redirect with type -1.
     */
    private String picUrl = "";
    private String redirectUrl = "";
    /**
     * 跳转的方式：
     * 0：不跳转
     * 1：url的webView打开
     * 2：url的外部浏览器
     * 3：url的app schema
     */
    private String redirectWay = "";

    /**
     * Compared with the notice's redirect_view_by string; convertRedirectType maps them to the
     * numeric types Redirect takes.
     */
    private static final String OPEN_NOTHING = "0";
    private static final String OPEN_WEB_CONTAINER = "1";
    private static final String OPEN_OUT_BROWSER = "2";
    private static final String OPEN_SCHEME = "3";

    private static final String ARG_REQUEST_ID = "request_id";
    private static final String ARG_DETAIL_DATA = "detail_data";

    private String noticeId = "";
    private String requestId;
    private Context mContext;
    private View rootView;
    private GSOvalImageView imageView;
    /**
     * Kept when the view is destroyed but this instance survives, so onViewCreated can show it
     * again without a new load.
     */
    private Bitmap loadedBitmap;
    /**
     * A response holding only this notice, built for tracking; each click fills in the request id
     * and notice so trackData reports them.
     */
    private AnnouncementResModel currentModel;
    private AnnouncementResModel.AnnouncementDetailData detailData;
    private LoadProgressDialog mLoadProgressDialog;

    /**
     * The framework uses this constructor when it recreates the fragment. The notice then comes
     * back from the arguments in onCreate.
     */
    public AnnouncementImageFragment() {

    }

    /**
     * The notice goes in the arguments, so a recreated fragment gets it too.
     */
    public AnnouncementImageFragment(String requestId, AnnouncementResModel.AnnouncementDetailData detailData) {
        Bundle args = new Bundle();
        args.putString(ARG_REQUEST_ID, requestId);
        args.putSerializable(ARG_DETAIL_DATA, detailData);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            requestId = getArguments().getString(ARG_REQUEST_ID);
            detailData = (AnnouncementResModel.AnnouncementDetailData) getArguments().getSerializable(ARG_DETAIL_DATA);
        }
        // Without template_src nothing is copied, not even notice_id, so noticeId stays empty in
        // the click event.
        if (detailData != null && detailData.template_src != null) {
            picUrl = detailData.template_src.pic_url;
            redirectUrl = detailData.template_src.pic_redirect_url;
            redirectWay = detailData.template_src.redirect_view_by;
            noticeId = detailData.notice_id;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getContext(), "gsc_fragment_announcement_image"), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mLoadProgressDialog = new LoadProgressDialog(getContext(), false);
        // Views and layouts are looked up by resource name through ResourceUtil.
        imageView = rootView.findViewById(ResourceUtil.getId(getContext(), "iv_gs_announcement_image"));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Rounds the corners by 12 dp, converted to pixels for the current screen density.
        imageView.setRadius(DensityUtil.dip2px(getContext(), 12.0F));
        imageView.setOnClickListener(this);
        if (loadedBitmap != null) {
            imageView.setImageBitmap(loadedBitmap);
        } else {
            loadImage();
        }

        // Created here, not in onCreate; onClick depends on it, and taps can only arrive once this
        // view exists.
        currentModel = new AnnouncementResModel();
        currentModel.data = currentModel.new AnnouncementData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissLoadingDialog();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The checks make sure the fragment is attached and its view is built, since this hint can
        // arrive before either; every time it turns visible the picture is requested again.
        if (isVisibleToUser && mContext != null && imageView != null) {
            loadImage();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onClick(View v) {
        // Rebuilding the list on each click keeps exactly one notice in the tracked model.
        if (v.getId() == imageView.getId()) {
            currentModel.request_id = requestId;
            currentModel.data.notices = new ArrayList<>();
            currentModel.data.notices.add(detailData);

            //点击事件不跳转直接返回
            if (OPEN_NOTHING.equals(redirectWay)) {
                // A tap on a notice that does not redirect is reported with result "0" and stops
                // here, before the operations click event.
                AnnouncementDataTracker.trackData("notice_click", "0", currentModel, "notice_click_cant_go");
                return;
            }

            // Sent for every redirecting way, before any navigation starts.
            OperationsTrackDataApi.clickEvent("notice", "content", OperationsTrackDataApi.createStringHashMap("content", noticeId));

            if (OPEN_WEB_CONTAINER.equals(redirectWay)) {
                AnnouncementDataTracker.trackData("notice_click", "1", currentModel, "notice_click_go_webview");
                // Way "1" opens the in-app web screen directly and is reported as a success at
                // once, without waiting for a result.
                Router.getInstance().build("/web/AgreementFullActivity")
                        .withString("url", redirectUrl)
                        .navigation();
                return;
            }

            Map<String, Object> extra = new HashMap<>();
            extra.put("isFullScreen", true);
            // Every way other than "0" and "1" ends up here, including empty or unknown ones,
            // which convertRedirectType turns into -1.
            Redirect.getInstance().build(convertRedirectType(redirectWay), redirectUrl, extra)
                    .navigation(getActivity(), new RedirectCallback() {
                        @Override
                        public void redirectFailure(String resp_code, String fail_msg) {
                            // On failure the user sees the generic unknown-error text and the
                            // click is reported with result "0".
                            ToastUtils.showToast(getContext().getString(ResourceUtil.getStringId(getContext(), "gs_string_unknown_error")));
                            AnnouncementDataTracker.trackData("notice_click", "0", currentModel, "notice_click_cant_go");
                        }

                        @Override
                        public void onSuccess(boolean isLoggedIn, RedirectModel redirectModel) {
                            // Success is reported with result "1" and a message naming the way
                            // that was used.
                            if (OPEN_SCHEME.equals(redirectWay)) {
                                AnnouncementDataTracker.trackData("notice_click", "1", currentModel, "notice_click_go_app");
                            } else if (OPEN_OUT_BROWSER.equals(redirectWay)) {
                                AnnouncementDataTracker.trackData("notice_click", "1", currentModel, "notice_click_go_safari");
                            } else if (OPEN_WEB_CONTAINER.equals(redirectWay)) {
                                AnnouncementDataTracker.trackData("notice_click", "1", currentModel, "notice_click_go_webview");
                            }
                        }
                    });
        }
    }

    // 将公告的跳转方式转换为Redirect使用的跳转类型
    private int convertRedirectType(String redirectWay) {
        // For example "2" gives 2, "3" gives 1 and "1" gives 3; an empty, null or unlisted string
        // gives -1.
        if (TextUtils.isEmpty(redirectWay)) {
            return -1;
        }
        switch (redirectWay) {
            case OPEN_WEB_CONTAINER:
                return 3;
            case OPEN_OUT_BROWSER:
                return 2;
            case OPEN_SCHEME:
                return 1;
        }
        return -1;
    }

    private void loadImage() {
        // Does nothing until onViewCreated has set imageView, which setUserVisibleHint can call
        // before that.
        if (imageView == null) {
            return;
        }

        // An empty URL shows the orientation-matched error picture at once, without the progress
        // dialog.
        if (TextUtils.isEmpty(picUrl)) {
            imageView.setImageResource(getErrorImageResource());
            return;
        }

        // The dialog is opened before the request and closed from whichever callback runs.
        showLoadingDialog();

        ImageLoader.getInstance(getContext())
                .load(picUrl)
                .errorHolder(getErrorImageResource())
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // Stored even if the fragment has been removed, so a later view of this
                        // same instance can reuse it.
                        loadedBitmap = bitmap;
                        // The dialog is only touched while the fragment is still added to its
                        // host.
                        if (isAdded()) {
                            dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (isAdded()) {
                            dismissLoadingDialog();
                        }
                    }
                });
    }

    private void showLoadingDialog() {
        // This assumes the host context is an Activity. Showing the dialog is skipped once that
        // Activity is finishing.
        if (getContext() == null || ((Activity) getContext()).isFinishing()) {
            return;
        }

        // A dialog that is already visible is not shown a second time.
        if (mLoadProgressDialog != null && !mLoadProgressDialog.isShowing()) {
            mLoadProgressDialog.show();
        }
    }

    /**
     * Also called from onDestroyView, so a dialog still open when the view goes away is closed
     * with it.
     */
    private void dismissLoadingDialog() {
        if (getContext() == null) {
            return;
        }
        if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
            mLoadProgressDialog.dismiss();
        }
    }

    private int getErrorImageResource() {
        // Landscape gets its own error drawable; every other orientation uses the default one.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return ResourceUtil.getDrawableId(getContext(), "gsc_announcement_image_error_land");
        } else {
            return ResourceUtil.getDrawableId(getContext(), "gsc_announcement_image_error");
        }
    }


}
