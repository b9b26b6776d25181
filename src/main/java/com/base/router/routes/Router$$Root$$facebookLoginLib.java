/*
 * Lists two group names, "facebookLogin" and "facebookLoginLib", each mapped to an UNKNOWN
 * RouteMeta naming its own group class.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteRoot;

import java.util.Map;

public class Router$$Root$$facebookLoginLib implements IRouteRoot {
  @Override
  public void loadInto(Map<String, RouteMeta> routes) {
    // The two keys differ only by the "Lib" suffix, so each resolves to a separate group table.
    routes.put("facebookLogin", RouteMeta.build(getClass().getClassLoader(), RouteType.UNKNOWN, "com.base.router.routes.Router$$Group$$facebookLogin", null, null, null, -1, -2147483648));
    routes.put("facebookLoginLib", RouteMeta.build(getClass().getClassLoader(), RouteType.UNKNOWN, "com.base.router.routes.Router$$Group$$facebookLoginLib", null, null, null, -1, -2147483648));
  }
}
