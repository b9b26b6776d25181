/*
 * Marker interface with no methods, taken by IOneSDKGoogleExt.receiveExchangeProduct.
 */
package com.onesdk.android.google.ext.callback;

public interface IExchangeProductReceiveListener {
}
