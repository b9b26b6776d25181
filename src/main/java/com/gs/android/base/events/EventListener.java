/*
 * Callback invoked with the varargs payload given to an emit call.
 */
package com.gs.android.base.events;

public interface EventListener {
    void onEvent(Object... body);
}
