package com.base.router.facade.callback;

import com.base.router.facade.Postcard;

/**
 * Told whether a navigation found its route. Only onArrival must be written.
 */
public abstract class NavCallback {
    public void onFound(Postcard postcard) {
    }

    public void onLost(Postcard postcard) {
    }

    public abstract void onArrival(Postcard postcard);

    public void onInterrupt(Postcard postcard) {
    }
}
