package com.calvalio.networkprobe.action;

/**
 * One probe run over the configured hosts. Type 1 is started by the SDK, 2 by the user, any other
 * by the game.
 */
public interface IAction {

    int getType();

    void execute();

    boolean isExecuted();

    void cancel();

    boolean isCanceled();
}
