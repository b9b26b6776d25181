/*
 * Mutable holder for one report: a numeric type such as 1 for crashes or 5 for network batches, a
 * tag, and string details.
 */
package com.base.apm.report;

import java.util.Map;

/**
 * One detected problem: its type, a tag naming it and its details.
 */
public class Issue {

    private int type;
    /**
     * Left null by the plugins shown; Plugin.onDetectIssue fills in the plugin's tag.
     */
    private String tag;
    private Map<String, String> extensions;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Map<String, String> getExtensions() {
        return extensions;
    }

    public void setExtensions(Map<String, String> extensions) {
        this.extensions = extensions;
    }
}
