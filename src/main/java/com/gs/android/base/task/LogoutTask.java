package com.gs.android.base.task;

import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetPath;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;

import java.util.Map;

public class LogoutTask {

    /**
     * Forgets the signed-in user at once, then tells the login host to end its session. The
     * result is only logged; the login records in the database stay.
     */
    public void logout() {
        User user = UserModel.getInstance().getUser();
        UserModel.getInstance().clearUser();
        if (user == null) {
            return;
        }
        Map<String, String> params = ParamsBuilder.builder()
                .newParam("access_key", user.getAccessKey())
                .build();
        NetworkUtil.execute(Host.loginHost, NetPath.LOG_OUT, params, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                CollectionApi.simpleLogWithAction("logout", true, 0, "");
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                CollectionApi.simpleLogWithAction("logout", false, code, msg);
            }
        });
    }
}
