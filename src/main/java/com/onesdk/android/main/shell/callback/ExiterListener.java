package com.onesdk.android.main.shell.callback;

public interface ExiterListener {
    void onExit();

    /**
     * The channel has no exit dialog of its own; the game shows its own.
     */
    void onNo3rdExiterProvide();
}
