/*
 * Loads one notice's web address into a WebView. The address travels in the arguments bundle,
 * which the notice constructor writes and onCreateView reads back; with no address the WebView
 * stays blank.
 */
package com.calvalio.announcement.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calvalio.announcement.model.AnnouncementResModel;
import com.gs.android.base.utils.ResourceUtil;

/**
 * A notice that is a web page: the page at template_src.redirect_url, browsed in place.
 */
public class AnnouncementWebFragment extends Fragment {

    private static final String ARG_URL = "url";

    /**
     * Used when the fragment manager rebuilds the fragment; no arguments are set here.
     */
    public AnnouncementWebFragment() {
    }

    /**
     * The url goes in the arguments, so a fragment that the system makes again gets it too.
     */
    public AnnouncementWebFragment(AnnouncementResModel.AnnouncementDetailData detailData) {
        Bundle args = new Bundle();
        // A null notice or a missing source still leaves an empty bundle, which onCreateView
        // treats as no url.
        if (detailData != null && detailData.template_src != null && detailData.template_src.redirect_url != null) {
            args.putString(ARG_URL, detailData.template_src.redirect_url);
        }
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtil.getLayoutId(getContext(), "gsc_fragment_announcement_web"), container, false);
        WebView webView = rootView.findViewById(ResourceUtil.getId(getContext(), "gsc_announcement_web"));
        // Setting a plain WebViewClient makes links load inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getArguments() == null ? null : getArguments().getString(ARG_URL);
        // TextUtils.isEmpty rejects both a null and an empty url.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return rootView;
    }
}
