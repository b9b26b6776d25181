/*
 * Maps the group name "announcement" to an UNKNOWN RouteMeta carrying the class name
 * "Router$$Group$$announcement", with null path and group.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteRoot;

import java.util.Map;

public class Router$$Root$$announcement implements IRouteRoot {
  @Override
  public void loadInto(Map<String, RouteMeta> routes) {
    // The group class is referenced only as a string here, so this line compiles independently of
    // that class.
    routes.put("announcement", RouteMeta.build(getClass().getClassLoader(), RouteType.UNKNOWN, "com.base.router.routes.Router$$Group$$announcement", null, null, null, -1, -2147483648));
  }
}
