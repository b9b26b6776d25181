/*
 * Adds one provider entry, keyed by an interface name and pointing at AfServiceImpl under the
 * mixed-case path "/appsflyer/appsflyerService".
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IProviderGroup;

import java.util.Map;

public class Router$$Providers$$appsflyerLib implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The group string here is "appsflyer", matching the root key exactly.
    providers.put("com.gs.android.base.service.IAppsFlyerService", RouteMeta.build(getClass().getClassLoader(), RouteType.PROVIDER, "com.gs.android.appsflyerlib.AfServiceImpl", "/appsflyer/appsflyerService", "appsflyer", null, -1, -2147483648));
  }
}
