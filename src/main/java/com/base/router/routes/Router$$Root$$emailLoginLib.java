/*
 * Lists three group names, "emailLogin", "emailOrTelLogin" and "touristLogin", each mapped to an
 * UNKNOWN RouteMeta naming its group class.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteRoot;

import java.util.Map;

public class Router$$Root$$emailLoginLib implements IRouteRoot {
  @Override
  public void loadInto(Map<String, RouteMeta> routes) {
    // Each put uses a distinct key, so all three entries survive in the map.
    routes.put("emailLogin", RouteMeta.build(getClass().getClassLoader(), RouteType.UNKNOWN, "com.base.router.routes.Router$$Group$$emailLogin", null, null, null, -1, -2147483648));
    routes.put("emailOrTelLogin", RouteMeta.build(getClass().getClassLoader(), RouteType.UNKNOWN, "com.base.router.routes.Router$$Group$$emailOrTelLogin", null, null, null, -1, -2147483648));
    // The value names "Router$$Group$$touristLogin" as a string, in the same form as the two
    // entries above.
    routes.put("touristLogin", RouteMeta.build(getClass().getClassLoader(), RouteType.UNKNOWN, "com.base.router.routes.Router$$Group$$touristLogin", null, null, null, -1, -2147483648));
  }
}
