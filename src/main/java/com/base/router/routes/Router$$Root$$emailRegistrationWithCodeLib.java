/*
 * Maps the group name "emailRegistrationWithCodeLib" to an UNKNOWN RouteMeta naming its group
 * class, with null path and group.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteRoot;

import java.util.Map;

public class Router$$Root$$emailRegistrationWithCodeLib implements IRouteRoot {
  @Override
  public void loadInto(Map<String, RouteMeta> routes) {
    // The key matches the group table's route prefix exactly, including its capitals.
    routes.put("emailRegistrationWithCodeLib", RouteMeta.build(getClass().getClassLoader(), RouteType.UNKNOWN, "com.base.router.routes.Router$$Group$$emailRegistrationWithCodeLib", null, null, null, -1, -2147483648));
  }
}
