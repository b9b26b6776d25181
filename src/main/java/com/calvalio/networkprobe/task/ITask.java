package com.calvalio.networkprobe.task;

/**
 * Probes one host; execute blocks until its result has been reported.
 */
public interface ITask {

    void execute();
}
