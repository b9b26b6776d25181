package com.base.apm.plugin;

import android.app.Application;

import com.base.apm.report.Issue;

/**
 * A monitor that Skynet starts and stops. What it detects goes to the Skynet listener as an Issue.
 */
public abstract class Plugin {

    private Application application;
    private PluginListener pluginListener;
    private volatile boolean started;

    public void init(Application application, PluginListener pluginListener) {
        this.application = application;
        this.pluginListener = pluginListener;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isPluginStarted() {
        return started;
    }

    public Application getApplication() {
        return application;
    }

    public abstract String getTag();

    /**
     * An issue without a tag gets the plugin's tag.
     */
    public void onDetectIssue(Issue issue) {
        if (issue.getTag() == null) {
            issue.setTag(getTag());
        }
        if (pluginListener != null) {
            pluginListener.onReportIssue(issue);
        }
    }
}
