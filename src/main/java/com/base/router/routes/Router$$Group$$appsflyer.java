/*
 * Registers one PROVIDER route for the "appsflyer" group, which Router$$Root$$appsflyerLib points
 * to by class name.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;

import java.util.Map;

public class Router$$Group$$appsflyer implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path is lower-cased here as "/appsflyer/appsflyerservice", while the provider table
    // keeps "/appsflyer/appsflyerService".
    atlas.put("/appsflyer/appsflyerService", RouteMeta.build(getClass().getClassLoader(), RouteType.PROVIDER, "com.gs.android.appsflyerlib.AfServiceImpl", "/appsflyer/appsflyerservice", "appsflyer", null, -1, -2147483648));
  }
}
