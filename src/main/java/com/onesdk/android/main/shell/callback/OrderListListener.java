package com.onesdk.android.main.shell.callback;

import com.onesdk.android.baselib.model.OneSDKError;
import com.onesdk.android.main.shell.model.HistoryOrderModel;

import java.util.List;

public interface OrderListListener {
    /**
     * hasMore tells whether another page exists; nextPageToken asks for it.
     */
    void onSuccess(List<HistoryOrderModel> orders, boolean hasMore, String nextPageToken);

    void onFailed(OneSDKError error);
}
