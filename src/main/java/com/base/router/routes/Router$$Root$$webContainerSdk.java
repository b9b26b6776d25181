/*
 * Maps the group name "gs_web" to an UNKNOWN RouteMeta naming Router$$Group$$gs_web.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteRoot;

import java.util.Map;

public class Router$$Root$$webContainerSdk implements IRouteRoot {
  @Override
  public void loadInto(Map<String, RouteMeta> routes) {
    // The underscore in "gs_web" carries through to the group class name and its route prefixes.
    routes.put("gs_web", RouteMeta.build(getClass().getClassLoader(), RouteType.UNKNOWN, "com.base.router.routes.Router$$Group$$gs_web", null, null, null, -1, -2147483648));
  }
}
