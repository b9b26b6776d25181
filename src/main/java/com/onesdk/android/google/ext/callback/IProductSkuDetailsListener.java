package com.onesdk.android.google.ext.callback;

import com.onesdk.android.google.ext.model.ShellSkuDetailsEntity;

import java.util.ArrayList;

/**
 * Receives the store's details of the queried products.
 */
public interface IProductSkuDetailsListener {
    void queryProductSkuDetailsSuccess(ArrayList<ShellSkuDetailsEntity> list);

    void queryProductSkuDetailsFail(int code, String message);
}
