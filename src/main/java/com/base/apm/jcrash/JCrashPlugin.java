/*
 * Java crash reporter that sits in the default uncaught-exception handler chain while started.
 * start remembers the current default handler and puts itself in its place. A crash then becomes
 * an Issue of type 1 with thread, exception, message, stack and foreground details, which goes to
 * the plugin listener. The crash is then handed on to the remembered handler when there is one.
 */
package com.base.apm.jcrash;

import android.util.Log;

import com.base.apm.AppActiveSkynetDelegate;
import com.base.apm.plugin.Plugin;
import com.base.apm.report.Issue;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports uncaught Java exceptions, then hands them to the handler that was installed before.
 */
public class JCrashPlugin extends Plugin implements Thread.UncaughtExceptionHandler {

    public static final int ISSUE_TYPE_CRASH = 1;

    private Thread.UncaughtExceptionHandler previousHandler;

    @Override
    public void start() {
        super.start();
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void stop() {
        super.stop();
        // Restores only while this is still the default, so a handler installed after start is not
        // replaced.
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        }
    }

    @Override
    public String getTag() {
        return "JCrash";
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            if (isPluginStarted()) {
                Issue issue = new Issue();
                issue.setType(ISSUE_TYPE_CRASH);
                Map<String, String> extensions = new HashMap<>();
                extensions.put("thread", thread.getName());
                extensions.put("exception", throwable.getClass().getName());
                extensions.put("message", String.valueOf(throwable.getMessage()));
                extensions.put("stack", Log.getStackTraceString(throwable));
                extensions.put("isProcessForeground", String.valueOf(AppActiveSkynetDelegate.INSTANCE.isAppForeground()));
                issue.setExtensions(extensions);
                onDetectIssue(issue);
            }
        } finally {
            // Runs in finally, so the earlier handler still gets the crash even when building or
            // reporting the issue throws.
            if (previousHandler != null) {
                previousHandler.uncaughtException(thread, throwable);
            }
        }
    }
}
