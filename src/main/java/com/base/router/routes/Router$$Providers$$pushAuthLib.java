/*
 * Adds one provider entry that maps IPushAuthService to PushAuthServiceImpl in the "pushauthlib"
 * group.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IProviderGroup;

import java.util.Map;

public class Router$$Providers$$pushAuthLib implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Here the path ends in mixed-case "PushAuthServiceImpl"; the group table stores it fully
    // lower-cased.
    providers.put("com.gs.android.base.service.IPushAuthService", RouteMeta.build(getClass().getClassLoader(), RouteType.PROVIDER, "com.gs.android.pushauthlib.PushAuthServiceImpl", "/pushauthlib/PushAuthServiceImpl", "pushauthlib", null, -1, -2147483648));
  }
}
