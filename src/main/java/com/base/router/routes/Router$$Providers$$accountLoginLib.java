/*
 * Adds one provider entry, keyed by a fully qualified interface name and pointing at the
 * account-login implementation class, with the path kept mixed-case.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IProviderGroup;

import java.util.Map;

public class Router$$Providers$$accountLoginLib implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Same target as the "/accountLogin/AccountLoginService" group entry; only the key and the
    // path's letter case differ.
    providers.put("com.gs.android.base.service.IAccountLoginService", RouteMeta.build(getClass().getClassLoader(), RouteType.PROVIDER, "com.gs.android.accountlogin.withphone.service.AccountLoginServiceImpl", "/accountLogin/AccountLoginService", "accountLogin", null, -1, -2147483648));
  }
}
