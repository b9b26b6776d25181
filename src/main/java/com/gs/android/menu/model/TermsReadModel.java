package com.gs.android.menu.model;

/**
 * The terms acceptance that earlier SDK versions kept as JSON in the cache_data store.
 */
public class TermsReadModel {

    private boolean read;
    private String termsVersion;

    public boolean isRead() {
        return read;
    }

    public String getTermsVersion() {
        return termsVersion;
    }
}
