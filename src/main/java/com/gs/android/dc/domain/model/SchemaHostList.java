package com.gs.android.dc.domain.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The data hosts in order of preference, each a base URL with its scheme.
 */
public class SchemaHostList {
    private final List<String> hosts = new ArrayList<>();

    public SchemaHostList(String... hosts) {
        for (String host : hosts) {
            if (!TextUtils.isEmpty(host) && !this.hosts.contains(host)) {
                this.hosts.add(host);
            }
        }
    }

    public List<String> getSchemaHostList() {
        return hosts;
    }

    /**
     * The first host, or "" when there is none.
     */
    public String bestSchemaHost() {
        return hosts.isEmpty() ? "" : hosts.get(0);
    }
}
