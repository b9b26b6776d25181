/*
 * Maps the group name "accountLoginNoPhone" to an UNKNOWN RouteMeta naming its group class, with
 * null path, group and parameters.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteRoot;

import java.util.Map;

public class Router$$Root$$accountLoginNoPhoneLib implements IRouteRoot {
  @Override
  public void loadInto(Map<String, RouteMeta> routes) {
    // The key case must match the group table's path prefix "/accountLoginNoPhone/".
    routes.put("accountLoginNoPhone", RouteMeta.build(getClass().getClassLoader(), RouteType.UNKNOWN, "com.base.router.routes.Router$$Group$$accountLoginNoPhone", null, null, null, -1, -2147483648));
  }
}
