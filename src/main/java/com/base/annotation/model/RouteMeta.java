package com.base.annotation.model;

import com.base.annotation.enums.RouteType;

import java.util.Map;

/**
 * One entry of a route table. The target class is named, not referenced, and is loaded only when
 * the route is used, so a table may name a class that is not in the build.
 */
public class RouteMeta {
    private final ClassLoader classLoader;
    private final RouteType type;
    private final String className;
    private final String path;
    private final String group;
    private final Map<String, Integer> paramsType;
    private final int priority;
    private final int extra;

    private RouteMeta(ClassLoader classLoader, RouteType type, String className, String path, String group,
                      Map<String, Integer> paramsType, int priority, int extra) {
        this.classLoader = classLoader;
        this.type = type;
        this.className = className;
        this.path = path;
        this.group = group;
        this.paramsType = paramsType;
        this.priority = priority;
        this.extra = extra;
    }

    public static RouteMeta build(ClassLoader classLoader, RouteType type, String className, String path, String group,
                                  Map<String, Integer> paramsType, int priority, int extra) {
        return new RouteMeta(classLoader, type, className, path, group, paramsType, priority, extra);
    }

    public RouteType getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public Class<?> getDestination() throws ClassNotFoundException {
        return Class.forName(className, true, classLoader != null ? classLoader : RouteMeta.class.getClassLoader());
    }
}
