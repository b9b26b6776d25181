package com.gs.android.dc.domain.model;

/**
 * The thread that request callbacks run on.
 */
public enum RuntimeThread {
    MAIN
}
