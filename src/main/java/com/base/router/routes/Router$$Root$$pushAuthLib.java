/*
 * Lists two group names, "permissionlib" and "pushauthlib", each mapped to an UNKNOWN RouteMeta
 * naming its group class.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteRoot;

import java.util.Map;

public class Router$$Root$$pushAuthLib implements IRouteRoot {
  @Override
  public void loadInto(Map<String, RouteMeta> routes) {
    // This table is named for pushAuthLib, yet it also owns the permissionlib group.
    routes.put("permissionlib", RouteMeta.build(getClass().getClassLoader(), RouteType.UNKNOWN, "com.base.router.routes.Router$$Group$$permissionlib", null, null, null, -1, -2147483648));
    routes.put("pushauthlib", RouteMeta.build(getClass().getClassLoader(), RouteType.UNKNOWN, "com.base.router.routes.Router$$Group$$pushauthlib", null, null, null, -1, -2147483648));
  }
}
