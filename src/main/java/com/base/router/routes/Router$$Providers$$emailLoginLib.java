/*
 * Adds one provider entry that maps the ILoginService interface name to LoginServiceImpl, under
 * the "emailOrTelLogin" path and group.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IProviderGroup;

import java.util.Map;

public class Router$$Providers$$emailLoginLib implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The group string is "emailOrTelLogin" even though this table is named for emailLoginLib; the
    // same root table lists both group names.
    providers.put("com.gs.android.base.service.ILoginService", RouteMeta.build(getClass().getClassLoader(), RouteType.PROVIDER, "com.gs.android.accountloginlib.LoginServiceImpl", "/emailOrTelLogin/LoginService", "emailOrTelLogin", null, -1, -2147483648));
  }
}
