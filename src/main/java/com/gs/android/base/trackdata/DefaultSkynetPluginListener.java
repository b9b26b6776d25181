package com.gs.android.base.trackdata;

import android.app.Application;

import com.base.apm.plugin.PluginListener;
import com.base.apm.report.Issue;
import com.base.trackingdata.Track;
import com.base.trackingdata.constants.LogLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends each issue that a Skynet plugin detects to the tracking host, as a custom event of page
 * "apm" named by the issue's tag.
 */
public class DefaultSkynetPluginListener implements PluginListener {

    public DefaultSkynetPluginListener(Application application) {
    }

    @Override
    public void onReportIssue(Issue issue) {
        Map<String, String> params = new HashMap<>();
        if (issue.getExtensions() != null) {
            params.putAll(issue.getExtensions());
        }
        params.put("issue_type", String.valueOf(issue.getType()));
        Track.getInstance().reportCustomEvent(true, "apm", issue.getTag(), "skynet", LogLevel.normal.getLevel(), params);
    }
}
