/*
 * Accepts an ILifeCycle; WebContainerActivity stores it for its fragment.
 */
package com.gs.webcontainer;

public interface ILifeCycleProvide {
    public void attachLifeCycle(ILifeCycle lifeCycle);
}
