/*
 * Receives the result of one native module method call as a string.
 */
package com.base.bridge;

public interface BridgeCallback {

    void onResult(String result);
}
