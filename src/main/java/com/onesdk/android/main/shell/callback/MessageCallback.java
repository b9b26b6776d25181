package com.onesdk.android.main.shell.callback;

/**
 * Receives the messages that the web container sends to the game.
 */
public interface MessageCallback {
    void onEvent(String message);
}
