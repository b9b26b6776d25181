/*
 * Holds one installed set of monitoring plugins and a global debug flag. Builder gathers the
 * plugins and the listener, and build sets the flag and constructs the instance, which registers
 * the activity tracker and calls init on each plugin but starts none of them. The static init then
 * keeps the first instance as the global one. After that, with(), startAllPlugins and
 * stopAllPlugins act on it.
 */
package com.base.apm;

import android.app.Application;

import com.base.apm.plugin.Plugin;
import com.base.apm.plugin.PluginListener;

import java.util.HashSet;

/**
 * Holds the installed monitoring plugins. Build one with Builder, install it with init and reach it
 * with with().
 */
public class Skynet {

    /**
     * Read by SkynetLog to decide whether verbose and debug lines are written, and overwritten by
     * every Builder.build.
     */
    public static volatile boolean IsDebug = false;

    private static volatile Skynet sInstance;

    private final HashSet<Plugin> plugins;

    /**
     * Plugins are initialised here, so a Skynet that is built but not kept by init has still run
     * every plugin's init.
     */
    private Skynet(Application application, HashSet<Plugin> plugins, PluginListener pluginListener) {
        this.plugins = plugins;
        AppActiveSkynetDelegate.INSTANCE.init(application);
        for (Plugin plugin : plugins) {
            plugin.init(application, pluginListener);
        }
    }

    /**
     * The first instance handed in stays installed.
     */
    public static synchronized Skynet init(Skynet skynet) {
        if (sInstance == null) {
            sInstance = skynet;
        }
        return sInstance;
    }

    public static boolean isInstalled() {
        return sInstance != null;
    }

    public static Skynet with() {
        if (sInstance == null) {
            throw new IllegalStateException("Skynet is not installed");
        }
        return sInstance;
    }

    public HashSet<Plugin> getPlugins() {
        return plugins;
    }

    /**
     * Matches the exact runtime class, so asking for a superclass finds nothing; returns null when
     * no such plugin is held.
     */
    public <T extends Plugin> T getPluginByClass(Class<T> clazz) {
        for (Plugin plugin : plugins) {
            if (plugin.getClass() == clazz) {
                return clazz.cast(plugin);
            }
        }
        return null;
    }

    /**
     * Skips plugins already started, so a second call starts nothing again.
     */
    public void startAllPlugins() {
        for (Plugin plugin : plugins) {
            if (!plugin.isPluginStarted()) {
                plugin.start();
            }
        }
    }

    public void stopAllPlugins() {
        for (Plugin plugin : plugins) {
            if (plugin.isPluginStarted()) {
                plugin.stop();
            }
        }
    }

    public static class Builder {
        private final Application application;
        /**
         * A set, so adding the same plugin instance twice keeps it once.
         */
        private final HashSet<Plugin> plugins = new HashSet<>();
        private PluginListener pluginListener;
        private boolean debug;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder isDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder plugin(Plugin plugin) {
            plugins.add(plugin);
            return this;
        }

        /**
         * Receives every issue that a plugin detects.
         */
        public Builder patchListener(PluginListener pluginListener) {
            this.pluginListener = pluginListener;
            return this;
        }

        public Skynet build() {
            IsDebug = debug;
            return new Skynet(application, plugins, pluginListener);
        }
    }
}
