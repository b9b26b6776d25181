/*
 * Maps the group name "cloudStorage" to a RouteMeta holding only the class name
 * Router$$Group$$cloudStorage, typed UNKNOWN, with null path and group.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteRoot;

import java.util.Map;

public class Router$$Root$$cloudStorageLib implements IRouteRoot {
  @Override
  public void loadInto(Map<String, RouteMeta> routes) {
    routes.put("cloudStorage", RouteMeta.build(getClass().getClassLoader(), RouteType.UNKNOWN, "com.base.router.routes.Router$$Group$$cloudStorage", null, null, null, -1, -2147483648));
  }
}
