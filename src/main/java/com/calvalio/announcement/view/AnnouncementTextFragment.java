/*
 * Shows one text notice: a title, HTML content with clickable links and inline images, and an
 * optional button that opens a URL in the in-app web screen. The notice and request id come from
 * the fragment arguments in onCreate, and onViewCreated fills the views and wires the button.
 * Inline images are fetched on a background thread through imageGetter and kept weakly in map.
 * Once a picture arrives, the content is parsed again on the main thread so it can be drawn.
 */
package com.calvalio.announcement.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.base.imageloader.ImageLoader;
import com.base.router.launcher.Router;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.ResourceUtil;
import com.calvalio.announcement.model.AnnouncementDataTracker;
import com.calvalio.announcement.model.AnnouncementResModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class AnnouncementTextFragment extends Fragment {

    private static final String ARG_REQUEST_ID = "request_id";
    private static final String ARG_DETAIL_DATA = "detail_data";

    private String title = "";
    private String content = "";
    private String redirectText;
    private String redirectUrl;
    private View rootView;
    private TextView titleTv;
    private TextView contentTv;
    private Button contentbt;
    private String requestId = "";
    /**
     * Image cache keyed by the img source string; values are weak, so a collected bitmap is loaded
     * again on the next parse. Access is synchronized because loader threads write while the main
     * thread reads.
     */
    private HashMap<String, WeakReference<Bitmap>> map = new HashMap<>();
    /**
     * One-notice response used only for click tracking and filled again on every button click.
     */
    private AnnouncementResModel currentModel;
    private AnnouncementResModel.AnnouncementDetailData detailData;

    public AnnouncementTextFragment() {

    }

    /**
     * The notice goes in the arguments, which the system hands on to a fragment that it makes
     * again with the empty constructor.
     */
    public AnnouncementTextFragment(String requestId, AnnouncementResModel.AnnouncementDetailData detailData) {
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
        // Without template_src even the title stays empty.
        if (detailData != null && detailData.template_src != null) {
            title = detailData.title;
            content = detailData.template_src.text;
            redirectText = detailData.template_src.redirect_text;
            redirectUrl = detailData.template_src.redirect_url;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getContext(), "gsc_fragment_announcement_text"), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        titleTv = rootView.findViewById(ResourceUtil.getId(getContext(), "gsc_announcement_text_title"));
        contentTv = rootView.findViewById(ResourceUtil.getId(getContext(), "gsc_announcement_text_content"));
        contentbt = rootView.findViewById(ResourceUtil.getId(getContext(), "gsc_announcement_button"));
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(contentbt);
        // The button appears only when both its text and its URL are set, so a visible button
        // always has a URL to open.
        if (!TextUtils.isEmpty(redirectText) && !TextUtils.isEmpty(redirectUrl)) {
            contentbt.setText(redirectText);
            contentbt.setVisibility(View.VISIBLE);
        } else {
            contentbt.setVisibility(View.GONE);
        }

        titleTv.setText(title);
        // A parse failure is logged and leaves the content view as laid out, while the title is
        // already set.
        try {
            contentTv.setText(Html.fromHtml(content, imageGetter, null));
            // Makes links inside the HTML respond to taps.
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }

        contentbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses currentModel, which is created at the end of this method; clicks only
                // arrive after that.
                currentModel.request_id = requestId;
                currentModel.data.notices = new ArrayList<>();
                currentModel.data.notices.add(detailData);

                AnnouncementDataTracker.trackData("notice_click", "1", currentModel, "notice_click_button_go");
                if (!TextUtils.isEmpty(redirectText)) {
                    OperationsTrackDataApi.clickEvent("notice", "btn", OperationsTrackDataApi.createStringHashMap("btn_name", redirectText));
                }

                // Opens redirectUrl in the in-app web screen after both click events are reported.
                Router.getInstance().build("/web/AgreementFullActivity")
                        .withString("url", redirectUrl)
                        .navigation();
            }
        });

        currentModel = new AnnouncementResModel();
        currentModel.data = currentModel.new AnnouncementData();
    }

    // 图片未缓存时异步加载，加载完成后重新设置文本内容
    private final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        // Html.fromHtml calls this for each img tag. A cached bitmap is returned as a drawable at
        // its own size. Otherwise null goes back to Html for now, and a new thread loads the image
        // and then asks for a fresh parse.
        @Override
        public Drawable getDrawable(final String source) {
            WeakReference<Bitmap> ref;
            synchronized (map) {
                ref = map.get(source);
            }
            // A reference whose bitmap was collected counts as a miss, the same as no entry.
            final Bitmap cached = ref == null ? null : ref.get();
            if (cached == null) {
                // Each miss starts its own thread, so two img tags with the same source may both
                // load it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (isAdded() && getContext() != null) {
                                // get() blocks until the image is loaded, which is why this runs
                                // off the main thread.
                                Bitmap bitmap = ImageLoader.getInstance(getContext()).load(source).get();
                                synchronized (map) {
                                    map.put(source, new WeakReference<Bitmap>(bitmap));
                                }
                                // The fresh parse must run on the main thread because it sets the
                                // TextView; by then the cache normally holds the bitmap, so
                                // getDrawable takes the other branch.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Skips the update when the fragment was detached or has
                                        // no content view by the time the image arrives.
                                        if (isAdded() && contentTv != null) {
                                            contentTv.setText(Html.fromHtml(content, imageGetter, null));
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }).start();
                return null;
            } else {
                Drawable drawable = new BitmapDrawable(getResources(), cached);
                // Html sizes the inline image from these bounds, so they are set to the bitmap's
                // own width and height.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        }
    };


}
