/*
 * Maps the group name "accountLogin" to a RouteMeta of type UNKNOWN that carries the group table's
 * class name, with null path, group and parameters.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteRoot;

import java.util.Map;

public class Router$$Root$$accountLoginLib implements IRouteRoot {
  @Override
  public void loadInto(Map<String, RouteMeta> routes) {
    // The target string must equal the group table's full class name, including its "$$"
    // characters.
    routes.put("accountLogin", RouteMeta.build(getClass().getClassLoader(), RouteType.UNKNOWN, "com.base.router.routes.Router$$Group$$accountLogin", null, null, null, -1, -2147483648));
  }
}
