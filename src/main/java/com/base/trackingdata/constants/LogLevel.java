/*
 * Maps each level to the string sent in an event's level field; normal sends "2".
 */
package com.base.trackingdata.constants;

public enum LogLevel {
    normal("2");

    private final String level;

    LogLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }
}
