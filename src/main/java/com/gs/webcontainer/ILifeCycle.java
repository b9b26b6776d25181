/*
 * Callbacks for create, resume, pause and destroy, each given a Bundle.
 */
package com.gs.webcontainer;

import android.os.Bundle;

public interface ILifeCycle {
    void created(Bundle savedInstanceState);
    void resumed(Bundle savedInstanceState);
    void paused(Bundle savedInstanceState);
    void destroyed(Bundle savedInstanceState);
}
