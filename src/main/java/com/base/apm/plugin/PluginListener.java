/*
 * Callback that receives each Issue reported through Plugin.onDetectIssue.
 */
package com.base.apm.plugin;

import com.base.apm.report.Issue;

public interface PluginListener {

    void onReportIssue(Issue issue);
}
