package com.base.annotation.enums;

/**
 * What a route leads to. UNKNOWN marks a root entry, whose class is a group table.
 */
public enum RouteType {
    ACTIVITY,
    FRAGMENT,
    PROVIDER,
    UNKNOWN
}
