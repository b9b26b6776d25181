/*
 * Told when user information arrives, with whether to show a red dot.
 */
package com.gs.android.base.userinfor;

public interface IUserInformationCollectionCallback {

    void onUserInfoArrive(boolean showRedDot);
}
