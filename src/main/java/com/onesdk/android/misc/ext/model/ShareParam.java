package com.onesdk.android.misc.ext.model;

import android.net.Uri;

/**
 * What to share: a text, or a media file with an optional text.
 */
public class ShareParam {
    private final String content;
    private final Uri targetUri;

    public ShareParam(String content, Uri targetUri) {
        this.content = content;
        this.targetUri = targetUri;
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    public String getContent() {
        return content;
    }
}
