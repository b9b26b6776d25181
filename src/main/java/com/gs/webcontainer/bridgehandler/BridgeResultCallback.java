/*
 * Confirm and cancel hooks with empty defaults, so a subclass overrides only the outcome it needs.
 */
package com.gs.webcontainer.bridgehandler;

public abstract class BridgeResultCallback {
    public void onConfirm() {
    }

    public void onCancel() {
    }
}
