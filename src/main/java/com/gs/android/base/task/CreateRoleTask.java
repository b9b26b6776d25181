/*
 * Sends a role-creation report for the current user to the login host, then passes the outcome to
 * CollectionApi.createRole. Success is reported with code 0 and an empty message, and failure with
 * the host's code and message.
 */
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

public class CreateRoleTask {

    /**
     * Reports a new game role of the signed-in user to the login host. The result is only logged.
     */
    public void createRole(final String roleId, final String roleName, String roleLevel, String serverId) {
        User user = UserModel.getInstance().getUser();
        // Without a signed-in user there is no access key, so nothing is sent and no outcome is
        // reported.
        if (user == null) {
            return;
        }
        Map<String, String> params = ParamsBuilder.builder()
                .newParam("access_key", user.getAccessKey())
                .newParam("role_id", roleId)
                .newParam("role_name", roleName)
                .newParam("role_level", roleLevel)
                .newParam("server_id", serverId)
                .build();
        // The callback runs later, so roleId and roleName are final for the anonymous callback to
        // capture; roleLevel and serverId are only needed while building params.
        NetworkUtil.execute(Host.loginHost, NetPath.CREATE_ROLE, params, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                CollectionApi.createRole(true, roleId, roleName, 0, "");
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                CollectionApi.createRole(false, roleId, roleName, code, msg);
            }
        });
    }
}
